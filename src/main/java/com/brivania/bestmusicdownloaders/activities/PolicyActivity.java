/*
 * Shows the policy screen and uses its accept as the moment to show a preloaded interstitial. Both
 * ads sit in static fields filled by the static loadAd, so they can be loaded before this screen
 * exists and survive its recreation. accept starts MainActivity, shows whichever ad is ready in
 * the remotely set order, and finishes this screen.
 */
package com.brivania.bestmusicdownloaders.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.others.Constants;
import com.brivania.bestmusicdownloaders.others.RemoteConfig;

public class PolicyActivity extends AppCompatActivity {

    private static InterstitialAd admobAd;

    private static com.facebook.ads.InterstitialAd faceAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy);
    }

    @Override
    protected void onDestroy() {
        // Kept through a rotation, for the recreated screen's accept.
        if (faceAd != null && !isChangingConfigurations()) {
            faceAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Replaces both ads with new ones on each call and starts their loads; the activity passed in
     * becomes their context.
     */
    public static void loadAd(Activity activity) {
        admobAd = new InterstitialAd(activity);
        admobAd.setAdUnitId(activity.getString(R.string.admob_policy_inter));
        admobAd.loadAd(new AdRequest.Builder().build());

        faceAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.facebook_policy_inter));
        faceAd.loadAd();
    }

    /**
     * MainActivity starts before the ad shows, and this screen finishes right after, so the user
     * cannot return to the policy screen.
     */
    public void accept(View v) {
        startActivity(new Intent(this, MainActivity.class));

        if (RemoteConfig.getInstance().getBoolean(RemoteConfig.AD_ADMOB_FIRST_KEY)) {
            if (admobAd != null && admobAd.isLoaded()) {
                admobAd.show();
            } else if (faceAd != null && faceAd.isAdLoaded()) {
                faceAd.show();
            }
        } else {
            if (faceAd != null && faceAd.isAdLoaded()) {
                faceAd.show();
            } else if (admobAd != null && admobAd.isLoaded()) {
                admobAd.show();
            }
        }
        // Only the Google ad is cleared; a later accept shows it again only after another loadAd
        // call.
        admobAd = null;
        finish();
    }

    /**
     * Opens the policy URL in whatever app handles ACTION_VIEW for it.
     */
    public void gotoPolicyPage(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.privacyPolicyUrl));
        startActivity(intent);
    }
}
