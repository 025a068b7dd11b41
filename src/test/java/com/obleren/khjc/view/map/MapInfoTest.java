/*
 * Robolectric tests for MapInfoActivity, which loads self-service machines into tab 0 and pickup
 * points into tab 1 from the local service and marks both on an AMap map. open builds the screen
 * with the service URL and a user position, then waits until both lists hold two rows. rows and
 * assertCentredAt read the lists and the map camera; tapping a row re-centres the camera and opens
 * that item's marker window. scan and claim drive the QR path: the scan button starts ScanActivity
 * for a result, the decoded text is fed back, the confirmation is accepted, and the text of the
 * next dialog is returned while ServiceStandIn.kitsLeft shows the stock.
 */
package com.obleren.khjc.view.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.model.CameraPosition;
import com.obleren.khjc.Host;
import com.obleren.khjc.R;
import com.obleren.khjc.stubs.ServiceStandIn;
import com.obleren.khjc.zxing.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Machines and pickup points on the map and in the lists, claiming a kit by scanning a machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // every row of both lists on screen
public class MapInfoTest {

    /** Fresh stock for each test (the claims take kits). */
    @Before
    public void service() {
        // Runs before each test, not once per class, so kits taken by a claim in one test are
        // restocked before the next.
        Host.startService();
    }

    /** The screen as Fragment1 opens it: the local service's cdcapiurl and the user's place. */
    private MapInfoActivity open(double lat, double lng) {
        // The service base comes from the khjc.server system property with cdc/1 appended; the
        // user's position goes in as lat and lng extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapInfoActivity.class)
                .putExtra("apiurl", System.getProperty("khjc.server") + "cdc/1")
                .putExtra("lat", lat)
                .putExtra("lng", lng);
        MapInfoActivity map = Robolectric.buildActivity(MapInfoActivity.class, intent).setup().get();
        // The lists fill from service replies, so this waits up to 5000 ms for two rows in each
        // tab; every later helper assumes both lists are populated.
        assertTrue(Host.idleUntil(() -> list(map, 0).getChildCount() == 2 && list(map, 1).getChildCount() == 2, 5000));
        return map;
    }

    private static RecyclerView list(MapInfoActivity map, int tab) {
        // Fragments are taken by index, so tab 0 is the machines fragment and tab 1 the pickup
        // points, in the order the activity adds them.
        return map.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.serverRecycler);
    }

    /** Each row of a tab as "name distance" (machines: "name distance kits-left"). */
    private static List<String> rows(MapInfoActivity map, int tab) {
        List<String> rows = new ArrayList<>();
        // Reads the attached child views rather than the adapter data, so it reports what is
        // actually on screen.
        for (int i = 0; i < list(map, tab).getChildCount(); i++) {
            View row = list(map, tab).getChildAt(i);
            // Only machine rows carry yunum, added as a third part; pickup rows give just name and
            // distance.
            rows.add(text(row, R.id.macname) + " " + text(row, R.id.distance) + (tab == 0 ? " " + text(row, R.id.yunum) : ""));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertCentredAt(MapInfoActivity map, double lat, double lng) {
        // Position is compared within 1e-4 degrees, roughly ten metres, and zoom within 0.01,
        // since both pass through floating point.
        CameraPosition camera = map.mapview.getMap().getCameraPosition();
        assertEquals(lat, camera.target.latitude, 1e-4);
        assertEquals(lng, camera.target.longitude, 1e-4);
        assertEquals(18f, camera.zoom, 0.01f);
    }

    @Test
    public void mapShowsMachinesAndPointsNearestFirst() {
        // From this position both lists are sorted by distance, 1.1km before 5.1km and 3.6km
        // before 9.8km, and the marker lists follow the same order, so row i matches marker i.
        MapInfoActivity map = open(30.25, 120.20);
        assertEquals(Arrays.asList("钱江新城自助机 1.1km 0", "武林广场自助机 5.1km 3"), rows(map, 0));
        assertEquals(Arrays.asList("湖滨社区卫生服务中心 3.6km", "西溪社区卫生服务中心 9.8km"), rows(map, 1));
        assertEquals(2, map.markers1.size());
        assertEquals(2, map.markers2.size());
        // the nearest machine is centred and its window open
        assertCentredAt(map, 30.2467, 120.2103);
        assertTrue(map.markers1.get(0).isInfoWindowShown());

        // Tapping the second machine row moves the camera to that machine; the test then polls up
        // to 2000 ms for markers1 entry 1 to show its window.
        list(map, 0).getChildAt(1).performClick();
        assertCentredAt(map, 30.2741, 120.1551);
        assertTrue(Host.idleUntil(() -> map.markers1.get(1).isInfoWindowShown(), 2000));
        assertEquals("武林广场自助机", map.markers1.get(1).getTitle());

        // Tab 1 is selected first so the pickup list is the visible one; its markers are in
        // markers2 and carry the address as their snippet.
        map.tab.getTabAt(1).select();
        list(map, 1).getChildAt(1).performClick();
        assertCentredAt(map, 30.2820, 120.1050);
        assertTrue(Host.idleUntil(() -> map.markers2.get(1).isInfoWindowShown(), 2000));
        assertEquals("杭州市西湖区文二西路700号", map.markers2.get(1).getSnippet());
    }

    /** Opens the scanner from rl_scan the way the user does and returns its request. */
    private ShadowActivity.IntentForResult scan(MapInfoActivity map) {
        // Camera and storage grants let rl_scan start ScanActivity directly instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        map.findViewById(R.id.rl_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        // The activity's SCANQRDEIVE request code is what lets its onActivityResult pick out the
        // scanner's reply.
        assertEquals(MapInfoActivity.SCANQRDEIVE, request.requestCode);
        return request;
    }

    /** The scanner returns the machine's QR code, the user confirms; returns what the screen then says. */
    private String claim(MapInfoActivity map, ShadowActivity.IntentForResult request, String code) {
        // The reply is delivered against the original request intent, with the decoded text in
        // codedContent, as ScanActivity returns it.
        shadowOf(map).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Host.screen(map).contains("您确定要领取电子检测仪吗？"));
        Host.click(Host.find(map, "确定"));
        // The service's answer appears in a dialog other than the confirmation, so this waits for
        // a different, showing dialog before reading the screen.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return Host.screen(map);
    }

    @Test
    public void scanningAMachineClaimsAKit() {
        MapInfoActivity map = open(30.25, 120.20);
        ShadowActivity.IntentForResult request = scan(map);
        // M001 starts with three kits; one successful claim leaves two.
        assertEquals(3, ServiceStandIn.kitsLeft("M001"));
        assertTrue(claim(map, request, "https://khjc.example/qr/M001").contains("出货成功！"));
        assertEquals(2, ServiceStandIn.kitsLeft("M001"));
    }

    @Test
    public void claimSaysOutOfStockAndWrongCode() {
        MapInfoActivity map = open(30.25, 120.20);
        ShadowActivity.IntentForResult request = scan(map);
        // A trailing slash still resolves to M002, which has no stock, so the claim is refused and
        // its count stays 0; M999 is unknown and gets the wrong-code message. The same request is
        // reused for both claims, since only its intent is needed to deliver a result.
        assertTrue(claim(map, request, "https://khjc.example/qr/M002/").contains("自助机暂时缺货，待补货完后再试！"));
        assertEquals(0, ServiceStandIn.kitsLeft("M002"));
        assertTrue(claim(map, request, "https://khjc.example/qr/M999").contains("请扫描正确的二维码"));
    }
}
