/*
 * Shows a map of self-service machines and pickup points in two tabs, and lets the user scan a
 * machine's QR code to have it dispense an item. On start the activity reads a base URL and the
 * user's coordinates from the intent, builds the two tab fragments, sets up the map, then fetches
 * both point lists. Each reply is decrypted, measured against the user's coordinates, sorted
 * nearest first, turned into markers and handed to its fragment. markers1 and markers2 keep the
 * same order as macList and shopList, and move relies on that order to open a marker by list
 * index. A scan runs a fixed chain: confirm dialog, device lookup, drive command, then a receipt
 * call to the main service, with each step started only from the previous step's success.
 */
package com.obleren.khjc.view.map;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.caltevel.library.baseadapter.BaseFragmentAdapter;
import com.caltevel.library.commonutils.LogUtil;
import com.caltevel.library.commonutils.PermissionsUtils;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.dialog.DialogUtil;
import com.caltevel.library.dialog.OnSweetClickListener;
import com.caltevel.library.dialog.SweetAlertDialog;
import com.caltevel.library.security.AESUtil;
import com.ljy.devring.DevRing;
import com.ljy.devring.util.RxLifecycleUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obleren.khjc.R;
import com.obleren.khjc.api.ApiDevice;
import com.obleren.khjc.api.ApiServes;
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.AppConstant;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.app.MBaseCommonObserver;
import com.obleren.khjc.bean.MacListBean;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.bean.ShopListBean;
import com.obleren.khjc.bean.device.DeviceListBean;
import com.obleren.khjc.bean.device.ResultBean2;
import com.obleren.khjc.zxing.ScanActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Response;

/**
 * Also acts as the map's info-window adapter and info-window click listener, but these are
 * registered only on the first location update.
 */
