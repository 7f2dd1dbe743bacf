package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's native banner (the ad service is not rebuilt here): a load
 * fills with a blank ad later, on the main looper.
 */
public class NativeBannerAd extends BlankAd<NativeAdListener> {

    public NativeBannerAd(Context context, String placementId) {
    }
}
