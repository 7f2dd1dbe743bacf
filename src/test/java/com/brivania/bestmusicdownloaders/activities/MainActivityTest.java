/*
 * Runs MainActivity under Robolectric and checks its main page: four titled tabs, the banner, and
 * the built-in ad dialog whose content and on/off switch come from RemoteConfig, then what tapping
 * an app does. Remote values are changed with RemoteValues, which resets the whole defaults map
 * with one key altered, either before start() or between taps. Whether an interstitial showed is
 * read from faceInter: its load is posted to the main looper and show() clears the loaded flag, so
 * after start() has idled, an unloaded ad means it was shown. opened() reads the launch that
 * follows the opening notice.
 */
package com.brivania.bestmusicdownloaders.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.RemoteValues;
import com.brivania.bestmusicdownloaders.models.App;
import com.brivania.bestmusicdownloaders.others.ContentUtils;
import com.brivania.bestmusicdownloaders.others.RemoteConfig;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshTabs() {
        // TAB_LIST is static, so without this the tabs built by an earlier test would carry into
        // this one.
        ContentUtils.TAB_LIST.clear();
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the activity to resumed and visible; idling then runs what it posted, such
        // as the ad loads and the banner's background, so every test sees them finished.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static App app(String packageName) {
        // Only name and packageName are set; any other App field the tap flow reads keeps its
        // default.
        App app = new App();
        app.name = "Some app";
        app.packageName = packageName;
        return app;
    }

    /** Taps the app as its list row does; true when an interstitial was shown on the way. */
    private static boolean tap(MainActivity main, App app) {
        main.startAppFlow(app);
        // faceInter is private, hence the reflection; start() already idled its load, so false
        // here means show() ran and cleared the flag.
        com.facebook.ads.InterstitialAd faceInter = ReflectionHelpers.getField(main, "faceInter");
        return !faceInter.isAdLoaded();
    }

    private static Intent opened(MainActivity main) {
        // The latest dialog must be the opening notice; android.R.id.message is the message view
        // of a platform alert.
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Application is opening!!!", notice.getText().toString());
        // Runs every task due within 1.5 seconds of looper time, then takes the next started
        // activity, which is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mainPageShowsFourTitledTabsBannerAndBuiltInAd() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Music Downloaders", tabs.getTabAt(0).getText().toString());
        assertEquals("MP3 Editors", tabs.getTabAt(3).getText().toString());
        // AdView.loadAd posts a background colour change, so a non-null background shows the
        // posted load ran during start()'s idle.
        assertNotNull("the banner is loaded", main.findViewById(R.id.adView).getBackground());
        AlertDialog builtIn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(builtIn.isShowing());
        // "Funny Videos" is the default of BUILTINAD_TITLE_KEY, as StartTest checks;
        // R.id.alertTitle is the AppCompat dialog's title view.
        assertEquals("Funny Videos", ((TextView) builtIn.findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void builtInAdAcceptedOpensLinkAndIsNotShownAgain() {
        MainActivity main = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_LINK_KEY),
                shadowOf(main).getNextStartedActivity().getDataString());
        // Clears the record of shown dialogs, so the null check below can only see a dialog from
        // the second start.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void builtInAdPutOffOrEditedIsShownAgain() {
        start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        // Throws a null pointer if putting the ad off had hidden it, since the positive button is
        // read from this start's dialog next.
        start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        // After the acceptance just above, a start would show nothing; only the changed body
        // brings the dialog back, as the assertion expects.
        RemoteValues.set(RemoteConfig.BUILTINAD_BODY_KEY, "Another message");
        start();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void builtInAdOffShowsNothing() {
        // The switch off suppresses the dialog even on a first start with nothing accepted.
        RemoteValues.set(RemoteConfig.BUILTINAD_IS_ENABLE_KEY, false);
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapOpensStorePageAfterTheInterstitialCloses() {
        RemoteValues.set(RemoteConfig.AD_OPEN_APP_PERCENT_KEY, 100);
        MainActivity main = start();
        assertTrue(tap(main, app("com.some.app")));
        assertEquals("market://details?id=com.some.app", opened(main).getDataString());
    }

    @Test
    public void googleAppsAndTapsPastThePercentSkipTheAd() {
        RemoteValues.set(RemoteConfig.AD_OPEN_APP_PERCENT_KEY, 100);
        MainActivity main = start();
        // A com.google package skips the ad even at 100 percent.
        assertFalse(tap(main, app("com.google.android.music")));

        // Set after start(), so the percentage takes effect at tap time; at 0 no tap shows the ad.
        RemoteValues.set(RemoteConfig.AD_OPEN_APP_PERCENT_KEY, 0);
        assertFalse(tap(main, app("com.some.app")));
    }

    @Test
    public void installedAppStartsAndMissingStoreFallsBackToWeb() {
        // 0 percent keeps the interstitial out, so each tap goes straight to the opening notice.
        RemoteValues.set(RemoteConfig.AD_OPEN_APP_PERCENT_KEY, 0);
        MainActivity main = start();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        shadowOf(main.getPackageManager()).installPackage(installed);
        // The package needs an activity with a MAIN/LAUNCHER filter before the package manager
        // yields a launch intent for it; the tap expects exactly that component.
        ComponentName launcher = new ComponentName("com.installed.app", "com.installed.app.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        tap(main, app("com.installed.app"));
        assertEquals(launcher, opened(main).getComponent());
        // The same PackageInfo reinstalled under a name with no launcher activity: the tap must
        // start nothing.
        installed.packageName = "com.service.only";
        shadowOf(main.getPackageManager()).installPackage(installed);
        tap(main, app("com.service.only"));
        assertNull(opened(main));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.some.app"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        tap(main, app("com.some.app"));
        assertEquals(web.getDataString(), opened(main).getDataString());
    }
}
