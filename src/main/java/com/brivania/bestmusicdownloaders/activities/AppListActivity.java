/*
 * Reads the bundled raw JSON resource of apps and parses it with Gson into a list of App objects
 * when the screen is created. onCreate sets the layout, reads the title from the launching
 * intent's extras, then calls getAppList and keeps the result in apps.
 */
package com.brivania.bestmusicdownloaders.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.models.App;
import com.brivania.bestmusicdownloaders.models.AppsPojo;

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

public class AppListActivity extends AppCompatActivity {

    private List<App> apps;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_apps);

        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a bundle holding "title".
        title = getIntent().getExtras().getString("title");

        apps = getAppList();
    }

    /**
     * Copies the resource into a StringWriter in 1024-char chunks, then hands the whole text to
     * Gson; an encoding or read error returns an empty list instead of throwing.
     */
    private List<App> getAppList(){
        List<App> list = new ArrayList<>();

        InputStream inputStream = getResources().openRawResource(R.raw.music_downloaders);
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];

        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            // read returns how many chars it filled, up to 1024, or -1 at end of stream; writing
            // only the first n keeps stale chars from a longer earlier chunk out of the text.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return list;
        }

        String applicationsJson = writer.toString();
        AppsPojo appsPojo = new GsonBuilder().create().fromJson(applicationsJson, AppsPojo.class);

        // The result is the apps field of the parsed wrapper, so the JSON root must be an object
        // holding an apps array.
        return appsPojo.apps;
    }
}
