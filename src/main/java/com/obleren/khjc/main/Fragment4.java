/*
 * Shows the account screen, where the user can log in through the authentication helper held by
 * App, log out, close the account, open the agreement and privacy pages, and check for updates.
 * Login is a chain of callbacks: getPhoneInfo (GETPHONEINFO) stores securityphone, then loginAuth
 * (LOGINAUTH) returns a token. toLogin sends that token to the server, and the decrypted reply
 * becomes App's user. Each login or logout change ends in onResume, whose isShowBtn swaps the
 * buttons and phone text according to whether App holds a user. The click flag marks a login the
 * user started, and it gates the error dialogs in mListener.
 */
package com.obleren.khjc.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cmic.sso.sdk.auth.TokenListener;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.caltevel.library.commonutils.DisplayUtil;
import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.commonutils.VersionUtils;
import com.caltevel.library.dialog.DialogUtil;
import com.caltevel.library.dialog.OnSweetClickListener;
import com.caltevel.library.dialog.SweetAlertDialog;
import com.caltevel.library.security.AESUtil;
import com.ljy.devring.DevRing;
import com.ljy.devring.util.RxLifecycleUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.obleren.khjc.MainActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.api.ApiServes;
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.MBaseCommonObserver;
import com.obleren.khjc.app.MBaseFragment;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.bean.UserBean;
import com.obleren.khjc.bean.VersionBean;
import com.obleren.khjc.view.web.WebActivity;

import java.util.HashMap;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.Response;

