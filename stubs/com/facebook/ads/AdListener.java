package com.facebook.ads;

/**
 * Stand-in for Audience Network's callbacks shared by every kind of ad.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