public class MapInfoActivity extends MBaseActivity implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpage)
    ViewPager viewpage;
    /**
     * Titles and fragments are paired by index: the first pair is the machine tab and the second
     * the pickup tab, in the order the adapter shows them.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.mapView)
    MapView mapview;
    /**
     * Base URL of the main service, read from the intent; every sermachine and freeshop request
     * path is appended to it.
     */
    String apiurl="";
    public static final int SCANQRDEIVE = 2336;


    /**
     * Storage and camera permissions checked before each scanner launch.
     */
    private String[] scanPerssions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AMap mAMap;
    /**
     * Filled from the latest server reply, cleared before each refill and kept sorted nearest
     * first; markers2 and markers1 mirror these lists by index.
     */
    List<ShopListBean> shopList = new ArrayList<>();
    List<MacListBean> macList = new ArrayList<>();

    @Override
    protected void initData() {
        // The MapView must get onCreate before init calls getMap, so this runs before anything
        // else touches the map.
        if (mapview != null) {
            mapview.onCreate(getSavedInstanceState());
        }
        Intent intent = getIntent();
        apiurl = intent.getStringExtra("apiurl");
        // Missing extras default to 0, so distances are then measured from latitude 0, longitude
        // 0.
        lat = intent.getDoubleExtra("lat",0);
        lng = intent.getDoubleExtra("lng",0);
        mTitles.add("自助机");
        mTitles.add("领取点");
        // Both fragments get the same base URL and coordinates as the activity.
        MapInfoFragment1 fragment1 = MapInfoFragment1.newInstance(1,apiurl,lat,lng);
        MapInfoFragment2 fragment2 = MapInfoFragment2.newInstance(2,apiurl,lat,lng);
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        viewpage.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles));
        tab.setupWithViewPager(viewpage);
        // init starts the two list requests, and their replies are handed to these same fragment
        // instances through setMacList and setShopList.
        init(fragment1,fragment2);
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_map_info;
    }
    @OnClick(R.id.rl_scan)
    public void click() {
        // The scanner opens only if the permission check passes and more than 2000 ms have passed
        // since the last launch. For example, taps at 10000 ms and 11500 ms open it once, because
        // the gap of 1500 is not over 2000.
        boolean permistion = PermissionsUtils.isCheck(activity, scanPerssions, 3);
        if ((System.currentTimeMillis() - mExitTime) > 2000 && permistion) {
            mExitTime = System.currentTimeMillis();
            startActivityForResult(new Intent(activity, ScanActivity.class), SCANQRDEIVE);
        }
    }

    /**
     * Time of the last scanner launch, used by the 2-second tap guard; it changes only when the
     * scanner actually starts.
     */
    long mExitTime = 0;

    /**
     * 用于接收返回回来的二维码；
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result carrying "codedContent" is treated as a
        // scan.
        if (resultCode == RESULT_OK && null != data) {
            String content = data.getStringExtra("codedContent");
            if (StringUtils.isEmpty(content)) {
                showBaseDialog("扫描结果为空");
                return;
            }
            String label="";
            // The device code is the last path segment. One trailing slash is dropped first, so
            // a/b/ABC123/ and a/b/ABC123 both give ABC123, and text with no slash is used whole
            // because lastIndexOf returns -1.
            if("/".equals(content.substring(content.length()-1))){
               content =  content.substring(0, content.length() - 1);
               label = content.substring(content.lastIndexOf("/")+1);
            }else{
                label = content.substring(content.lastIndexOf("/")+1);
            }
            String deviceCode = label;
            // The device lookup starts only from the confirm callback of this dialog.
            DialogUtil.showDialog(MapInfoActivity.this,"您确定要领取电子检测仪吗？",new OnSweetClickListener(){
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    getDeviceDetail(deviceCode);
                }
            } );



        }
    }

    /**
     * First step of the dispensing chain: looks up the scanned device on the device service. Its
     * base URL comes from the khjc.device system property or a built-in default, and its
     * parameters are encrypted by AppConstant rather than AESUtil.
     */
    private void getDeviceDetail(String code) {
        LinkedHashMap<String, Object>  parems =new LinkedHashMap<>();
        parems.put("deviceCode", ""+code);
        // The request is bound to the activity's DESTROY event, so the subscription is disposed
        // once the activity is destroyed; every request in this class uses the same binding.
        DevRing.httpManager().commonRequest(
                DevRing.httpManager().getService(ApiDevice.class).get(System.getProperty("khjc.device", "https://api.device-vendor.example") + "/open/device/get", AppConstant.paramsEncrypt(parems)),
                new MBaseCommonObserver<DeviceListBean>(MapInfoActivity.this, 0) {
                    @Override
                    public void showSuccess(Response<DeviceListBean> response) {
                        if (response.body().getResultCode()== 0){
                            List<DeviceListBean.DeviceListDTO> deviceList = response.body().getDeviceList();
                            if (deviceList.size()==0){
                                showBaseDialog("请扫描正确的二维码");
                                return;
                            }
                            // Only the first device in the reply is examined.
                            List<DeviceListBean.DeviceListDTO.CargoLocationsDTO> cargoLocations = deviceList.get(0).getCargoLocations();
                            int cargoNum = cargoLocations.isEmpty() ? -1 : cargoLocations.get(0).getCargoNum();
                            // Stays -1 unless a lane whose sensor status is Y, in any letter case,
                            // is found; -1 then means the machine is out of stock.
                            int cargoNumtemp = -1;
                            // 取第一个有货的货道
                            for (DeviceListBean.DeviceListDTO.CargoLocationsDTO cargoLocation : cargoLocations) {
                                if ("Y".equalsIgnoreCase(cargoLocation.getSensorStatus())){
                                    cargoNumtemp = cargoLocation.getCargoNum();
                                    break;
                                }
                            }
                            if (cargoNumtemp==-1){
                                showBaseDialog("自助机暂时缺货，待补货完后再试！");
                                return;
                            }
                            // Passes the scanned code and the chosen lane number on to the drive
                            // step.
                            scanFinish(code, cargoNumtemp);
                        } else{
                            showBaseDialog(response.body().getErrMsg());
                        }

                    }

                    @Override
                    public void dialogErrMsg(String errorMsg) {
                        showBaseDialog(errorMsg);
                    }
                }, RxLifecycleUtil.bindUntilEvent(MapInfoActivity.this, ActivityEvent.DESTROY)
        );
    }

    /**
     * Second step: sends the drive command for the device code and lane number. Only a result code
     * of 0 moves on to recording the receipt; anything else shows the error message.
     */
    private void scanFinish(String deviceId, int goodsId) {

        LinkedHashMap<String, Object> parems = new LinkedHashMap<>();
        parems.put("deviceCode", deviceId);
        parems.put("cargoNum", goodsId);
        DevRing.httpManager().commonRequest(
                DevRing.httpManager().getService(ApiDevice.class).cmdDrive(System.getProperty("khjc.device", "https://api.device-vendor.example") + "/open/device/cmd/drive", AppConstant.paramsEncrypt(parems)),
                new MBaseCommonObserver<ResultBean2>(this, 0) {
                    @Override
                    public void showSuccess(Response<ResultBean2> response) {
                        if (response.body().getResultCode() == 0) {
                            toJKZXsermachinereceive(deviceId);
                        }else {
                            showBaseDialog(response.body().getErrMsg());
                        }

                    }

                    @Override
                    public void dialogErrMsg(String errorMsg) {
                        showBaseDialog(errorMsg);
                    }
                }, RxLifecycleUtil.bindUntilEvent(MapInfoActivity.this, ActivityEvent.DESTROY)
        );
    }

    /**
     * Last step: reports the receipt to the main service. f2 is sent only when a user is logged
     * in, and f3 is always "1".
     */
    private void toJKZXsermachinereceive(String deviceId) {
        Map<String, Object> parems = new HashMap<>();
        parems.put("f1", deviceId+"");
        if (App.getInstance().getUserBean()!=null) {
            parems.put("f2", App.getInstance().getUserBean().getLoginid());
        }
        parems.put("f3", "1");
        // The same timestamp must both encrypt the parameters and be sent as its own argument, so
        // it is read once and used for both.
        long longtimes = System.currentTimeMillis();
        DevRing.httpManager().commonRequest(
                DevRing.httpManager().getService(ApiServes.class).sermachinereceive(apiurl+ "/self-service/sermachine/receive", AESUtil.paramsEncrypt(parems, longtimes), longtimes),
                new MBaseCommonObserver<ResultBean>(activity, 0) {
                    @Override
                    public void showSuccess(Response<ResultBean> response) {
                        // Error code 0 is success. 511 drops the stored token and user, treating
                        // the session as expired. Any other code shows the server's error info.
                        // Both list requests handle codes the same way.
                        if ("0".equals(response.body().getErrorcode())) {
                            showBaseDialog("出货成功！");

                        } else if ("511".equals(response.body().getErrorcode())) {
                            App.getInstance().setToken("");
                            App.getInstance().setUserBean(null);
                            showShortToast("登录信息已过期，请重新登录！");
                        }else {
                            showBaseDialog(response.body().getErrorinfo());
                        }
                    }

                    @Override
                    public void dialogErrMsg(String errorMsg) {
                        showBaseDialog(errorMsg);
                    }

                }, RxLifecycleUtil.bindUntilEvent(MapInfoActivity.this, ActivityEvent.DESTROY)
        );
    }

    /**
     * Loads all pickup points and turns them into red markers; unlike the machine list, this does
     * not move the camera.
     */
    private void getShopAll(MapInfoFragment2 fragment2) {
        Map<String, Object> parems = new HashMap<>();
        // f9 is sent as 0 for both list requests.
        parems.put("f9", "0");
        long longtimes = System.currentTimeMillis();
        DevRing.httpManager().commonRequest(
                DevRing.httpManager().getService(ApiServes.class).freeshopAll(apiurl+"/self-service/freeshop/all", AESUtil.paramsEncrypt(parems, longtimes), longtimes),
                new MBaseCommonObserver<ResultBean>(activity, 0) {
                    @Override
                    public void showSuccess(Response<ResultBean> response) {
                        if ("0".equals(response.body().getErrorcode())) {
                            try {
                                // The payload arrives encrypted in bizinfo and decrypts to a JSON
                                // array with one element per point.
                                String decrypt = AESUtil.decrypt(response.body().getBizinfo());
                                JSONArray array = new JSONArray(decrypt);
                                // Cleared before filling so the list reflects only this reply.
                                shopList.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    ShopListBean listBean = new Gson().fromJson(array.opt(i) + "", ShopListBean.class);
                                    // getDistance takes longitude first, then latitude. A point
                                    // whose coordinates are missing or unreadable is left out.
                                    try {
                                        listBean.setDist(getDistance(lng, lat, Double.parseDouble(listBean.getLongtitude()), Double.parseDouble(listBean.getLatitude())));
                                    } catch (RuntimeException e) {
                                        continue;
                                    }
                                    shopList.add(listBean);
                                }
//                               收货点距离从近到远排序
                                Collections.sort(shopList, new Comparator<ShopListBean>() {
                                    @Override
                                    public int compare(ShopListBean o1, ShopListBean o2) {
                                        // Ascending by whole meters: for 800 and 1200 the
                                        // difference is -400, so 800 comes first. getDistance
                                        // never returns a negative value, so the subtraction stays
                                        // within int range.
                                        return o1.getDist()-o2.getDist();
                                    }
                                });
                                for (int i = 0; i < shopList.size(); i++) {
                                    ShopListBean listBean = shopList.get(i);
                                    // Parsing the coordinates again cannot fail here, since every
                                    // entry left in the list already parsed the same strings in
                                    // the distance step.
                                    Marker marker =  mAMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(listBean.getLatitude()), Double.parseDouble(listBean.getLongtitude()))).title(listBean.getShopname() + "").snippet(listBean.getShopaddress() + "").visible(true)
                                            .draggable(false).icon(BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.food_shop_icon_red)))));
                                    // The bean is attached to the marker so getInfoWindow can fill
                                    // the window from it.
                                    marker.setObject(listBean);
                                    // Appending in sorted order keeps marker i in markers2 matched
                                    // to entry i in shopList, which move depends on.
                                    markers2.add(marker);
                                }
                                // If the reply cannot be parsed, the handler below catches it and
                                // this line is skipped, so the tab gets no list.
                                fragment2.setShopList(shopList);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("511".equals(response.body().getErrorcode())) {
                            App.getInstance().setToken("");
                            App.getInstance().setUserBean(null);
                            showShortToast("登录信息已过期，请重新登录！");
                        }else {
                            showBaseDialog(response.body().getErrorinfo());
                        }
                    }

                    @Override
                    public void dialogErrMsg(String errorMsg) {
                        showBaseDialog(errorMsg);
                    }

                }, RxLifecycleUtil.bindUntilEvent(MapInfoActivity.this, ActivityEvent.DESTROY)
        );
    }

    /**
     * The user's coordinates from the intent; every distance is measured from this point.
     */
    double lat, lng;

    /**
     * Loads all self-service machines the same way as getShopAll, with yellow markers, and then
     * centres the map on the nearest machine.
     */
    private void getSermachineAll(MapInfoFragment1 fragment1) {
        Map<String, Object> parems = new HashMap<>();
        parems.put("f9", "0");
        long longtimes = System.currentTimeMillis();
        DevRing.httpManager().commonRequest(
                DevRing.httpManager().getService(ApiServes.class).sermachineAll(apiurl+"/self-service/sermachine/all", AESUtil.paramsEncrypt(parems, longtimes), longtimes),
                new MBaseCommonObserver<ResultBean>(activity, 0) {
                    @Override
                    public void showSuccess(Response<ResultBean> response) {
                        if ("0".equals(response.body().getErrorcode())) {
                            try {
                                String decrypt = AESUtil.decrypt(response.body().getBizinfo());
                                JSONArray array = new JSONArray(decrypt);
                                macList.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    MacListBean listBean = new Gson().fromJson(array.opt(i) + "", MacListBean.class);
                                    // As with shops, a machine without readable coordinates is left out.
                                    try {
                                        listBean.setDist(getDistance(lng, lat, Double.parseDouble(listBean.getLongtitude()), Double.parseDouble(listBean.getLatitude())));
                                    } catch (RuntimeException e) {
                                        continue;
                                    }
                                    macList.add(listBean);
                                }
//                               自助机距离从近到远排序
                                Collections.sort(macList, new Comparator<MacListBean>() {
                                    @Override
                                    public int compare(MacListBean o1, MacListBean o2) {
                                        return o1.getDist()-o2.getDist();
                                    }
                                });
                                // As with shops, markers1 at index i belongs to macList at index i
                                // after sorting.
                                for (int i = 0; i < macList.size(); i++) {
                                    MacListBean listBean = macList.get(i);
                                    Marker marker =  mAMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(listBean.getLatitude()), Double.parseDouble(listBean.getLongtitude()))).title(listBean.getMacname() + "").snippet(listBean.getMacaddress() + "").visible(true)
                                            .draggable(false).icon(BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.food_shop_icon_yellow)))));
                                    marker.setObject(listBean);
                                    markers1.add(marker);
                                }

                                if(macList.size()>0){
                                    // After sorting, index 0 is the nearest machine, and type 1
                                    // selects markers1, so its info window opens at zoom 18. This
                                    // is skipped on an empty list, where index 0 would not exist.
                                    move(Double.parseDouble(macList.get(0).getLatitude()),Double.parseDouble(macList.get(0).getLongtitude()),1,0);
                                }
                                // Handed to the fragment only after sorting, so the tab lists
                                // machines nearest first.
                                fragment1.setMacList(macList);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }  else if ("511".equals(response.body().getErrorcode())) {
                            App.getInstance().setToken("");
                            App.getInstance().setUserBean(null);
                            showShortToast("登录信息已过期，请重新登录！");
                        } else {
                            showBaseDialog(response.body().getErrorinfo());
                        }
                    }
                    @Override
                   public void dialogErrMsg(String errorMsg) {
                        showBaseDialog(errorMsg);
                    }

                }, RxLifecycleUtil.bindUntilEvent(MapInfoActivity.this, ActivityEvent.DESTROY)
        );
    }

    /**
     * Takes longitude before latitude but passes latitude first to Location.distanceBetween, which
     * writes the distance in meters into result[0]. The cast drops the fraction, so 1234.9 m
     * becomes 1234.
     */
    public int getDistance(double lng1, double lat1, double lng2, double lat2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1,lng1,lat2,lng2,result);
         return (int)result[0];
    }

    /**
     * Sets up the map and then starts both list requests. Order matters: clear runs before the
     * requests, so it removes existing overlays but not the markers that the replies add later.
     */
    private void init(MapInfoFragment1 fragment1, MapInfoFragment2 fragment2) {
        if (mAMap == null) {
            mAMap = mapview.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(true);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // Transparent stroke and fill, together with a width of 0, leave the circle around the
        // location point invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0)); // 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0)); // 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        // Zoom 13 is the starting view; move later zooms to 18 to show a single point.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(true);
        // Runs on each location update, but only the first one registers the info-window adapter
        // and click listener, because position moves from -2 to -1 and the check then fails.
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                LogUtil.e("====" + position + "==" + location);
                {
                    if (position == -2) {
                        addMapMarker(location);
                        position++;
                    }


                }
            }
        });

        if (mAMap != null) {
            mAMap.clear();
        }
        getSermachineAll(fragment1);
        getShopAll(fragment2);
    }

