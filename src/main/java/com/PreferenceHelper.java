/*
 * Static access to one private SharedPreferences file. init must run first, or every read and
 * write throws NullPointerException on the null prefs.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, set up once by the Application.
 */
public class PreferenceHelper {
    private static final String PREFS_NAME = "NorneRel";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Keeps the application context, so the held preferences do not retain an Activity that
        // was passed in.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void write(String key, String value) {
        // apply updates memory at once and writes to disk in the background, reporting no failure.
        prefs.edit().putString(key, value).apply();
    }

    public static void write(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
