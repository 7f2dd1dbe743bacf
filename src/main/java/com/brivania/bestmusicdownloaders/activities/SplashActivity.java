/*
 * Shows a splash screen while it loads an AdMob and a Facebook Audience Network interstitial at
 * the same time, then moves on to PolicyActivity or MainActivity. Remote config flags, read once
 * in onCreate, decide whether a splash ad may be shown and whether the policy page comes next. Ad
 * callbacks and a fallback timer all lead into gotoNextPage, which counts callbacks in shared
 * fields and lets navigation happen only once. On the way out it may show whichever interstitial
 * has loaded, preferring the network chosen by another remote flag.
 */
package com.brivania.bestmusicdownloaders.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.others.RemoteConfig;

public class SplashActivity extends AppCompatActivity {
  /**
   * Loaded in onCreate and read only in gotoNextPage, where it may be shown just before the
   * activity finishes.
   */
  InterstitialAd interAdmobAd;
  com.facebook.ads.InterstitialAd interFaceAd;
  boolean splashEnable, policyPageEnable;
  /**
   * Number of command-0 callbacks received so far; the second one triggers navigation, whichever
   * network sent it.
   */
  int count = 0;
  /**
   * Failed AdMob load attempts; the fifth failure stops the retries and counts as that network's
   * callback.
   */
  int tryLoad = 0;
  boolean showed = false;
  String TAG= "SplashActivity";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    AdSettings.addTestDevice("43c3982f-f992-4f33-b89f-3610a8e0dab8");

    // Both flags are read once and kept in fields, so the whole splash flow of this launch uses
    // the same values.
    splashEnable = RemoteConfig.getInstance().getBoolean(RemoteConfig.AD_SPLASH_ENABLE_KEY);
    policyPageEnable = RemoteConfig.getInstance().getBoolean(RemoteConfig.AD_POLICY_PAGE_ENABLE_KEY);

    // Both networks load at once; navigation follows after two callbacks have arrived, or when the
    // timer fires first.
    loadAdmobAd();
    loadFacebookAd();
    // Only done when the policy page will be the next screen.
    if (policyPageEnable)
      PolicyActivity.loadAd(this);

    // Fallback timer that forces navigation if an ad network never calls back: 7000 ms with
    // splash ads enabled and 2000 ms without.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        gotoNextPage(1);
      }
    }, splashEnable ? 7000 : 2000);
  }

  // command 0 comes from an ad callback and needs two of them; any other value forces navigation
  private void gotoNextPage(int command) {
    // Set once navigation starts, so any later ad callback or the timer does nothing. The same
    // holds once the user has left with back.
    if (showed || isFinishing())
      return;

    if (command == 0) {
      count++;
    }
    if (command == 0 && count < 2)
      return;

    // Marked before the next page starts, so every later call returns at the check above.
    showed = true;

    Intent intent;
    if (policyPageEnable) {
      intent = new Intent(this, PolicyActivity.class);
    } else
      intent = new Intent(this, MainActivity.class);

    // The next page is started first, then the interstitial is shown, then the splash finishes;
    // with splash ads off, no interstitial is shown at all.
    startActivity(intent);

    if (splashEnable) {
      // The flag picks which loaded interstitial is preferred; the other network is used only when
      // the preferred one has not loaded, and if neither has loaded, navigation goes on without an
      // ad.
      if (RemoteConfig.getInstance().getBoolean(RemoteConfig.AD_ADMOB_FIRST_KEY)) {
        if (interAdmobAd != null && interAdmobAd.isLoaded()) {
          interAdmobAd.show();
        }
        else {
          if (interFaceAd != null && interFaceAd.isAdLoaded()) {
            interFaceAd.show();
          }
        }
      }
      else {
        if (interFaceAd != null && interFaceAd.isAdLoaded()) {
          interFaceAd.show();
        }
        else {
          if (interAdmobAd != null && interAdmobAd.isLoaded()) {
            interAdmobAd.show();
          }
        }
      }
    }
    finish();
  }

  @Override
  protected void onDestroy() {
    // Releases the Facebook interstitial when the splash is destroyed.
    if (interFaceAd != null) {
      interFaceAd.destroy();
    }
    super.onDestroy();
  }

  private void loadFacebookAd() {
    interFaceAd = new com.facebook.ads.InterstitialAd(this,getString(R.string.facebook_splash_inter));
    // Create listeners for the Interstitial Ad
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
        Log.e(TAG, "Interstitial ad displayed.");
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        Log.e(TAG, "Interstitial ad dismissed.");
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
        // A failed Facebook load counts the same as a successful one, so a network error does not
        // hold the splash until the timer.
        gotoNextPage(0);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
        gotoNextPage(0);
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
    };
    interFaceAd.setAdListener(interstitialAdListener);
    interFaceAd.loadAd();
  }
  private void loadAdmobAd() {
    interAdmobAd = new InterstitialAd(this);
    interAdmobAd.setAdUnitId(getString(R.string.admob_splash_inter));
    AdRequest adRequest = new AdRequest.Builder().build();
    interAdmobAd.loadAd(adRequest);
    interAdmobAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        super.onAdClosed();
      }

      @Override
      public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // Retries 500 ms after each failure: the first load plus four retries, so the fifth
        // failure (tryLoad reaches 5) reports with gotoNextPage(0).
        tryLoad++;
        if (tryLoad < 5)
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              interAdmobAd.loadAd(new AdRequest.Builder().build());
            }
          }, 500);
        else
          gotoNextPage(0);
      }

      @Override
      public void onAdLeftApplication() {
        super.onAdLeftApplication();
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        // A successful AdMob load is this network's callback toward the count of two.
        gotoNextPage(0);
      }

      @Override
      public void onAdClicked() {
        super.onAdClicked();
      }

      @Override
      public void onAdImpression() {
        super.onAdImpression();
      }
    });
  }
}
