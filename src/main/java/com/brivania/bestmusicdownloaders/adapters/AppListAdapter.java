/*
 * Fills a list with app rows and Facebook native banner ads, with an ad row at every fifth
 * position. The constructor starts loading a fixed pool of NativeBannerAd objects sized from the
 * row count. getView maps each position either to an ad slot, reusing pool ads in turn, or to an
 * app index with the ad rows skipped. App rows show name, use count, last-seen text and a share of
 * all counts, and load missing logos in the background with LoadImageAsyncTask.
 */
package com.brivania.bestmusicdownloaders.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.brivania.bestmusicdownloaders.R;
import com.brivania.bestmusicdownloaders.models.App;
import com.brivania.bestmusicdownloaders.others.LoadImageAsyncTask;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
  private List<App> appList;
  private Context context;
  /**
   * Pool created and loaded in the constructor; showNativeAd picks from it by ad-row index modulo
   * its length.
   */
  private NativeBannerAd[] mNativeBannerAds;
  private int nativeAdCount;

  public AppListAdapter(List<App> appList, Context context) {
    this.appList = appList;
    this.context = context;
    // One ad per five rows plus one, capped at 10. For example, 23 apps (28 rows) give 6 ads, 60
    // apps give 10, and an empty list still gives 1.
    nativeAdCount = getCount() / 5 + 1 < 10 ? getCount() / 5 + 1 : 10;
    mNativeBannerAds = new NativeBannerAd[nativeAdCount];
    for (int i = 0; i < nativeAdCount; i++) {
      // Every ad uses the same placement id string, and loading starts at once, so ads may be
      // ready before their rows scroll into view.
      mNativeBannerAds[i] = new NativeBannerAd(context, context.getString(R.string.facebook_native_inter));
      mNativeBannerAds[i].loadAd();
    }
  }

  @Override
  public int getCount() {
    // Each app has its row, and an ad row follows every four apps.
    return appList.size() + appList.size() / 4;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public App getItem(int position) {
    return appList.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // every fifth row is a native ad; a recycled view is reused only if its type matches
    if (convertView == null || convertView.getTag() == null
        || (((position + 1) % 5 == 0) && (((ViewHolder) convertView.getTag()).faceNativeContainer == null))
        || (!((position + 1) % 5 == 0) && (((ViewHolder) convertView.getTag()).faceNativeContainer != null))) {
      // A new holder is built when there is no view to recycle or the recycled holder is for the
      // other row type; only ad holders set faceNativeContainer, which tells the two kinds apart.
      holder = new ViewHolder();
      if (((position + 1) % 5 == 0)) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.item_native_track_list, null);
        holder.faceNativeContainer = convertView.findViewById(R.id.native_banner_ad_container);
      } else {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.item_app_listview, null);

        holder.lastUsed = convertView.findViewById(R.id.lastUsed);
        holder.appLogo = convertView.findViewById(R.id.appLogo);
        holder.appName = convertView.findViewById(R.id.appName);
        holder.count = convertView.findViewById(R.id.count);
        holder.usage = convertView.findViewById(R.id.usage);
        holder.redirect = convertView.findViewById(R.id.redirect);
      }
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    if (((position + 1) % 5 == 0)) {
      // position / 5 numbers the ad rows: positions 4, 9 and 14 give ad indexes 0, 1 and 2.
      showNativeAd(holder.faceNativeContainer, position / 5);
    } else {
      // Subtracts the ad rows above this position to get the app index: position 6 has one ad row
      // (position 4) above it, so it shows app 5.
      App item = getItem(position - position / 5);
      holder.lastUsed.setText(item.lastSeen);
      // Concatenating with an empty string turns the int into text, since setText with an int is
      // read as a string resource id.
      holder.count.setText("" + item.count);
      holder.appName.setText(item.name);
      holder.usage.setText(calcUsage(item));
      holder.redirect.setText(item.isInstalled ? "Open the application" : "Redirects to Google Play");

      // The ImageView is tagged with the row position, the same position handed to
      // LoadImageAsyncTask.
      holder.appLogo.setTag(position);
      if (item.logoBitmap != null)
        holder.appLogo.setImageBitmap(item.logoBitmap);
      else {
        // The launcher icon is a placeholder; this branch runs each time the row is bound while
        // logoBitmap is still null.
        holder.appLogo.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        new LoadImageAsyncTask(holder.appLogo, position, item).execute();
      }
    }

    return convertView;
  }

  private String calcUsage(App item) {
    // Totals the counts of every app on each call, so the share is relative to the whole list: a
    // count of 3 out of a total of 12 gives 25.00%, and a zero item count or zero total gives ?%.
    int generalCount = 0;
    for (App it : appList) {
      generalCount += it.count;
    }
    if (generalCount == 0 || item.count == 0)
      return "?%";
    // %,.2f uses the default locale's grouping and decimal marks, and %% adds a literal percent
    // sign.
    return String.format("%,.2f%%", (float) item.count / generalCount * 100);
  }

  private void showNativeAd(LinearLayout container, int index) {
    // The index wraps around the pool, so with 10 ads the eleventh ad row (index 10) reuses ad 0.
    NativeBannerAd ad = mNativeBannerAds[index % nativeAdCount];
    if (ad.isAdLoaded() && container != null) {
      // Clears the container first so a recycled row holds only one rendered ad.
      container.removeAllViewsInLayout();
      View adView = NativeBannerAdView.render(context, ad, NativeBannerAdView.Type.HEIGHT_120);
      container.addView(adView);

    } else if (ad != null && container != null) {
      NativeAdListener listener = new NativeAdListener() {

        @Override
        public void onMediaDownloaded(Ad loadedAd) {
        }

        @Override
        public void onLoggingImpression(Ad loadedAd) {
        }

        @Override
        public void onError(Ad ad, AdError error) {
          Log.i("FaceNative", "error message: " + error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
          container.removeAllViewsInLayout();
          // Renders from the pool by the same wrapped index rather than from the callback's ad
          // argument.
          View adView = NativeBannerAdView.render(context, mNativeBannerAds[index % nativeAdCount], NativeBannerAdView.Type.HEIGHT_120);
          container.addView(adView);
        }

        @Override
        public void onAdClicked(Ad ad) {
        }
      };
      ad.setAdListener(listener);
    }
  }

  /**
   * Holds the views of one row; an ad row sets only faceNativeContainer, and in an app row it
   * stays null, which getView uses to tell recycled views apart.
   */
  private class ViewHolder {
    TextView appName;
    ImageView appLogo;
    TextView lastUsed;
    TextView count;
    TextView usage;
    TextView redirect;
    LinearLayout faceNativeContainer;
  }
}
