package com.brivania.bestmusicdownloaders;

import com.brivania.bestmusicdownloaders.others.RemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

/** Gives the app one remote value other than its default, as a server would. */
public class RemoteValues {
    public static void set(String key, Object value) {
        Map<String, Object> values = RemoteConfig.getInstance().getRemoteConfigDefaults();
        values.put(key, value);
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }
}
