/*
 * Stores each app's open count and last-opened text in one private preferences file, keying each
 * value by package name plus a fixed suffix. The public save and get methods build the key and
 * pass it to the private typed helpers, which write with apply.
 */
package com.brivania.bestmusicdownloaders.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;

public class SharedPrefUtils {
    /**
     * For package com.example.app the keys become com.example.app_last_used and
     * com.example.app_count.
     */
    private static final String LAST_USED_KEY = "_last_used";
    private static final String COUNT_KEY = "_count";
    private static final String MY_SHARED_PREFS_NAME = "mySharedPref";
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");

    public static void saveLastUsed(Context context, String appId, String date) {
        String key = appId + LAST_USED_KEY;
        Log.i("SharedPref", "date to string val:" + date);
        saveString(context, key, date);
    }

    public static void saveCount(Context context, String appId, int count) {
        String key = appId + COUNT_KEY;
        saveInt(context, key, count);
    }

    public static String getAppLastUsed(Context context, String appId) {
        String key = appId + LAST_USED_KEY;
        return getString(context, key);
    }

    public static int getAppOpenCount(Context context, String appId) {
        String key = appId + COUNT_KEY;
        return getInt(context, key);
    }


    private static void saveInt(Context context, String key, int intVal){
        SharedPreferences sharedPref = context.getSharedPreferences(MY_SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, intVal);
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate get already sees the new value.
        editor.apply();
    }
    private static void saveString(Context context, String key, String stringVal){
        SharedPreferences sharedPref = context.getSharedPreferences(MY_SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, stringVal);
        editor.apply();
    }

    private static int getInt(Context context, String key){
        SharedPreferences sharedPref = context.getSharedPreferences(MY_SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        return sharedPref.getInt(key, 0);// 0 is default value
    }

    private static String getString(Context context, String key){
        SharedPreferences sharedPref = context.getSharedPreferences(MY_SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        // Because - sorts below every digit, this default places never-opened apps after dated
        // ones when lists are ordered by descending lastSeen.
        return sharedPref.getString(key,"--");// "--" is default value
    }
}
