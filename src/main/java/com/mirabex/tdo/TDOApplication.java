/*
 * Application subclass that creates the shared-preferences singleton as soon as the process
 * starts.
 */
package com.mirabex.tdo;

import android.app.Application;

public class TDOApplication extends Application {

    public Config config;

    @Override
    public void onCreate() {
        super.onCreate();
        TDOSharedPreferences.initialize(this);
    }
}
