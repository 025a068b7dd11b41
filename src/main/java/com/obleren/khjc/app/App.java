/*
 * Application singleton that configures the HTTP stack, fetches two agreement URLs at startup, and
 * builds the phone-number login theme once both have arrived. onCreate stores the instance and
 * runs initDevring before getUrl issues its two sysparams requests. Each successful reply bumps a
 * shared counter that triggers init10086 at two. The class also holds the token read by the
 * request interceptor, and caches the user and address in memory, backed by Base64 JSON in
 * SharedPreferences.
 */
package com.obleren.khjc.app;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.view.AuthThemeConfig;
import com.cmic.sso.sdk.view.CheckBoxListener;
import com.cmic.sso.sdk.view.LoginClickListener;
import com.google.gson.Gson;
import com.caltevel.library.baseapp.BaseApplication;
import com.caltevel.library.commonutils.JsonUtils;
import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.security.AESUtil;
import com.ljy.devring.DevRing;
import com.ljy.devring.other.toast.ToastBlackStyle;
import com.ljy.devring.util.FileUtil;
import com.obleren.khjc.R;
import com.obleren.khjc.api.ApiServes;
import com.obleren.khjc.bean.AddressInfoBean;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.bean.SystemBean;
import com.obleren.khjc.bean.UserBean;
import com.obleren.khjc.bean.VersionBean;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class App extends BaseApplication {


    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static App instance;
    AuthnHelper mAuthnHelper;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must precede getUrl, which takes its service from the DevRing HTTP manager configured
        // here.
        initDevring();
        getUrl("HideServerFile_Url", 0);
        getUrl("GuestServerFlie_Url", 0);
    }

    /**
     * Counts successful URL loads for either key. init10086 fires only on the call that makes the
     * count exactly 2 with type 0. If a startup request fails, a later type 1 fetch can reach 2
     * without init, and getmAuthnHelper then builds the helper lazily.
     */
    int loadedUrlCount = 0;
    private String privacyPolicyUrl = "";
    private String userAgreementUrl = "";

    /**
     * paramKey selects which stored URL the reply fills. Type 0 is the startup call allowed to set
     * up login; type 1, from WelcomeActivity, only stores the URL.
     */
    public void getUrl(String paramKey, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("f3", paramKey);
        // The same value goes into both the encrypted body and the Authorization header.
        long timestamp = System.currentTimeMillis();
        DevRing.httpManager().commonRequest(DevRing.httpManager().getService(ApiServes.class).sysparamsAll(AESUtil.paramsEncrypt(map, timestamp), timestamp), new MBaseCommonObserver<ResultBean>() {
            @Override
            public void showSuccess(Response<ResultBean> resultBeanResponse) {
                // A non-zero errorcode, an empty array, or any decrypt or parse exception leaves
                // the URL and the counter unchanged. The error callback below shows nothing
                // either.
                if ("0".equals(resultBeanResponse.body().getErrorcode())) {
                    try {
                        String orig = AESUtil.decrypt(resultBeanResponse.body().getBizinfo());
                        JSONArray array = new JSONArray(orig);
                        if (array.length() > 0) {
                            Object opt = array.opt(0);
                            Gson gson = new Gson();
                            // Concatenating with "" turns the array element into its JSON text for
                            // Gson.
                            SystemBean systemBean = gson.fromJson("" + opt, SystemBean.class);
                            if ("HideServerFile_Url".equals(paramKey)) {
                                privacyPolicyUrl = systemBean.getParamvalue();
                                loadedUrlCount++;
                            } else if ("GuestServerFlie_Url".equals(paramKey)) {
                                userAgreementUrl = systemBean.getParamvalue();
                                loadedUrlCount++;
                            }
                            if (loadedUrlCount == 2 && type == 0) {
                                init10086();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void dialogErrMsg(String s) {
            }
        }, "1234");
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    /**
     * If the startup fetches have not both completed, the helper is built here with whatever URLs
     * are stored, possibly empty strings.
     */
    public AuthnHelper getmAuthnHelper() {
        if (mAuthnHelper == null) {
            init10086();
        }
        return mAuthnHelper;
    }


    /*** 初始化移动认证  **/
    private void init10086() {
        // The privacy links below take privacyPolicyUrl and userAgreementUrl as they are at this
        // moment, so a URL loaded afterwards is not in a theme that is already built.
        mAuthnHelper = AuthnHelper.getInstance(this);
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder()
                .setStatusBar(0xFF4880FF, false)
                .setNavTextSize(20)
                .setNavTextColor(0xFF0085D0)
                .setNavColor(0xFF4880FF)
                .setNumberSize(25, true)
                .setNumberColor(0xFF333333)
                .setNumberOffsetX(30)
                .setNumFieldOffsetY_B(100)
                .setNumFieldOffsetY(30)
                .setLogBtnImgPath("primary_button_selector")
                .setLogBtnText(" ", 0xFFFFFFFF, 15, false)
                .setLogBtnOffsetY_B(200)
                .setLogBtnOffsetY(200)
                .setLogBtn(500, 43)
                .setLogBtnMargin(30, 30)
                .setCheckTipText("")
                .setLogBtnClickListener(new LoginClickListener() {
                    @Override
                    public void onLoginClickStart(Context context, JSONObject jsonObj) {
                        if (jsonObj != null) {
                            Log.e("onLoginClickStart", jsonObj.toString());
                        }
                    }

                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jsonObj) {
                        if (jsonObj != null) {
                            Log.e("onLoginClickComplete", jsonObj.toString());
                        }
                    }
                })
                .setCheckBoxListener(new CheckBoxListener() {
                    // Shows a long toast asking the user to agree to the terms first.
                    @Override
                    public void onLoginClick(Context context, JSONObject jsonObj) {
                        Toast.makeText(context, "请先同意条框", Toast.LENGTH_LONG).show();
                    }
                })
                .setCheckedImgPath("umcsdk_check_image")
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckBoxImgPath("umcsdk_check_image", "umcsdk_uncheck_image", 13, 13)
                .setPrivacyState(false)
                .setPrivacyAlignment("登录即同意$$运营商条款$$个人信息保护政策、用户服务协议", "个人信息保护政策", privacyPolicyUrl, "用户服务协议", userAgreementUrl, "", "", "", "")
                .setPrivacyText(13, 0xff666666, 0xFF4880FF, false, true)
                .setClauseColor(0xff666666, 0xFF4880FF)
                .setPrivacyMargin(20, 30)
                .setPrivacyOffsetY(30)
                .setPrivacyOffsetY_B(50)
                .setCheckBoxLocation(1)
                .setAppLanguageType(0)
                .setBackButton(true)
                .setPrivacyAnimation("umcsdk_anim_shake")
                .setPrivacyBookSymbol(true);
        mAuthnHelper.setAuthThemeConfig(builder.build());
    }

    /**
     * Held only in memory, unlike the user and address below, which are also written to
     * preferences.
     */
    VersionBean.BizinfoDTO handwareVersion;

    public void setHandwareVersion(VersionBean.BizinfoDTO handwareVersion) {
        this.handwareVersion = handwareVersion;
    }

    public VersionBean.BizinfoDTO getHandwareVersion() {
        return this.handwareVersion;
    }

    /**
     * Read by the interceptor on every request; while it is empty, no token header is sent.
     */
    String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public class TrustAllCerts implements X509TrustManager {
        public TrustAllCerts() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Builds a TLS socket factory with the platform's default key and trust managers, passed as
     * nulls to init. If creation throws, the exception is dropped and null is returned.
     */
    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }


    /****
     * devring 初始化
     * **/
    private void initDevring() {
        DevRing.init(this);
        // The base URL comes from the khjc.server system property when it is set, otherwise from
        // the built-in default. Connect, read and write timeouts are all 120 seconds.
        DevRing.configureHttp()
                .setBaseUrl(System.getProperty("khjc.server", "http://203.0.113.10:13998/service/"))
                .setConnectTimeout(120)
                .setIsUseLog(true);
        OkHttpClient.Builder build = DevRing.configureHttp().getOkHttpClientBuilder();
        build.writeTimeout(120L, TimeUnit.SECONDS);
        build.readTimeout(120L, TimeUnit.SECONDS);
        DevRing.configureHttp().getRetrofitBuilder();

        build.sslSocketFactory(createSSLSocketFactory());
        // Runs on each request: it sets a JSON content type and, when a token is held, adds it as
        // a token header.
        build.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.header("Content-Type", "application/json;charset=UTF-8");
                if (!StringUtils.isEmpty(token)) {// 去掉token首尾的双引号
                    // Strips one pair of surrounding double quotes, so a stored "abc" with its
                    // quotes is sent as abc. The result is written back to the field, so later
                    // requests skip this step.
                    if ("\"".equals(token.substring(0, 1)) && "\"".equals(token.substring(token.length() - 1, token.length()))) {
                        token = token.substring(1, token.length() - 1);
                    }
                    requestBuilder.header("token", token);
                }

                // Rebuilding with the original method and body keeps the payload unchanged; only
                // the headers differ.
                Request request = requestBuilder.method(original.method(), original.body()).build();
                return chain.proceed(request);
            }
        });
        DevRing.configureImage().setErrorResId(R.drawable.mis_default_error);
        DevRing.configureBus();
        DevRing.configureCache().setDiskCacheFolder(FileUtil.getDirectory(FileUtil.getExternalCacheDir(this), "test_disk_cache"));

        DevRing.configureOther().setIsUseCrashDiary(false).setIsShowRingLog(true)
                .setToastStyle(new ToastBlackStyle());
        DevRing.create();
    }

    /***
     * 用户信息
     */
    private UserBean.BizinfoDTO userBean;

    /**
     * On the first call, decodes the Base64 preference value and parses it as JSON. If that
     * throws, the field stays null and the next call tries again.
     */
    public UserBean.BizinfoDTO getUserBean() {
        if (userBean == null) {
            UserBean.BizinfoDTO userBeanInfo = null;
            try {
                String json = new String(Base64.decode(SharedPreferencesUtil.get(this, "khuser", ""), Base64.DEFAULT));
                userBeanInfo = JsonUtils.fromJson(json, UserBean.BizinfoDTO.class);
            } catch (Exception e) {
            }
            userBean = userBeanInfo;
        }
        return userBean;
    }

    /**
     * Updates memory and preferences together, so a restart restores the same user; null clears
     * both.
     */
    public void setUserBean(UserBean.BizinfoDTO userBean) {
        this.userBean = userBean;
        if (userBean != null) {
            String encodeToString = Base64.encodeToString(JsonUtils.toJson(userBean).getBytes(), Base64.DEFAULT);
            SharedPreferencesUtil.put(this, "khuser", encodeToString);
        } else {
            SharedPreferencesUtil.remove(this, "khuser");
        }
    }

    /***
     * 地址
     */
    private AddressInfoBean addr;

    /**
     * Uses the same lazy Base64 JSON load as getUserBean, from the key "address".
     */
    public AddressInfoBean getAddress() {
        if (addr == null) {
            AddressInfoBean addressInfo = null;
            try {
                String json = new String(Base64.decode(SharedPreferencesUtil.get(this, "address", ""), Base64.DEFAULT));
                addressInfo = JsonUtils.fromJson(json, AddressInfoBean.class);
            } catch (Exception e) {
            }
            addr = addressInfo;
        }
        return addr;
    }

    /**
     * Writes through like setUserBean; null removes the stored key.
     */
    public void setAdderssInfo(AddressInfoBean address) {
        this.addr = address;
        if (address != null) {
            String encodeToString = Base64.encodeToString(JsonUtils.toJson(address).getBytes(), Base64.DEFAULT);
            SharedPreferencesUtil.put(this, "address", encodeToString);
        } else {
            SharedPreferencesUtil.remove(this, "address");
        }
    }

    /**
     * Stored only in preferences, not cached; returns 0 until setWindow_h has run.
     */
    public int getWindow_h() {
        return SharedPreferencesUtil.get(this, "window_h", 0);
    }

    public void setWindow_h(int window_h) {
        SharedPreferencesUtil.put(this, "window_h", window_h);
    }

    /**
     * Returns 0 until setWindow_w has run.
     */
    public int getWindow_w() {
        return SharedPreferencesUtil.get(this, "window_w", 0);
    }

    public void setWindow_w(int window_w) {
        SharedPreferencesUtil.put(this, "window_w", window_w);
    }
}
