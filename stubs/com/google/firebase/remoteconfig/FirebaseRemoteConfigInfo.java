package com.google.firebase.remoteconfig;

/**
 * Part of the Remote Config replacement: the settings in force.
 */
public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