public class Fragment4 extends MBaseFragment {
    @BindView(R.id.loginOut)
    Button loginOut;
    @BindView(R.id.loginOut2)
    Button loginOut2;
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.zhuxiao)
    LinearLayout zhuxiao;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.u)
    ImageView updateMarker;

    /**
     * Request codes passed to the auth helper. They come back as requestCode in mListener, which
     * switches on them to tell the two steps apart.
     */
    public static final int GETPHONEINFO = 10080;
    public static final int LOGINAUTH = 10081;


    /**
     * Shared instance, set by newInstance and reset to null in onDestroy.
     */
    public static Fragment4 fragment;

    /**
     * Double-checked creation, so concurrent first callers still get one instance.
     */
    public static Fragment4 newInstance() {
        if (null == fragment) {
            synchronized (Fragment4.class) {
                if (null == fragment) {
                    fragment = new Fragment4();
                }
            }
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 随首页一起销毁，下次 newInstance 为新的首页另建一个
        fragment = null;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_main4;
    }


    @OnClick({R.id.fuwu,
            R.id.loginOut,
            R.id.zhuxiao,
            R.id.yinsi,
            R.id.rjsj,
            R.id.loginOut2,
            R.id.version
    })
    public void click(View v) {
        // The fuwu and yinsi cases open the URL that App already holds. When it is empty, they
        // only call App.getUrl with the server key and 1 and open nothing here.
        switch (v.getId()) {
            case R.id.fuwu:
                // 用户服务协议
                if (StringUtils.isEmpty(App.getInstance().getUserAgreementUrl())) {
                    App.getInstance().getUrl("GuestServerFlie_Url", 1);
                } else
                    WebActivity.startActivity(activity, "用户服务协议", StringUtils.empty2Str(App.getInstance().getUserAgreementUrl()));
                break;
            case R.id.yinsi:
                // 个人信息保护政策
                if (StringUtils.isEmpty(App.getInstance().getPrivacyPolicyUrl())) {
                    App.getInstance().getUrl("HideServerFile_Url", 1);
                } else
                    WebActivity.startActivity(activity, "个人信息保护政策", StringUtils.empty2Str(App.getInstance().getPrivacyPolicyUrl()));
                break;
            case R.id.rjsj:
                // 检查版本更新
                ((MainActivity) activity).upVersion(1);
                break;

            case R.id.loginOut:
                // 立即登录
                mStartProgressDialog("开始登录");
                // Without a securityphone from an earlier phone-info result, login first fetches
                // phone info with click set, and mListener then calls loginAuth. Otherwise it goes
                // straight to loginAuth.
                if(StringUtils.isEmpty(securityphone)){
                    click=true;
                    App.getInstance().getmAuthnHelper().getPhoneInfo("YOUR_APP_ID", "YOUR_APP_KEY", mListener, GETPHONEINFO);
                }else
                    App.getInstance().getmAuthnHelper().loginAuth("YOUR_APP_ID", "YOUR_APP_KEY", mListener, LOGINAUTH);

                break;
            case R.id.loginOut2:
                // Logout is local only: the token is emptied, the user is set to null, and
                // onResume refreshes the buttons. No request is sent.
                DialogUtil.showDialog(activity, "确认要退出登录吗？", new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        App.getInstance().setToken("");
                        App.getInstance().setUserBean(null);
                        // onResume is called directly to rerun isShowBtn, and it also reruns
                        // super.onResume.
                        onResume();
                    }
                });

                break;
            case R.id.zhuxiao:
                // 注销账户
                DialogUtil.showDialog(activity, "注销后账户不能恢复，请谨慎操作！", new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        toLogOff(sweetAlertDialog);
                    }
                });
                break;
        }
    }

    /**
     * Sends the user's loginid as f1, passing the params and the current timestamp to
     * AESUtil.paramsEncrypt, and also sends the timestamp as its own argument. On errorcode "0" it
     * closes the dialog and clears the session the same way logout does. Otherwise it shows the
     * server's errorinfo. The request is bound to the fragment's DESTROY event.
     */
    private void toLogOff(SweetAlertDialog sweetAlertDialog) {
        UserBean.BizinfoDTO userData = App.getInstance().getUserBean();
        // The confirm dialog is dismissed only on success, so this early return and the error
        // paths leave it open.
        if (App.getInstance().getUserBean() == null) {
            showShortToast("您还未登录！");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("f1", userData.getLoginid());
        long timestamp = System.currentTimeMillis();
        Observable<Response<ResultBean>> observable = DevRing.httpManager().getService(ApiServes.class)
                .logoff(AESUtil.paramsEncrypt(params, timestamp), timestamp);
        DevRing.httpManager().commonRequest(observable, new MBaseCommonObserver<ResultBean>(activity) {
            @Override
            public void showSuccess(Response<ResultBean> response) {
                if ("0".equals(response.body().getErrorcode())) {
                    sweetAlertDialog.dismiss();
                    App.getInstance().setToken("");
                    App.getInstance().setUserBean(null);
                    onResume();
                } else showBaseDialog(response.body().getErrorinfo());
            }

            @Override
            public void dialogErrMsg(String errMsg) {
                showBaseDialog(errMsg);
            }
        }, RxLifecycleUtil.bindUntilEvent(this, FragmentEvent.DESTROY));
    }

    /**
     * Set true when the user taps login with no securityphone held. isShowBtn resets it while
     * logged out with no securityphone.
     */
    boolean click = false;

    /**
     * Sends the auth token as f1 and securityphone as f2. On errorcode "0" it decrypts bizinfo,
     * parses it as JSON into a map, and builds the user from the keys f99, loginid, createtime,
     * userrank, username and loginheadpic.
     */
    private void toLogin(String mtoken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("f1", mtoken);
        params.put("f2", securityphone);
        long timestamp = System.currentTimeMillis();
        Observable<Response<ResultBean>> observable = DevRing.httpManager().getService(ApiServes.class)
                .cmcctoekn(AESUtil.paramsEncrypt(params, timestamp), timestamp);
        DevRing.httpManager().commonRequest(observable, new MBaseCommonObserver<ResultBean>(activity) {
            @Override
            public void showSuccess(Response<ResultBean> response) {
                if ("0".equals(response.body().getErrorcode())) {
                    try {
                        String string = AESUtil.decrypt(response.body().getBizinfo());
                        LinkedTreeMap map = new Gson().fromJson(string, LinkedTreeMap.class);

                        // Each value is prefixed with "", so a missing key becomes the text "null"
                        // rather than null.
                        UserBean.BizinfoDTO userData = new UserBean.BizinfoDTO(
                                "" + map.get("f99"),
                                "" + map.get("loginid"),
                                "" + map.get("createtime"),
                                "" + map.get("userrank"),
                                "" + map.get("username"),
                                "" + map.get("loginheadpic")
                        );

                        // The user is stored only when getUserCode is non-empty. A decrypt or
                        // parse failure is only printed, which leaves the screen logged out with
                        // no message.
                        if (!StringUtils.isEmpty(userData.getUserCode())) {
                            // The loginid is saved under the "phone" preference key before the
                            // user is set in App.
                            SharedPreferencesUtil.put(activity, "phone", userData.getLoginid());
                            App.getInstance().setUserBean(userData);
                            App.getInstance().getmAuthnHelper().quitAuthActivity();
                            onResume();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a server error the auth page is closed before the error dialog appears.
                    App.getInstance().getmAuthnHelper().quitAuthActivity();
                    showBaseDialog(response.body().getErrorinfo());
                }
            }

            @Override
            public void dialogErrMsg(String errMsg) {
                showBaseDialog(errMsg);
            }
        }, RxLifecycleUtil.bindUntilEvent(this, FragmentEvent.DESTROY));
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowBtn();
    }

    /**
     * When logged in, hides the login button, shows logout and close-account, and shows the
     * loginid. When logged out, it does the reverse and shows "未登录".
     */
    private void isShowBtn() {
        UserBean.BizinfoDTO userData = App.getInstance().getUserBean();
        if (App.getInstance().getUserBean() != null) {
            loginOut.setVisibility(View.GONE);
            loginOut2.setVisibility(View.VISIBLE);
            zhuxiao.setVisibility(View.VISIBLE);
            phone.setText("" + userData.getLoginid());
        } else {
            loginOut.setVisibility(View.VISIBLE);
            zhuxiao.setVisibility(View.GONE);
            loginOut2.setVisibility(View.GONE);
            phone.setText("未登录");
            // If onResume runs while a phone-info request is still pending, this clears click, so
            // the result will not go on to loginAuth.
            if(StringUtils.isEmpty(securityphone))click=false;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the buttons whenever the fragment becomes visible again, as onResume does.
        if (!hidden) {
            isShowBtn();
        }
    }

    @Override
    public void initData() {
        // Sizes the status_bar placeholder to the status bar height at full width.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity));
        status_bar.setLayoutParams(p);
        // The displayed version is a fixed string, and initUp compares the same literal.
        version.setText("1.3.2");
    }

    VersionBean.BizinfoDTO mainData = null;

    /**
     * Keeps the server's version data in mainData and toggles updateMarker. Both data and the
     * bound view must be non-null, so this has to run after the view exists.
     */
    public void initUp(VersionBean.BizinfoDTO data) {
        this.mainData = data;
        // The marker is hidden when compareVersion returns 0 or less, and shown otherwise.
        if (VersionUtils.compareVersion("1.3.2", data.getAndroidversionnumber()) <= 0) {
            updateMarker.setVisibility(View.INVISIBLE);
        } else updateMarker.setVisibility(View.VISIBLE);
    }

    /**
     * Empty until a GETPHONEINFO result with 103000 stores it. Once it is set, later login taps
     * skip the phone-info step, and toLogin sends it as f2.
     */
    String securityphone = "";

    /**
     * Handles both auth steps. Every callback first closes the progress dialog and logs resultCode
     * when a JSON body came back.
     */
    TokenListener mListener = new TokenListener() {

        @Override
        public void onGetTokenComplete(int requestCode,
                                       JSONObject jsonObject) {
            mSancelLoading();
            if (jsonObject != null)
                Log.e("===", "" + jsonObject.optString("resultCode"));

            switch (requestCode) {
                case GETPHONEINFO:
                    if (jsonObject != null) {
                        String resultCode = jsonObject.optString("resultCode");
                        // Only 103000 leads on: it stores securityphone and, if the user tapped
                        // login, starts loginAuth with this same listener.
                        if ("103000".equals(resultCode)) {
                            securityphone=jsonObject.optString("securityphone");
                            if(click)
                                App.getInstance().getmAuthnHelper().
                                        loginAuth("YOUR_APP_ID", "YOUR_APP_KEY", mListener, LOGINAUTH);
                        } else {
                            // Other codes show one of three dialogs, and only when the user tapped
                            // login.
                            if(click){
                                if ("102101".equals(resultCode) || "102102".equals(resultCode) || "102103".equals(resultCode)
                                        || "102223".equals(resultCode) || "103111".equals(resultCode) || "102508".equals(resultCode)) {
                                    showBaseDialog(resultCode + "：请检查移动数据流量是否打开！");
                                } else if ("200010".equals(resultCode)) {
                                    showBaseDialog(resultCode + "：无法识别sim卡或没有sim卡！");
                                } else {
                                    showBaseDialog(resultCode + "：请检查移动数据流量是否打开或没有sim卡！");
                                }}
                        }
                    }
                    break;
                case LOGINAUTH:
                    // The auth page is closed on every LOGINAUTH callback before the result is
                    // examined, even when the body is null.
                    App.getInstance().getmAuthnHelper().quitAuthActivity();
                    if (jsonObject != null) {
                        String resultCode = jsonObject.optString("resultCode");
                        if ("103000".equals(resultCode)) {
                            // 登录成功
                            // 获取到token，提交到服务端校验
                            if (jsonObject.has("token")) {
                                // 本机号码校验
                                String mtoken = jsonObject.optString("token");
                                toLogin(mtoken);
                            }
                        } else if ("102101".equals(resultCode) || "102102".equals(resultCode) || "102103".equals(resultCode)
                                || "102508".equals(resultCode) || "200022".equals(resultCode) || "200023".equals(resultCode) ||
                                "200024".equals(resultCode) || "200025".equals(resultCode) || "200027".equals(resultCode) ||
                                "200028".equals(resultCode) || "200038".equals(resultCode) || "200039".equals(resultCode) ||
                                "200040".equals(resultCode) || "200048".equals(resultCode) || "200080".equals(resultCode) ||
                                "200082".equals(resultCode)) {
                            showBaseDialog(resultCode + "：请检查移动数据流量是否打开！");
                        } else if ("200010".equals(resultCode)) {
                            showBaseDialog(resultCode + "：无法识别sim卡或没有sim卡！");
                        } else if ("102223".equals(resultCode) || "200021".equals(resultCode)) {
                            showBaseDialog(resultCode + "：请检查移动数据流量是否打开或手机是否欠费！");
                        } else if (!"200020".equals(resultCode) && click) {
                            showBaseDialog("错误代码" + resultCode + "！");
                        }
                    }
                    break;
            }
        }
    };
}
