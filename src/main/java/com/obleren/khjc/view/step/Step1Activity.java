/*
 * First screen of a numbered step flow. It shows activity_step1, sizes a placeholder view to the
 * status bar height, and its button opens Step2Activity. It also holds a routine that builds a
 * field map from the cached address and the logged-in user, encrypts it with a timestamp and posts
 * it to the checkinfo service. Depending on the reply's error code, that routine opens the result
 * screen, sends the user back to log in, or shows the server's message. The request is bound to
 * the activity lifecycle and stops once the activity is destroyed.
 */
package com.obleren.khjc.view.step;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.caltevel.library.commonutils.DisplayUtil;
import com.caltevel.library.security.AESUtil;
import com.ljy.devring.DevRing;
import com.ljy.devring.util.RxLifecycleUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obleren.khjc.MainActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.api.ApiServes;
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.app.MBaseCommonObserver;
import com.obleren.khjc.bean.AddressInfoBean;
import com.obleren.khjc.bean.JcResultBean;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.view.ResultActivity;

import java.util.Date;
import java.util.HashMap;

import retrofit2.Response;

public class Step1Activity extends MBaseActivity {


    /**
     * Bound by Step1Activity_ViewBinding. initData gives it the system status bar's height so the
     * content below clears the translucent bar.
     */
    @BindView(R.id.status_bar)
    TextView status_bar;

    @Override
    public int setContentView() {
        return R.layout.activity_step1;
    }

    @Override
    protected void initData() {
        // translucentStatusBar lets the layout draw under the status bar, so the placeholder is
        // then set to full width and exactly the bar's height to fill that space.
        translucentStatusBar();
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity)));
    }



    /**
     * result is sent as f11 and state as f3, both as decimal text. Empty address fields become the
     * text "null" through the "" + concatenation.
     */
    private void toUpData(final int result,int state) {
        // Precondition: App must already hold an address, since its getters are called directly on
        // the returned bean.
        AddressInfoBean addressInfoBean = App.getInstance().getAddress();
        HashMap maps = new HashMap<>();
        maps.put("f1", "1231212");
        maps.put("f2", "00000001");
        maps.put("f3", String.valueOf(state));
        maps.put("f4", "" + (addressInfoBean.getLatutude()));
        maps.put("f5", "" + addressInfoBean.getLongitude());
        maps.put("f6", "" + addressInfoBean.getCkuseraddress());
        maps.put("f7", "" + addressInfoBean.getCkuserprovince());
        // Shanghai, Beijing, Tianjin and Chongqing are matched by substring and replaced with 市辖区
        // (municipal district), so a city of 上海市 is sent in f8 as 市辖区. Any other city is sent
        // unchanged.
        String city=addressInfoBean.getCkusercity();
        if(city.contains("上海")||city.contains("北京")||city.contains("天津")||city.contains("重庆")) {
            city="市辖区";
        }
        maps.put("f8", "" + city);
        maps.put("f9", "" + addressInfoBean.getCkusertown());
        maps.put("f10", "");
        maps.put("f11", String.valueOf(result));
        maps.put("f12", "" + addressInfoBean.getAdcode());
        // f99 is added only when a user is logged in. If encrypting the login id throws, the
        // exception is printed and the request goes out without f99.
        if(App.getInstance().getUserBean()!=null){
            try {
                maps.put("f99", AESUtil.encrypt(App.getInstance().getUserBean().getLoginid()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One millisecond timestamp is given both to paramsEncrypt and as the separate second
        // argument of checkinfo.
        long timee=new Date().getTime();
        DevRing.httpManager().commonRequest(DevRing.httpManager().getService(ApiServes.class)
                .checkinfo(
                        AESUtil.paramsEncrypt(maps,timee),timee),
                new MBaseCommonObserver<ResultBean>(this) {
                    @Override
                    public void showSuccess(Response<ResultBean> o) {
                        // On error code "0", bizinfo is AES-decrypted and parsed by Gson into
                        // BizinfoDTO. ResultActivity opens only when the result has a non-null
                        // aoiid. A decrypt or parse failure is printed, and nothing is shown to
                        // the user.
                        if("0".equals(o.body().getErrorcode())){
                            try {
                                String res=AESUtil.decrypt(o.body().getBizinfo());
                                JcResultBean.BizinfoDTO bizinfo= new Gson().fromJson(res,JcResultBean.BizinfoDTO.class);
                                if(bizinfo!=null&&bizinfo.getAoiid()!=null){
                                    String state=bizinfo.getCheckresultdescript();
                                    // checkresultdescript "0" maps to 阴性 (negative) and "1" to 阳性
                                    // (positive). Anything else, including null, maps to 不确定
                                    // (uncertain). Both the raw code and the label are passed as
                                    // extras.
                                    String stateStr= "0".equals(state)?"阴性":"1".equals(state)?"阳性":"不确定";
                                    startActivity(new Intent(Step1Activity.this,ResultActivity.class)
                                            .putExtra("result",state).putExtra("stateStr",stateStr));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else if("511".equals(o.body().getErrorcode())) {
                            App.getInstance().setToken("");
                            App.getInstance().setUserBean(null);
                            startActivity(new Intent(Step1Activity.this,MainActivity.class));
                            showShortToast("登录信息已过期，请重新登录！");
                        }else{showBaseDialog(o.body().getErrorinfo());
                        }
                    }

                    // Failures the observer reports as a message string are shown in the same base
                    // dialog as server errors.
                    @Override
                    public void dialogErrMsg(String s) {
                        showBaseDialog(s);
                    }
                }, RxLifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY));
    }

    /**
     * Only R.id.btn is bound here, and the id check advances to Step2Activity.
     */
    @OnClick({R.id.btn})
    public void click(View view) {
        if (view.getId() == R.id.btn) {
            startActivity(new Intent(this,Step2Activity.class));
        }
    }

    /**
     * Public and taking a View, the signature Android needs for an XML onClick handler. It only
     * finishes this screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }
}
