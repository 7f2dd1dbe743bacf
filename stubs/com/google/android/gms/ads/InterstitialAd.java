package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's interstitial (the ad service is not rebuilt here). A load fills with a
 * blank ad later, on the main looper; show() reports the ad opened and at once closed, and uses
 * it up.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
