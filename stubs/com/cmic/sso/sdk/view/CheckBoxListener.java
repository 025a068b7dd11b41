/*
 * Stand-in for the China Mobile login SDK (com.cmic.sso.sdk) CheckBoxListener, set on the theme
 * config. The stand-in has no login page, so nothing calls it.
 */
package com.cmic.sso.sdk.view;

import android.content.Context;

import org.json.JSONObject;

public interface CheckBoxListener {
    void onLoginClick(Context context, JSONObject jsonObj);
}
