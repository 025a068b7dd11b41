/*
 * Logs at error level; prefixing with "" turns a null tag or message into the text "null".
 */
package com.caltevel.library.commonutils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String message) {
        Log.e(TAG, "" + message);
    }

    public static void e(String tag, String message) {
        Log.e("" + tag, "" + message);
    }
}
