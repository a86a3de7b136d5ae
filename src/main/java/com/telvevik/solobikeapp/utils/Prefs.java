/*
 * String key-value store over the private SharedPreferences file solobike_prefs; with builds a new
 * wrapper on each call.
 */
package com.telvevik.solobikeapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量的键值存储，读写应用的SharedPreferences
 */
public class Prefs {

    private static final String PREFS_NAME = "solobike_prefs";

    private final SharedPreferences mPreferences;

    private Prefs(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void write(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * 没有存储该键时返回空字符串
     */
    public String read(String key) {
        // A stored empty string looks the same as a missing key, so use contains to tell them
        // apart.
        return mPreferences.getString(key, "");
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }
}
