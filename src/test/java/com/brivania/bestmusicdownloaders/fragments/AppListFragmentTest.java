/*
 * Checks the app list of MainActivity's first tab and AppListActivity's list: row order, usage
 * figures kept by SharedPrefUtils, the native ad row, taps and the logo download. firstTab()
 * builds MainActivity, idles the main looper and returns the ListView of the fragment whose
 * "position" argument is 0. Usage is saved before firstTab() so the list is built from it. Adapter
 * positions and list indexes differ past the ad row: position 4 is the ad and positions 5 to 7
 * show apps 4 to 6.
 */
package com.brivania.bestmusicdownloaders.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.activities.AppListActivity;
import com.brivania.bestmusicdownloaders.activities.MainActivity;
import com.brivania.bestmusicdownloaders.models.App;
import com.brivania.bestmusicdownloaders.others.ContentUtils;
import com.brivania.bestmusicdownloaders.others.SharedPrefUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {
    /**
     * The application context; the activity and the asserts read the same preferences through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshTabs() {
        // TAB_LIST is static; cleared so tabs from an earlier test don't carry over.
        ContentUtils.TAB_LIST.clear();
    }

    /** The first tab's list, as MainActivity shows it: music_downloaders, seven apps. */
    private ListView firstTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Every fragment the manager holds must have arguments, else this throws; the one with
            // position 0 is the first tab.
            if (fragment.getArguments().getInt("position") == 0) {
                return fragment.getView().findViewById(R.id.appsListView);
            }
        }
        throw new AssertionError("no first tab");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowEveryAppNewestFirstWithAnAdRowAfterEachFour() {
        // Saved before the list is built: 1 open for MP3 Fetch and 3 for Track Loader, 4 in all.
        SharedPrefUtils.saveLastUsed(context, "com.mp3fetch.app", "2026-01-01\n10:00:00");
        SharedPrefUtils.saveCount(context, "com.mp3fetch.app", 1);
        SharedPrefUtils.saveLastUsed(context, "com.trackloader.app", "2026-03-01\n09:00:00");
        SharedPrefUtils.saveCount(context, "com.trackloader.app", 3);
        ListView list = firstTab();
        ListAdapter adapter = list.getAdapter();

        // Seven apps plus one ad row after the first four.
        assertEquals(8, adapter.getCount());
        // Track Loader has the later last-used time, so rows run newest first.
        View newest = adapter.getView(0, null, list);
        assertEquals("Track Loader", text(newest, R.id.appName));
        assertEquals("2026-03-01\n09:00:00", text(newest, R.id.lastUsed));
        assertEquals("3", text(newest, R.id.count));
        // 3 of the 4 recorded opens is 75.00%, shown to two decimals.
        assertEquals("75.00%", text(newest, R.id.usage));
        assertEquals("Redirects to Google Play", text(newest, R.id.redirect));
        assertEquals("MP3 Fetch", text(adapter.getView(1, null, list), R.id.appName));
        // Position 2 is an app never opened: no time gives "--" and no count gives "?%".
        View neverOpened = adapter.getView(2, null, list);
        assertEquals("--", text(neverOpened, R.id.lastUsed));
        assertEquals("?%", text(neverOpened, R.id.usage));

        ViewGroup adRow = (ViewGroup) adapter.getView(4, null, list);
        // The native banner's load is posted; idling runs it, and the row then holds the rendered
        // view, whose text is "Ad".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", ((TextView) adRow.getChildAt(0)).getText().toString());

        List<App> apps = ContentUtils.TAB_LIST.get(0).apps;
        // Position 7 is apps index 6: the ad row at 4 shifts later apps by one.
        assertEquals(apps.get(6).name, text(adapter.getView(7, null, list), R.id.appName));
    }

    @Test
    public void tapOnAnAppRowCountsItAndMovesItToTheTop() {
        ListView list = firstTab();
        List<App> apps = ContentUtils.TAB_LIST.get(0).apps;
        App last = apps.get(6);
        // Position 7 is the seventh app; the tap records one open and its lastSeen time and moves
        // it to the front of the shared list.
        list.performItemClick(null, 7, 7);
        assertEquals(1, SharedPrefUtils.getAppOpenCount(context, last.packageName));
        assertEquals(last.lastSeen, SharedPrefUtils.getAppLastUsed(context, last.packageName));
        assertSame(last, apps.get(0));

        // Position 4 is the ad row; the order must stay as the first tap left it.
        list.performItemClick(null, 4, 4);
        assertSame("the ad row opens nothing", last, apps.get(0));
    }

    @Test
    public void logoShowsPlaceholderThenTheDownloadedOne() throws Exception {
        // Port 0 lets the system pick a free port, read back when logoLink is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo", exchange -> {
            try (InputStream png = context.getResources().openRawResource(R.mipmap.ic_launcher)) {
                byte[] bytes = png.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        try {
            ListView list = firstTab();
            App app = ContentUtils.TAB_LIST.get(0).apps.get(0);
            // Set after the list is built but before the row is made, so this row downloads from
            // the local server.
            app.logoLink = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo";
            ImageView logo = list.getAdapter().getView(0, null, list).findViewById(R.id.appLogo);
            // The placeholder is set at once, before any download finishes.
            Drawable placeholder = logo.getDrawable();
            assertNotNull(placeholder);
            // Polls up to 500 times 10 ms, about five seconds; the download runs off the main
            // thread and idling applies what it posted back, until logoBitmap is set.
            for (int i = 0; i < 500 && app.logoBitmap == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotSame(placeholder, logo.getDrawable());
            // The image view shows exactly the bitmap stored on the App.
            assertSame(app.logoBitmap, ((BitmapDrawable) logo.getDrawable()).getBitmap());
        } finally {
            // stop(0) closes at once, even when an assertion above failed.
            server.stop(0);
        }
    }

    @Test
    public void appListScreenLoadsTheDownloadersList() {
        // With the title "Downloaders" the screen is expected to load seven apps whose logo links
        // are https.
        Intent intent = new Intent(context, AppListActivity.class).putExtra("title", "Downloaders");
        AppListActivity screen = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        // apps is private, hence the reflection.
        List<App> apps = ReflectionHelpers.getField(screen, "apps");
        assertEquals(7, apps.size());
        assertTrue(apps.get(0).logoLink.startsWith("https://"));
    }
}
