/*
 * Home screen fragment that keeps one shared instance, sizes the status-bar spacer and shows the
 * current city. It also turns the device location into an address saved on App. locate checks
 * permission, then tries the cached fix of each enabled provider, and otherwise asks the first
 * enabled provider for a single update; either path ends in setAddress, which reverse-geocodes and
 * saves. The map button needs that saved address: it fetches the encrypted CdcInfo list, picks the
 * entry for the city or else the province, and opens MapInfoActivity with it. The start button
 * just opens Step1Activity.
 */
package com.obleren.khjc.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.caltevel.library.commonutils.DisplayUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.security.AESUtil;
import com.ljy.devring.DevRing;
import com.ljy.devring.util.RxLifecycleUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.obleren.khjc.R;
import com.obleren.khjc.api.ApiServes;
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.MBaseCommonObserver;
import com.obleren.khjc.app.MBaseFragment;
import com.obleren.khjc.bean.AddressInfoBean;
import com.obleren.khjc.bean.CdcInfo;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.view.map.MapInfoActivity;
import com.obleren.khjc.view.step.Step1Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import retrofit2.Response;

/**
 * 首页：定位、开始检测、附近领取点
 */
public class Fragment1 extends MBaseFragment {
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.btnBack)
    TextView btnBack;

    /**
     * Shared instance handed out by newInstance. It is static, so it stays set across screens
     * until onDestroy resets it to null.
     */
    public static Fragment1 fragment;

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists. The inner
     * test, inside the lock, stops two callers that both saw null from building two fragments.
     */
    public static Fragment1 newInstance() {
        if (null == fragment) {
            synchronized (Fragment1.class) {
                if (null == fragment) {
                    fragment = new Fragment1();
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
        return R.layout.fragment1;
    }

    @Override
    public void initData() {
        //状态栏高度
        status_bar.getLayoutParams().height = DisplayUtil.getStatusBarHeight(activity);
        // Shows the city from an earlier fix at once, before locate produces a new one.
        AddressInfoBean address = App.getInstance().getAddress();
        if (address != null) {
            btnBack.setText(address.getCkusercity());
        }
        // Refreshes the location whenever initData runs. Without permission this only starts the
        // request, and onRequestPermissionsResult calls locate again.
        locate();
    }

    @OnClick({R.id.btn, R.id.map})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn:
                startActivity(new Intent(activity, Step1Activity.class));
                break;
            case R.id.map:
                // With no saved address there is nothing to match against, so the tap only
                // restarts locating. The user must tap again after setAddress has run.
                if (App.getInstance().getAddress() == null) {
                    showShortToast("正在定位，请稍后再试");
                    locate();
                } else {
                    getCdc(App.getInstance().getAddress());
                }
                break;
        }
    }

    /**
     * 定位：先取最近一次位置，没有则请求一次定位
     */
    @SuppressLint("MissingPermission")
    private void locate() {
        // Only fine location is checked. If it is missing, both permissions are requested with
        // code 1 and locate returns; it resumes from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists enabled providers only. The loop uses the first one in list
        // order that has a cached fix, and the age of that fix is not checked.
        List<String> providers = lm.getProviders(true);
        for (String provider : providers) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                setAddress(location);
                return;
            }
        }
        // No cached fix, so the first enabled provider is asked for one update on the main looper.
        // If no provider is enabled, nothing happens and no address is saved.
        if (providers.size() > 0) {
            lm.requestSingleUpdate(providers.get(0), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    setAddress(location);
                }
            }, Looper.getMainLooper());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result, which is fine location, is looked at, and the request code
        // is not compared. A denial leaves things as they are.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    /**
     * 逆地理编码后保存地址；直辖市的市为空或“市辖区”时取省（上传时再换成“市辖区”），区县编码取邮编
     */
    private void setAddress(Location location) {
        // Empty defaults let a failed or empty geocoder lookup still save an address that holds
        // the coordinates.
        String province = "", city = "", town = "", line = "", adcode = "";
        try {
            // Asks for at most one result. Any exception is only printed, and the empty defaults
            // above remain.
            List<Address> list = new Geocoder(activity, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && list.size() > 0) {
                Address a = list.get(0);
                province = StringUtils.empty2Str(a.getAdminArea());
                // Example: locality "市辖区" with admin area "北京市" gives city "北京市", the same text as
                // the province.
                city = StringUtils.isEmpty(a.getLocality()) || "市辖区".equals(a.getLocality()) ? province : a.getLocality();
                town = StringUtils.empty2Str(a.getSubLocality());
                line = StringUtils.empty2Str(a.getAddressLine(0));
                adcode = StringUtils.empty2Str(a.getPostalCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saved even after a failed lookup. getAddress then becomes non-null and the map button
        // goes ahead with empty city and province.
        App.getInstance().setAdderssInfo(new AddressInfoBean(province, city, town, line, location.getLatitude(), location.getLongitude(), adcode));
        // btnBack can be null if the location callback arrives after the views are released. The
        // address above is saved either way.
        if (btnBack != null) {
            btnBack.setText(city);
        }
    }

    /**
     * 查找本市（或本省）的疾控接口地址，打开自助机/领取点地图
     */
    private void getCdc(final AddressInfoBean address) {
        // The parameter map is empty. The same timestamp is passed to paramsEncrypt and sent
        // alongside it.
        HashMap<String, String> map = new HashMap<>();
        long time = System.currentTimeMillis();
        DevRing.httpManager().commonRequest(DevRing.httpManager().getService(ApiServes.class).cdcAll(AESUtil.paramsEncrypt(map, time), time),
                new MBaseCommonObserver<ResultBean>(activity) {
                    @Override
                    public void showSuccess(Response<ResultBean> response) {
                        // Any errorcode other than "0" shows errorinfo and stops.
                        if (!"0".equals(response.body().getErrorcode())) {
                            showBaseDialog(response.body().getErrorinfo());
                            return;
                        }
                        CdcInfo cdc = null;
                        try {
                            // bizinfo decrypts to JSON array text. Each element is turned back
                            // into a string with + "" and parsed by Gson into a CdcInfo.
                            JSONArray array = new JSONArray(AESUtil.decrypt(response.body().getBizinfo()));
                            for (int i = 0; i < array.length(); i++) {
                                CdcInfo info = new Gson().fromJson(array.opt(i) + "", CdcInfo.class);
                                // A city match wins at once and ends the loop; otherwise the first
                                // province match is kept as a fallback. Example, for city A in
                                // province P: entries [P/B, P/A] first keep P/B, then switch to
                                // P/A and stop.
                                if (address.getCkusercity().equals(info.getCdccity())) {
                                    cdc = info;
                                    break;
                                }
                                if (cdc == null && address.getCkuserprovince().equals(info.getCdcprovince())) {
                                    cdc = info;
                                }
                            }
                        } catch (Exception e) {
                            // A decrypt or parse failure keeps whatever matched before it. If
                            // nothing matched, the flow ends in the not-available dialog below.
                            e.printStackTrace();
                        }
                        if (cdc == null) {
                            showBaseDialog("当前城市暂未开通服务");
                            return;
                        }
                        // The map screen gets the chosen entry's api url and the saved
                        // coordinates, not a fresh fix.
                        Intent intent = new Intent(activity, MapInfoActivity.class);
                        intent.putExtra("apiurl", cdc.getCdcapiurl());
                        intent.putExtra("lat", address.getLatutude());
                        intent.putExtra("lng", address.getLongitude());
                        startActivity(intent);
                    }

                    @Override
                    public void dialogErrMsg(String msg) {
                        // Failures reported by MBaseCommonObserver use the same dialog as server
                        // errors.
                        showBaseDialog(msg);
                    }
                }, RxLifecycleUtil.bindUntilEvent(this, FragmentEvent.DESTROY));
    }
}
