/*
 * Builds the home screen tab data by reading four raw JSON resources, in a fixed order, into
 * TabContainer objects held in the static TAB_LIST. Each parsed App then gets its stored
 * last-opened time and open count from SharedPrefUtils, and whether its package is installed.
 * tabCount and getTitle read the same list, so initializeTabContents must run before them or they
 * report no tabs.
 */
package com.brivania.bestmusicdownloaders.others;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.models.App;
import com.brivania.bestmusicdownloaders.models.TabContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class ContentUtils {
    public static List<TabContainer> TAB_LIST = new ArrayList<>(); //Contains the content for the tabs on the home page

    public static void initializeTabContents(Context context) {
        //This function will load the JSON from the file and populate the TAB_LIST
        if (TAB_LIST != null && TAB_LIST.size() > 0)
            return;

        if (TAB_LIST == null) {
            TAB_LIST = new ArrayList<>();
        }

        // A resource that fails to read is skipped, so later tabs shift down one index and tab
        // positions no longer match resource order.
        TabContainer tabContainer;
        tabContainer = initializeTab(R.raw.music_downloaders, context);
        if (tabContainer != null)
            TAB_LIST.add(tabContainer);
        tabContainer = initializeTab(R.raw.music_players, context);
        if (tabContainer != null)
            TAB_LIST.add(tabContainer);
        tabContainer = initializeTab(R.raw.mp3_converters, context);
        if (tabContainer != null)
            TAB_LIST.add(tabContainer);
        tabContainer = initializeTab(R.raw.mp3_edit, context);
        if (tabContainer != null)
            TAB_LIST.add(tabContainer);
    }

    private static TabContainer initializeTab(int fileId, Context context) {
        InputStream inputStream = context.getResources().openRawResource(fileId);
        Writer writer = new StringWriter();

        // Copies the stream as UTF-8 text in 1024-character chunks until read returns -1.
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        String jsonString = writer.toString();

        Gson gson = new GsonBuilder().create();
        TabContainer tabContainer = gson.fromJson(jsonString, TabContainer.class);

        // Each App gets "--" and 0 when nothing is stored yet for its package.
        for (App app : tabContainer.apps) {
            app.lastSeen = SharedPrefUtils.getAppLastUsed(context, app.packageName);
            app.count = SharedPrefUtils.getAppOpenCount(context, app.packageName);
            app.isInstalled = isAppInstalled(context, app.packageName);
        }
        return tabContainer;
    }

    public static int tabCount() {
        if (TAB_LIST == null)
            return 0;
        return TAB_LIST.size();
    }

    public static CharSequence getTitle(int position) {
        // An index at or past the end yields null instead of throwing; a negative index still
        // throws from the list.
        if (TAB_LIST != null && position < TAB_LIST.size())
            return TAB_LIST.get(position).tabTitle;
        return null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only the exception signals absence; any PackageInfo returned means the package is
            // installed.
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
