/*
 * Drives MainActivity under Robolectric against ServiceStandIn to check tab switching, the
 * double-back exit, the notification and consent dialogs, the version check with its
 * download-and-install path, and the home tab's location and map flows. Before each test, fresh()
 * restarts the service, drops the tab singletons and empties the CityGeocoder answer, so every
 * MainActivity gets fresh data and new fragments. main() builds the activity and runs the main
 * looper for up to five seconds until App holds a version answer. Tests that need a second startup
 * call fresh() themselves in between.
 */
package com.obleren.khjc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.obleren.khjc.app.App;
import com.obleren.khjc.bean.AddressInfoBean;
import com.obleren.khjc.bean.VersionBean;
import com.obleren.khjc.main.Fragment1;
import com.obleren.khjc.main.Fragment3;
import com.obleren.khjc.main.Fragment4;
import com.obleren.khjc.stubs.ServiceStandIn;
import com.obleren.khjc.view.map.MapInfoActivity;
import com.obleren.khjc.view.step.Step1Activity;
import com.obleren.khjc.view.web.WebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.obleren.khjc.Host.click;
import static com.obleren.khjc.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (tabs, back, first run, consent, version check) and the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.CityGeocoder.class)
public class MainScreenTest {

    /** The platform geocoder has no service here; ShadowGeocoder keeps its answer per instance and Fragment1 makes a new one each time. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Shared by every Geocoder instance, so whichever one Fragment1 creates returns the list
         * set here. An empty list means no address is found.
         */
        static List<Address> found = new ArrayList<>();

