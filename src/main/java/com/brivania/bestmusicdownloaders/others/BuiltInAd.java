/*
 * Shows a two-button dialog built from a title, body, link and button labels set through chained
 * setters. show always displays the dialog. smartShow first hashes the joined text and skips the
 * dialog when that hash equals the one saved under LastAcceptedBuiltInAd in the default shared
 * preferences. Pressing the positive button opens the link and saves the hash, so the same content
 * stops appearing; the negative button saves nothing.
 */
package com.brivania.bestmusicdownloaders.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class BuiltInAd {
    private int hashCode=0;
    private String title;
    private String body;
    private String link;
    private String positiveButton;
    private String negativeButton;
    private Activity activity;
    public BuiltInAd(Activity activity)
    {
        this.activity = activity;

    }
    public BuiltInAd setTitle(String text)
    {
        this.title = text;
        return this;
    }
    public BuiltInAd setBody(String text)
    {
        this.body = text;
        return this;
    }
    public BuiltInAd setLink(String text)
    {
        this.link = text;
        return this;
    }
    public BuiltInAd setPositiveButton(String text)
    {
        this.positiveButton = text;
        return this;
    }

    public BuiltInAd setNegativeButton(String text)
    {
        this.negativeButton = text;
        return this;
    }
    public void show()
    {
        showAlertDialog();
    }
    public void smartShow()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(title);
        stringBuilder.append(body);
        stringBuilder.append(link);
        stringBuilder.append(positiveButton);
        stringBuilder.append(negativeButton);
        // A null field is appended as the text null. Any change to the content gives a new hash,
        // so edited text shows again even after an earlier acceptance. A hash of exactly 0 matches
        // the default and is never shown.
        hashCode = stringBuilder.toString().hashCode();
        Log.i("hashCode:",stringBuilder.toString() + "\nhash:" + hashCode);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int hash = preferences.getInt("LastAcceptedBuiltInAd",0);
        if(hash!=hashCode) {
            showAlertDialog();
        }
    }
    private void showAlertDialog()
    {
        // Building a dialog on a finishing activity can fail, so nothing is shown then.
        if(activity.isFinishing())
        {
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(activity,link);
                        // Saves the hash field that smartShow set; after a plain show call it
                        // still holds its initial 0.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("LastAcceptedBuiltInAd",hashCode).apply();
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }
    private void openUrl(Activity activity, String url){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(i);

    }
}
