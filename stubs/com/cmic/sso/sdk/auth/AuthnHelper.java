/*
 * Stand-in for the China Mobile login SDK (com.cmic.sso.sdk) AuthnHelper, the one-tap login by the
 * phone's own number. It answers from the device's number (TelephonyManager.getLine1Number()), shows
 * no login page and ignores the app id/key and the theme config:
 * - no number (or no permission to read it): resultCode "200010" with a resultDesc;
 * - getPhoneInfo with a number: resultCode "103000" and "securityphone", the number with its middle
 *   masked (13812345678 -> 138****5678);
 * - loginAuth with a number: resultCode "103000" and "token" = "cmcc-" + number, which the service
 *   stand-in resolves back to the number.
 * Every answer goes to TokenListener.onGetTokenComplete(requestCode, json) on the main thread.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmic.sso.sdk.view.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;
    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    /** 取号：本机号码（中间打码） */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener, int requestCode) {
        String number = number();
        String masked = number == null || number.length() < 7 ? number
                : number.substring(0, 3) + "****" + number.substring(number.length() - 4);
        answer(listener, requestCode, number, "securityphone", masked);
    }

    /** 一键登录：本机号码的 token */
    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        String number = number();
        answer(listener, requestCode, number, "token", "cmcc-" + number);
    }

    /** 没有登录页可关 */
    public void quitAuthActivity() {
    }

    private String number() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private void answer(final TokenListener listener, final int requestCode, String number, String key, String value) {
        final JSONObject json = new JSONObject();
        try {
            if (number == null) {
                json.put("resultCode", "200010");
                json.put("resultDesc", "无法识别sim卡或没有sim卡");
            } else {
                json.put("resultCode", "103000");
                json.put("resultDesc", "成功");
                json.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(requestCode, json);
            }
        });
    }
}
