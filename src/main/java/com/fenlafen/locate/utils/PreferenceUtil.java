package com.fenlafen.locate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide SharedPreferences store. App.onCreate calls init(Context) once; after that every
 * method works without a Context.
 */
public class PreferenceUtil {

    private static final String NAME = "locate_pref";

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBool(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putBool(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * A null value removes the key, so a later getString gives its default.
     */
    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Clears every key, the saved user and VIP info included (logout, account cancel).
     */
    public static void clearAllData(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
