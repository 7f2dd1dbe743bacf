/*
 * Hosts the tabbed main screen and routes each app launch through an optional interstitial ad.
 * onCreate fills the tab content, links the tabs to the pager, starts a banner plus both
 * interstitial loads, and may show a remotely configured built-in ad. startAppFlow stores the
 * chosen app in currentApp and either opens it at once or shows a ready interstitial; closing that
 * ad calls preOpenAppDialog, which shows a notice for 1.5 s before openApplication launches the
 * app or its store page. Each closed ad also starts a new load for the next pick.
 */
package com.brivania.bestmusicdownloaders.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.adapters.MainPageAdapter;
import com.brivania.bestmusicdownloaders.models.App;
import com.brivania.bestmusicdownloaders.others.BuiltInAd;
import com.brivania.bestmusicdownloaders.others.ContentUtils;
import com.brivania.bestmusicdownloaders.others.RemoteConfig;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private TabLayout mainTab;

    private ViewPager mainPageView;

    private MainPageAdapter mainPageAdapter;

    /**
     * Created once on the first loadInterstitial call and then reused for every later load and
     * show.
     */
    private InterstitialAd admobInter;

    private com.facebook.ads.InterstitialAd faceInter;

    /**
     * App picked by the latest startAppFlow call; the ad-close callbacks read it to know what to
     * open, and while it is null they open nothing.
     */
    private App currentApp;

    /**
     * Latest "opening" notice, closed by the delayed runnable in preOpenAppDialog.
     */
    private AlertDialog currentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ContentUtils.initializeTabContents(this);

        setTabs();

        loadAds();

        showBuiltInAd();
    }

    private void setTabs() {
        mainTab = findViewById(R.id.tabLayout);
        mainPageView = findViewById(R.id.mainViewPager);

        mainPageAdapter = new MainPageAdapter(getSupportFragmentManager());
        mainPageView.setAdapter(mainPageAdapter);

        // Keeps two pages on each side of the current one alive instead of the default one.
        mainPageView.setOffscreenPageLimit(2);
        // All three callbacks are empty; page changes are followed only through the tab layout
        // linked below.
        mainPageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // Takes tab titles from the adapter and keeps the selected tab and the shown page in step
        // both ways.
        mainTab.setupWithViewPager(mainPageView);
    }

    public void loadAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        loadInterstitial();
    }

    /**
     * The null checks build each interstitial and its listener only on the first call; every call
     * then asks for a fresh ad. It runs again from isAdLoaded and from both close callbacks, so a
     * shown ad is replaced right away.
     */
    private void loadInterstitial() {
        if (admobInter == null) {
            admobInter = new InterstitialAd(this);
            admobInter.setAdUnitId(getString(R.string.admob_inapp_inter));
            admobInter.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad resumes the open flow it interrupted, then reloads so another
                    // ad can be ready for the next pick.
                    preOpenAppDialog();
                    loadInterstitial();
                }
            });
        }

        if (faceInter == null) {
            faceInter = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_inapp_inter));
            faceInter.setAdListener(new InterstitialAdListener() {
                String TAG = "MainPAge";

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "Interstitial ad dismissed.");
                    preOpenAppDialog();
                    loadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            });
        }

        // The Google interstitial is re-requested only when no load is already in flight, while
        // the Facebook one is asked to load on every call.
        if (!admobInter.isLoading()) {
            admobInter.loadAd(new AdRequest.Builder().build());
        }

        faceInter.loadAd();
    }

    /**
     * True if either provider has an ad ready; when neither does it starts a load and returns
     * false, so startAppFlow opens the app without an ad.
     */
    private boolean isAdLoaded() {
        if (admobInter != null && admobInter.isLoaded()) {
            return true;
        }
        if (faceInter != null && faceInter.isAdLoaded()) {
            return true;
        }

        loadInterstitial();

        return false;
    }

    /**
     * The remote AD_ADMOB_FIRST flag picks which provider is tried first, the other is the
     * fallback. If neither is loaded nothing shows, and the open flow would then never resume,
     * which is why startAppFlow calls isAdLoaded first.
     */
    private void showAd() {
        if (RemoteConfig.getInstance().getBoolean(RemoteConfig.AD_ADMOB_FIRST_KEY)) {
            if (admobInter != null && admobInter.isLoaded()) {
                admobInter.show();
                return;
            } else if (faceInter != null && faceInter.isAdLoaded()) {
                faceInter.show();
                return;
            }
        } else {
            if (faceInter != null && faceInter.isAdLoaded()) {
                faceInter.show();
                return;
            } else if (admobInter != null && admobInter.isLoaded()) {
                admobInter.show();
                return;
            }
        }
    }
    
    /**
     * Shown only when the remote enable flag is set; all dialog texts and the link come from
     * remote config.
     */
    private void showBuiltInAd() {
        if (RemoteConfig.getInstance().getBoolean(RemoteConfig.BUILTINAD_IS_ENABLE_KEY)) {
            new BuiltInAd(this)
                    .setTitle(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_TITLE_KEY))
                    .setBody(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_BODY_KEY))
                    .setLink(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_LINK_KEY))
                    .setPositiveButton(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_POSITIVE_BUTTON_KEY))
                    .setNegativeButton(RemoteConfig.getInstance().getString(RemoteConfig.BUILTINAD_NEGATIVE_BUTTON_KEY))
                    .smartShow();
        }
    }

    /**
     * Returns early with no app picked or while the activity is finishing, so no dialog is shown
     * on a closing window.
     */
    private void preOpenAppDialog() {
        if (currentApp == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        currentDialog = new AlertDialog.Builder(this)
                .setTitle(currentApp.name)
                .setMessage("Application is opening!!!")
                .show();

        // Handler() binds to the calling thread's looper, the main thread here, so the runnable
        // can touch the dialog; after 1500 ms it closes the notice and opens the app.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }

                openApplication();
            }

        }, 1500);
    }

    /**
     * Apps whose package name contains "google" never get an ad. Otherwise an ad is tried with the
     * remote percent as its chance: with AD_OPEN_APP_PERCENT 30, nextInt(100) gives 0..99, values
     * 30..99 (70 of 100) skip the ad and 0..29 (30 of 100) try one.
     */
    public void startAppFlow(App app) {
        this.currentApp = app;
        if (app.packageName.contains("google")) {
            preOpenAppDialog();
            return;
        }

        if (new Random().nextInt(100) >= RemoteConfig.getInstance().getLong(RemoteConfig.AD_OPEN_APP_PERCENT_KEY)) {
            preOpenAppDialog();
            return;
        }

        // When an ad is shown, opening waits for its close callback instead of happening here.
        if (isAdLoaded()) {
            showAd();
        } else {
            preOpenAppDialog();
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which sends
     * the user to its store page instead of launching it.
     */
    private void openApplication(){
        if (currentApp == null) {
            return;
        }
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(currentApp.packageName, 0);
            // null for a package with no launcher activity, which has nothing to open
            Intent launchIntent = pm.getLaunchIntentForPackage(currentApp.packageName);
            if (launchIntent != null)
                startActivity(launchIntent);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                // The market: scheme is tried first; when no app handles it, the same page opens
                // over https in a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + currentApp.packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + currentApp.packageName)));
            }
        }
    }
}
