/*
 * Robolectric tests that drive the Bluetooth device list into DetectActivity and check a whole
 * detection run. The first test grants the Bluetooth and location permissions and stores an
 * address and a user in App. It taps the first row to connect and the second to open
 * DetectActivity with the reader name under "res". It then advances the main looper one second at
 * a time through the reader's advertisement, countdown and result, and compares the upload that
 * ServiceStandIn recorded with the screen. The second test checks the not-found message with
 * Bluetooth off, and that leaving the screen mid-search stops the scan.
 */
package com.obleren.khjc.view.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obleren.khjc.Host;
import com.obleren.khjc.R;
import com.obleren.khjc.app.App;
import com.obleren.khjc.bean.AddressInfoBean;
import com.obleren.khjc.bean.UserBean;
import com.obleren.khjc.stubs.ReaderStandIn;
import com.obleren.khjc.stubs.ServiceStandIn;
import com.obleren.khjc.view.detect.DetectionHisActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Direct detection from the device list, and its history button. */
@RunWith(RobolectricTestRunner.class)
public class DirectDetectTest {

    /**
     * Runs once before any test in the class, not before each, so whatever the service keeps
     * between calls is seen by both tests.
     */
    @BeforeClass
    public static void service() {
        Host.startService();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that has not been laid out, so callers
     * idle the main looper first or this throws NullPointerException.
     */
    private static TextView state(RecyclerView rows, int row) {
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.state);
    }

    @Test
    public void connectedRowDetectsUploadsAndShowsTheVerdict() {
        // The grants go to the shadow application, so every activity built afterwards sees them;
        // without them the list and detection screens take their permission paths instead of
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // DetectActivity reads this address and user when it builds the upload; the assertions
        // below get the city back as f8 and the phone as f99.
        App.getInstance().setAdderssInfo(new AddressInfoBean("浙江省", "杭州市", "上城区", "杭州市上城区东坡路60号", 30.25, 120.16, "330102"));
        App.getInstance().setUserBean(new UserBean.BizinfoDTO("U000001", "13800138000", "", "1", "138****8000", ""));
        ReaderStandIn reader = new ReaderStandIn("电子检测仪2", "AA:BB:CC:DD:EE:02").plain().result(0, 99);

        // setup() runs create, start and resume, so the list is already searching when the looper
        // is first idled.
        BlueToothScanActivity list = Robolectric.buildActivity(BlueToothScanActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Idling delivers the pending scan results to the adapter; only after this are rows 0 and
        // 1 laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接", state(rows, 0).getText().toString());
        // Rows are addressed by adapter position, so these checks depend on the order in which the
        // list places the two devices.
        state(rows, 0).performClick();
        assertEquals("正在匹配连接", ShadowToast.getTextOfLatestToast());
        assertEquals("已连接", state(rows, 1).getText().toString());
        state(rows, 1).performClick();
        // Robolectric only records the intent started by the tap, and the test builds
        // DetectActivity from it by hand; the reader name travels in the "res" extra.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("电子检测仪2", open.getStringExtra("res"));

        DetectActivity detect = Robolectric.buildActivity(DetectActivity.class, open).setup().get();
        // advertise returns true here because DetectActivity is searching; the second test expects
        // false once the screen has been destroyed.
        assertTrue(reader.advertise());
        // idleMainLooper advances the clock by one second and runs each task due by then, so
        // repeating timers fire once per step as on a device.
        for (int s = 0; s < 8; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals("HIV", detect.xmm.getText().toString());
        reader.start(30);
        for (int s = 0; s < 10; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // After start(30) and ten one-second steps, the countdown text must begin with 00:2; the
        // 25 further steps below carry it past the 30 given to start.
        assertTrue(detect.detection.getText().toString().startsWith("00:2"));
        for (int s = 0; s < 25; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Polls for up to 5000 ms until aoiid is filled, because the verdict fields are filled
        // only after the upload's reply; the timer alone is not enough.
        assertTrue(Host.idleUntil(() -> detect.aoiid.getText().length() > 0, 5000));

        // The last body the service received: f1 is the reader name, and aoiid and reagentbatchnum
        // must match what the screen shows.
        JsonObject upload = ServiceStandIn.lastUpload();
        assertEquals("电子检测仪2", upload.get("f1").getAsString());
        assertEquals("杭州市", upload.get("f8").getAsString());
        assertEquals("13800138000", upload.get("f99").getAsString());
        assertEquals(upload.get("aoiid").getAsString(), detect.aoiid.getText().toString());
        assertEquals(upload.get("reagentbatchnum").getAsString(), detect.reagentbatchnum.getText().toString());
        assertEquals("(阴性)", detect.state.getText().toString());

        // The title bar's right button leads to the detection history.
        detect.findViewById(R.id.flPrimaryRightBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetectionHisActivity.class.getName(), shadowOf(detect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchNeedsBluetoothAndEndsWithTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        // This reader is not told to advertise before the screen exists; it is only used at the
        // end to check that no search is left running.
        ReaderStandIn reader = new ReaderStandIn("电子检测仪2", "AA:BB:CC:DD:EE:02");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetectActivity.class).putExtra("res", "电子检测仪2");
        // 蓝牙关着：没有扫描器，提示未找到设备；搜索中离开时扫描随页面停下
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Turning off both the adapter and always-available BLE scanning leaves no scanner at all,
        // which is the case the not-found message covers.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        DetectActivity off = Robolectric.buildActivity(DetectActivity.class, open).setup().get();
        assertTrue(Host.screen(off).contains("未找到设备，请打开设备后重试！"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is back on, so setup() starts a search, and pause, stop or destroy must end
        // it; advertise then finds no listener and returns false.
        Robolectric.buildActivity(DetectActivity.class, open).setup().pause().stop().destroy();
        assertFalse(reader.advertise());
    }
}
