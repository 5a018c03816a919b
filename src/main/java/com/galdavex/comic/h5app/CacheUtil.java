/*
 * Keeps small values in the private SharedPreferences file "cache". put stores a Boolean, Integer,
 * Long or Float under its own type and anything else as its String.valueOf text. get reads back
 * whatever type was stored, or the caller's default when the key is absent.
 */
package com.galdavex.comic.h5app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in SharedPreferences, so they persist across restarts.
 */
public class CacheUtil {

    /**
     * Needs App.instance, so it works only after App.onCreate has run; App.onCreate sets instance
     * before its own CacheUtil.get for this reason.
     */
    private static SharedPreferences preferences() {
        return App.instance.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        // getAll gives the value under its stored type, so callers cast it. A null put is stored
        // as the text "null" and comes back as that string, not as the default.
        Object value = preferences().getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background but updates the in-memory map at once, so a get
        // right after sees the value.
        editor.apply();
    }
}
