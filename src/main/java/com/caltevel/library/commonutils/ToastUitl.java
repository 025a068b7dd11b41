/*
 * Shows a short toast through the application Context, so no Activity is needed, but
 * BaseApplication.onCreate must have run.
 */
package com.caltevel.library.commonutils;

import android.widget.Toast;

import com.caltevel.library.baseapp.BaseApplication;

public class ToastUitl {

    public static void showShort(CharSequence message) {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
