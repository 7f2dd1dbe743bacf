package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Audience Network stand-in (the ad service is not rebuilt here): an ad that a load
 * fills with a blank ad later, on the main looper.
 */
abstract class BlankAd<L extends AdListener> implements Ad {
    L adListener;
    boolean loaded;

    public void setAdListener(L adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
