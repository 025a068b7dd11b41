/*
 * Stand-in for the China Mobile login SDK (com.cmic.sso.sdk) LoginClickListener, set on the theme
 * config. The stand-in has no login page, so nothing calls it.
 */
package com.cmic.sso.sdk.view;

import android.content.Context;

import org.json.JSONObject;

public interface LoginClickListener {
    void onLoginClickStart(Context context, JSONObject jsonObj);

    void onLoginClickComplete(Context context, JSONObject jsonObj);
}
