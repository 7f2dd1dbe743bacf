package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's interstitial (the ad service is not rebuilt here). A load fills
 * with a blank ad later, on the main looper; show() reports the ad displayed and at once
 * dismissed, and uses it up.
 */
public class InterstitialAd extends BlankAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        loaded = false;
        adListener = null;
    }
}