/**
 * Starts at -2 so only the first location update passes the listener's check; the listener's
 * increment is the only change made to it in this class.
 */
int position = -2;
    // 设置信息窗口适配器
    private void addMapMarker(Location location) {
        mAMap.setInfoWindowAdapter(this);
        // 设置点击监听事件
        mAMap.setOnInfoWindowClickListener(this);
    }
    /**
     * Markers in the same order as macList and shopList, read by list index in move.
     */
    List<Marker> markers1 = new ArrayList<>();
    List<Marker> markers2 = new ArrayList<>();
    /**
     * Centres the map on the given point, zooms to 18, and opens the info window of marker
     * position in markers1 when type is 1, or in markers2 otherwise. Here position is a list
     * index, not the field of the same name, and it must be below that list's size.
     */
    public void move(Double latitude, Double longitude,int type,int position) {
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));// 改变地图中心点
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        if(type ==1){
            markers1.get(position).showInfoWindow();
        }else {
            markers2.get(position).showInfoWindow();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the map state to the MapView; initData passes the saved state back to it
        // through onCreate.
        if (mapview != null) {
            mapview.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the activity's own teardown runs.
        if (mapview != null) {
            mapview.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public View getInfoWindow(final Marker marker) {

        // A new view is inflated for every window shown; the phone field starts hidden and is made
        // visible only for pickup points.
        View view = LayoutInflater.from(MapInfoActivity.this).inflate(R.layout.map_info_window, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView phone = view.findViewById(R.id.phone);
        phone.setVisibility(View.GONE);
        TextView address = view.findViewById(R.id.address);
        Object object = marker.getObject();
        // The type of the bean attached to the marker decides the content: shops show name,
        // address and phone, machines show name and address, and any other object leaves the
        // fields as inflated.
        if(object instanceof ShopListBean){
            ShopListBean shopListBean = (ShopListBean)object ;
            address.setText(shopListBean.getShopaddress());
            tv_name.setText(shopListBean.getShopname());
            phone.setText(shopListBean.getShoptel());
            phone.setVisibility(View.VISIBLE);
        }else if(object instanceof MacListBean){
            phone.setVisibility(View.GONE);
            MacListBean macListBean = (MacListBean)object ;
            address.setText(macListBean.getMacaddress());
            tv_name.setText(macListBean.getMacname());
        }

        return view;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking an info window toggles it between shown and hidden.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow always supplies the complete window.
        return null;
    }
}
