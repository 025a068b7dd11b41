/*
 * Keeps values in one private preferences file; put picks the editor method from the value's
 * runtime type, get picks the getter from its default's type.
 */
package com.caltevel.library.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：读取的类型由默认值决定（String、Integer、Boolean）
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Integer and Boolean get typed entries; anything else, such as a Long or Double, is saved
        // as its toString text and must be read back with a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // null 时 putString 等同于删除
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but the in-memory values change at once, so a
        // get right after put sees the new value.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences sp = getSp(context);
        Object result;
        // The default decides the getter, so it must match how the key was stored, since
        // SharedPreferences throws ClassCastException on a type mismatch; a null default reads a
        // String.
        if (defaultValue instanceof Integer) {
            result = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean) defaultValue);
        } else {
            result = sp.getString(key, (String) defaultValue);
        }
        return (T) result;
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
