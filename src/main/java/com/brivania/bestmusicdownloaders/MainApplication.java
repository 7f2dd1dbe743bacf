package com.brivania.bestmusicdownloaders;

import android.app.Application;

import com.brivania.bestmusicdownloaders.others.RemoteConfig;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every RemoteConfig getter needs this first, and SplashActivity reads it at once.
        RemoteConfig.getInstance().initializeFirebaseRemoteConfig();
    }
}
