/*
 * Wraps one private SharedPreferences file in a process-wide singleton for storing string values.
 * initialize must run before getSharedPreferences, which throws otherwise. Writes go through one
 * shared editor, and reads go straight to the preferences.
 */
package com.mirabex.tdo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class TDOSharedPreferences {
    private static final String APP_NAME = "TDO_APP";

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor sharedPreferencesEditor;
    private static TDOSharedPreferences instance;

    @SuppressLint("CommitPrefEdits")
    private TDOSharedPreferences(@NonNull Context context) {
        preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // One editor is created here and reused by every save call.
        sharedPreferencesEditor = preferences.edit();
    }

    public static void initialize(@NonNull Context context) {
        // Each call replaces any existing instance.
        instance = new TDOSharedPreferences(context);
    }

    public synchronized static TDOSharedPreferences getSharedPreferences() {
        if (instance == null) {
            throw new RuntimeException("TDOSharedPreferences not initialized");
        }

        return instance;
    }

    public void save(String key, String value) {
        sharedPreferencesEditor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk asynchronously, so it
        // reports no failure.
        sharedPreferencesEditor.apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
