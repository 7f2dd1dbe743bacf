package com.brivania.bestmusicdownloaders.others;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Eager singleton. initializeFirebaseRemoteConfig must run before any getter, otherwise
 * firebaseRemoteConfig is still null.
 */
public class RemoteConfig {

    private static RemoteConfig instance = new RemoteConfig();
    private FirebaseRemoteConfig firebaseRemoteConfig;

    public static RemoteConfig getInstance() {
        return instance;
    }

    //Remote Config Keys
    public static final String AD_SPLASH_ENABLE_KEY = "AD_SPLASH_ENABLE";
    /**
     * Key strings must match the server-side parameter names exactly and have entries in the
     * defaults map.
     */
    public static final String AD_OPEN_APP_PERCENT_KEY = "AD_OPEN_APP_PERCENT";
    public static final String AD_POLICY_PAGE_ENABLE_KEY = "AD_POLICY_PAGE_ENABLE";
    public static final String AD_ADMOB_FIRST_KEY = "AD_ADMOB_FIRST";

    //BuiltInAd
    public static final String BUILTINAD_IS_ENABLE_KEY = "BUILTINAD_IS_ENABLE";
    public static final String BUILTINAD_BODY_KEY = "BUILTINAD_BODY";
    public static final String BUILTINAD_TITLE_KEY = "BUILTINAD_TITLE";
    public static final String BUILTINAD_NEGATIVE_BUTTON_KEY = "BUILTINAD_NEGATIVE_BUTTON";
    public static final String BUILTINAD_POSITIVE_BUTTON_KEY = "BUILTINAD_POSITIVE_BUTTON";
    public static final String BUILTINAD_LINK_KEY = "BUILTINAD_LINK";




    private RemoteConfig() {
    }

    //This is a simple map that contains the default values. This should contain all the remote config keys and their values.
    public Map<String, Object> getRemoteConfigDefaults() {
        Map<String, Object> map = new HashMap<>();
        map.put(AD_SPLASH_ENABLE_KEY, true);
        map.put(AD_OPEN_APP_PERCENT_KEY, 50);
        map.put(AD_POLICY_PAGE_ENABLE_KEY, true);
        map.put(AD_ADMOB_FIRST_KEY, false);


        map.put(BUILTINAD_BODY_KEY, "Do You Want to Watch Best HD Funny Videos?");
        map.put(BUILTINAD_TITLE_KEY, "Funny Videos");
        map.put(BUILTINAD_NEGATIVE_BUTTON_KEY, "Later");
        map.put(BUILTINAD_POSITIVE_BUTTON_KEY, "YES");
        map.put(BUILTINAD_IS_ENABLE_KEY, true);
        map.put(BUILTINAD_LINK_KEY, "https://play.google.com/store/apps/details?id=com.example.videoapp");

        return map;
    }

    public void initializeFirebaseRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Applies values fetched in an earlier run, so this launch starts with them.
        firebaseRemoteConfig.activateFetched(); //This should activate any values from the previous fetch

        //Set the defaults
        firebaseRemoteConfig.setDefaults(getRemoteConfigDefaults());

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        //Cache expiration in seconds: 0 in developer mode, otherwise 3 hours.
        long cacheExpiration = firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 60 * 60 * 3;

        //Fetch the new updates. If it successfully fetches the updates, it will activate the fetched variables.
        firebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            //Updates have been successfully fetched. Now activate the latest updates.
                            firebaseRemoteConfig.activateFetched();
                        }
                    }
                });
    }

    public String getString(String key) {
        return firebaseRemoteConfig.getString(key);
    }

    public Long getLong(String key) {
        return firebaseRemoteConfig.getLong(key);
    }

    public Boolean getBoolean(String key) {
        return firebaseRemoteConfig.getBoolean(key);
    }

}