        /**
         * The coordinates and maxResults are ignored; each call returns the same shared list.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void service() {
        // Started at class level so the service is up before the first test's application starts;
        // fresh() then restarts it for each test.
        Host.startService();
    }

    @Before
    public void fresh() {
        Host.startService();
        Host.newTabs();
        CityGeocoder.found = new ArrayList<>();
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is ignored: after five seconds the test goes on, and its own asserts report
        // the failure.
        Host.idleUntil(() -> App.getInstance().getHandwareVersion() != null, 5000);
        return main;
    }

    private static Address address(String province, String city, String district) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        // The address line joins province, city and district plus "1号", which the home test later
        // expects as the full address.
        a.setAddressLine(0, province + city + district + "1号");
        a.setPostalCode("310000");
        return a;
    }

    private void locatedAt(double lat, double lng, Address found) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Only the last known GPS fix is set, and the home tab reads it once location permission
        // comes back granted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        CityGeocoder.found = Collections.singletonList(found);
    }

    @Test
    public void tabsSwitchWithTheirIconAndColour() {
        // 旧首页销毁后，新首页用新的标签页
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment3 old = Fragment3.fragment;
        // The first activity is destroyed, and the second must build a new Fragment3 rather than
        // reuse the static one left behind.
        before.pause().stop().destroy();
        MainActivity main = main();
        assertNotSame(old, Fragment3.fragment);
        TextView text1 = main.findViewById(R.id.main_text1);
        TextView text4 = main.findViewById(R.id.main_text4);
        int selected = ContextCompat.getColor(main, R.color.main_select);
        int normal = ContextCompat.getColor(main, R.color.black9);
        assertEquals(selected, text1.getCurrentTextColor());
        assertEquals(normal, text4.getCurrentTextColor());
        assertTrue(Fragment1.fragment.isVisible());

        // Tapping tab4 swaps both the text colours and the icons: image4 then shows home1 and
        // image1 shows mine.
        click(main.findViewById(R.id.tab4));
        assertTrue(Fragment4.fragment.isVisible());
        assertFalse(Fragment1.fragment.isVisible());
        assertEquals(selected, text4.getCurrentTextColor());
        assertEquals(normal, text1.getCurrentTextColor());
        assertEquals(R.drawable.home1, shadowOf(((ImageView) main.findViewById(R.id.main_image4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.mine, shadowOf(((ImageView) main.findViewById(R.id.main_image1)).getDrawable()).getCreatedFromResId());

        click(main.findViewById(R.id.tab3));
        assertTrue(Fragment3.fragment.isVisible());
        assertFalse(Fragment4.fragment.isVisible());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only warns with a toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // After more than two seconds the next press counts as a first press again and only warns;
        // the third press comes right after it and exits.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstRunAsksToAllowNotifications() {
        // With yinsiTrue stored as false the consent dialog does not show, so the notification
        // prompt is the dialog on screen.
        agreed();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = main();
        assertTrue(Host.screen(main).contains("请关闭屏蔽通知或打开软件通知消息"));
        click(find(main, "确定"));
        Intent settings = shadowOf(main).getNextStartedActivity();
        // 确定 must open the notification settings for this app's package.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        int shown = ShadowDialog.getShownDialogs().size();
        // A second startup shows no new dialog, so the prompt appears only on the first run even
        // though notifications are still off.
        fresh();
        main();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void consentAskedUntilAgreed() {
        MainActivity main = main();
        // With nothing stored for consent, the consent dialog is the latest one at startup.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(Host.screen(main).contains("个人信息保护指引"));
        // The yinsi link opens the user agreement and the fuwu link opens the privacy policy, each
        // in WebActivity with its URL taken from App.
        click(consent.findViewById(R.id.yinsi));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户服务协议", page.getStringExtra("title"));
        assertEquals(App.getInstance().getUserAgreementUrl(), page.getStringExtra("url"));
        click(consent.findViewById(R.id.fuwu));
        assertEquals(App.getInstance().getPrivacyPolicyUrl(), shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        click(consent.findViewById(R.id.no));
        // Declining consent closes the app.
        assertTrue(main.isFinishing());

        fresh();
        ServiceStandIn.setLatestVersion("1.4.0");
        main = main();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // With a newer version announced, the update dialog opens after the consent dialog, so
        // consent is second to last. The update is dismissed first and then consent is accepted.
        consent = shown.get(shown.size() - 2);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no));
        click(consent.findViewById(R.id.yes));
        assertFalse(consent.isShowing());
        assertFalse(main.isFinishing());
        int before = ShadowDialog.getShownDialogs().size();
        fresh();
        main();
        // Once consent is accepted, a new startup shows no new dialog.
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        agreed();
        main();
        // With consent given and the service's default version, startup shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        fresh();
        ServiceStandIn.setLatestVersion("1.4.0");
        MainActivity main = main();
        Dialog update = ShadowDialog.getLatestDialog();
        String screen = Host.screen(main);
        // The update dialog names the new version with a "V" prefix, lists its notes and offers to
        // postpone.
        assertTrue(screen, screen.contains("V1.4.0") && screen.contains("修复已知问题") && screen.contains("下次再说"));
        // yes2 opens the download link in a browser with ACTION_VIEW; no closes this optional
        // update's dialog and keeps the app running.
        click(update.findViewById(R.id.yes2));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(App.getInstance().getHandwareVersion().getAndroiddownloadlink(), browser.getDataString());
        click(update.findViewById(R.id.no));
        assertFalse(update.isShowing());
        assertFalse(main.isFinishing());

        // Version 2.0 with androidmustupdated "0" is treated as a forced update: the decline text
        // changes, and declining finishes the activity.
        VersionBean.BizinfoDTO must = new Gson().fromJson("{\"androidversionnumber\":\"2.0\",\"androidmustupdated\":\"0\"}", VersionBean.BizinfoDTO.class);
        main.initUp(must, 0);
        assertTrue(Host.screen(main).contains("残忍拒绝"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDownloadsThenInstalls() throws Exception {
        agreed();
        ServiceStandIn.setLatestVersion("1.4.0");
        MainActivity main = main();
        View yes = ShadowDialog.getLatestDialog().findViewById(R.id.yes);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // Without permission to install packages, the tap first asks to allow unknown sources and
        // then opens that settings page for a result.
        click(yes);
        assertTrue(Host.screen(main).contains("安装未知应用程序"));
        click(find(main, "确定"));
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // as on a device, the public folders lie in external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With install and storage permissions granted, the tap enqueues a download of the link
        // under mTaskId and disables the button until the download ends.
        click(yes);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(main.mTaskId);
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        assertEquals(App.getInstance().getHandwareVersion().getAndroiddownloadlink(), download.getUri().toString());
        assertFalse(yes.isEnabled());

        // An empty file is written where the request points, the download is marked successful and
        // the completion broadcast is sent.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), download.getDestination().getLastPathSegment());
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // With a condition that is already true, idleUntil runs the main looper once, which
        // delivers the broadcast.
        Host.idleUntil(() -> true, 0);
        Intent install = shadowOf(main).getNextStartedActivity();
        // The activity then starts the installer with a FileProvider URI and enables the button
        // again.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.obleren.khjc.fileprovider", install.getData().getAuthority());
        assertTrue(yes.isEnabled());
    }

    @Test
    public void homeLocatesOnceAllowedAndOpensTheGuideAndTheMap() {
        locatedAt(30.2741, 120.1551, address("浙江省", "杭州市", "拱墅区"));
        MainActivity main = main();
        // There is no address yet because location permission has not been granted.
        assertNull(App.getInstance().getAddress());
        // the home tab asks for location and the user allows it; the answer comes back to MainActivity
        Intent asked = shadowOf(main).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        // The requested permission names are granted and returned as the request's result, as if
        // the user had answered the system dialog.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        // The geocoder answer is copied into App's address: province, city, district, full line,
        // coordinates, and the postal code as adcode.
        AddressInfoBean a = App.getInstance().getAddress();
        assertEquals("浙江省", a.getCkuserprovince());
        assertEquals("杭州市", a.getCkusercity());
        assertEquals("拱墅区", a.getCkusertown());
        assertEquals("浙江省杭州市拱墅区1号", a.getCkuseraddress());
        assertEquals(30.2741, a.getLatutude(), 1e-9);
        assertEquals(120.1551, a.getLongitude(), 1e-9);
        assertEquals("310000", a.getAdcode());
        View home = Fragment1.fragment.getView();
        // The home tab shows the located city in its btnBack view.
        assertEquals("杭州市", ((TextView) home.findViewById(R.id.btnBack)).getText().toString());

        click(home.findViewById(R.id.btn));
        assertEquals(Step1Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The map tap for Hangzhou starts MapInfoActivity with a service path ending in /cdc/1 and
        // the located coordinates.
        Intent map = openMap(main);
        assertEquals(MapInfoActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("apiurl").endsWith("/cdc/1"));
        assertEquals(30.2741, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(120.1551, map.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void municipalityCityAndServiceLookup() {
        // Permission is granted up front but there is no last known fix, so the address appears
        // only after a location update arrives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CityGeocoder.found = Collections.singletonList(address("上海市", "市辖区", "黄浦区"));
        MainActivity main = main();
        assertNull(App.getInstance().getAddress());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Host.idleUntil(() -> App.getInstance().getAddress() != null, 2000);
        // For Shanghai the geocoder gives 市辖区 as the city, and the province name is shown and
        // stored as the city instead; the service path ends in /cdc/2.
        assertEquals("上海市", App.getInstance().getAddress().getCkusercity());
        assertEquals("上海市", ((TextView) Fragment1.fragment.getView().findViewById(R.id.btnBack)).getText().toString());
        assertTrue(openMap(main).getStringExtra("apiurl").endsWith("/cdc/2"));

        relocate(address("浙江省", "宁波市", "海曙区"));
        // Ningbo, like Hangzhou, gets the path ending in /cdc/1.
        assertTrue(openMap(main).getStringExtra("apiurl").endsWith("/cdc/1"));

        relocate(address("广东省", "广州市", "天河区"));
        click(Fragment1.fragment.getView().findViewById(R.id.map));
        // For Guangzhou the map tap ends in the no-service message and starts no activity.
        assertTrue(Host.idleUntil(() -> Host.screen(main).contains("当前城市暂未开通服务"), 5000));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Forgets the address and taps map, which locates again first. */
    private void relocate(Address found) {
        // Clearing the address makes the map tap locate again. It toasts that locating is in
        // progress, and the new geocoder answer is already stored by the time the click returns.
        App.getInstance().setAdderssInfo(null);
        CityGeocoder.found = Collections.singletonList(found);
        click(Fragment1.fragment.getView().findViewById(R.id.map));
        assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(found.getAdminArea(), App.getInstance().getAddress().getCkuserprovince());
    }

    private Intent openMap(MainActivity main) {
        click(Fragment1.fragment.getView().findViewById(R.id.map));
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it took, because getNextStartedActivity
        // removes that intent from the queue.
        Host.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        return started[0];
    }

    private void agreed() {
        // Storing yinsiTrue as false keeps the consent dialog from showing at startup.
        SharedPreferencesUtil.put(app, "yinsiTrue", false);
    }
}
