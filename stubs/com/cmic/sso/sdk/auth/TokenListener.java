/*
 * Stand-in for the China Mobile login SDK (com.cmic.sso.sdk) TokenListener: receives each answer as
 * (the caller's request code, a JSON object with resultCode and its data).
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject jsonObject);
}
