/*
 * Launches SplashActivity from the manifest's launcher intent and checks which page it opens next
 * and which of its two interstitials it shows as RemoteConfig values change; it also checks
 * PolicyActivity's two buttons and the defaults RemoteConfig answers. launch() idles the main
 * looper, so the posted ad loads finish and whatever the splash does once both are loaded has run
 * before the asserts. A shown ad is told apart by its loaded flag, which show() clears; an ad
 * still loaded was not shown.
 */
package com.brivania.bestmusicdownloaders.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.brivania.bestmusicdownloaders.RemoteValues;
import com.brivania.bestmusicdownloaders.others.Constants;
import com.brivania.bestmusicdownloaders.others.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SplashActivity launch() {
        // The manifest's launcher intent, so the splash starts as it would from the home screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void splashOpensPolicyPageAndShowsFacebookAdOnceBothNetworksLoaded() {
        SplashActivity splash = launch();
        assertEquals(PolicyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Both ads loaded but only one is shown; the other keeps its flag.
        assertFalse("Facebook's ad is shown first", splash.interFaceAd.isAdLoaded());
        assertTrue(splash.interAdmobAd.isLoaded());
    }

    @Test
    public void splashShowsAdmobFirstWhenRemoteSaysSo() {
        RemoteValues.set(RemoteConfig.AD_ADMOB_FIRST_KEY, true);
        SplashActivity splash = launch();
        assertFalse(splash.interAdmobAd.isLoaded());
        assertTrue(splash.interFaceAd.isAdLoaded());
    }

    @Test
    public void backOnSplashOpensNoPageLater() {
        // Built without setup() or idling, so both ad loads are still queued when back is pressed;
        // eight seconds of looper time then run them and any delayed task, and still nothing may
        // start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashOpensMainPageWhenPolicyPageIsOff() {
        // With the policy page off, the same hand-over goes straight to MainActivity.
        RemoteValues.set(RemoteConfig.AD_POLICY_PAGE_ENABLE_KEY, false);
        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutAdsWaitsForNetworksAndShowsNone() {
        RemoteValues.set(RemoteConfig.AD_SPLASH_ENABLE_KEY, false);
        SplashActivity splash = launch();
        // Even with splash ads off the splash finishes, and both ads stay loaded because neither
        // is shown.
        assertTrue(splash.isFinishing());
        assertTrue(splash.interFaceAd.isAdLoaded());
        assertTrue(splash.interAdmobAd.isLoaded());
    }

    @Test
    public void policyButtonsOpenMainPageWithAdAndThePolicyLink() {
        // The splash runs first, as in the app, before the policy page is built on its own.
        launch();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The content view's first child holds the buttons: child 1 opens the policy link, child 0
        // continues to MainActivity.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);

        buttons.getChildAt(1).performClick();
        Intent link = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Constants.privacyPolicyUrl, link.getDataString());

        // faceAd is a static field of PolicyActivity, taken before the click so the same object is
        // checked afterwards.
        com.facebook.ads.InterstitialAd faceAd = ReflectionHelpers.getStaticField(PolicyActivity.class, "faceAd");
        buttons.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertFalse("the policy ad is shown", faceAd.isAdLoaded());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void remoteConfigAnswersItsDefaultsAfterTheFailedFetch() {
        // Idling lets the fetch's callbacks run; the fetch fails and nothing is activated, so each
        // getter answers its default.
        shadowOf(Looper.getMainLooper()).idle();
        RemoteConfig config = RemoteConfig.getInstance();
        assertTrue(config.getBoolean(RemoteConfig.AD_SPLASH_ENABLE_KEY));
        assertFalse(config.getBoolean(RemoteConfig.AD_ADMOB_FIRST_KEY));
        // getLong parses the stored text; the default percentage is 50.
        assertEquals(50L, (long) config.getLong(RemoteConfig.AD_OPEN_APP_PERCENT_KEY));
        assertEquals("Funny Videos", config.getString(RemoteConfig.BUILTINAD_TITLE_KEY));
    }
}
