package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AdMob's banner view (the ad service is not rebuilt here): a load fills it later,
 * on the main looper, with a blank grey ad.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        post(() -> setBackgroundColor(Color.LTGRAY));
    }
}
