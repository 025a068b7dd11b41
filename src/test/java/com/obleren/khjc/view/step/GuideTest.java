/*
 * Robolectric tests that walk the test-kit guide from MainActivity through Step1 to Step8 and on
 * to ResultActivity, with ReaderStandIn answering over Bluetooth. Before each test, phone() grants
 * Bluetooth, location, camera and storage, turns the adapter on and stores an address; the service
 * is started once for the class. next and click follow the intent Robolectric recorded into a
 * newly built activity. reading skips the early steps by building Step5ConnActivity from a scan
 * result and Step7 directly, then returns the Step8 controller. seconds() moves time one second
 * per step so the screens' timers fire. The tests cover QR parsing, finding the reader, the
 * countdown saved under endTime, the key taken from the reader name, firmware download and packet
 * upload, and the result screen.
 */
package com.obleren.khjc.view.step;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.obleren.khjc.Host;
import com.obleren.khjc.MainActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.app.App;
import com.obleren.khjc.bean.AddressInfoBean;
import com.obleren.khjc.bean.UserBean;
import com.obleren.khjc.stubs.ReaderStandIn;
import com.obleren.khjc.stubs.ServiceStandIn;
import com.obleren.khjc.view.ResultActivity;
import com.obleren.khjc.zxing.ScanActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test guide, reading the test, the reader's firmware update, the result. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * The two storage permissions, granted or denied together when a test needs the firmware path
     * to ask for them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void service() {
        Host.startService();
    }

    @Before
    public void phone() {
        // Runs before each test, so a test that turns Bluetooth off or denies storage does not
        // affect the next one.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // 首页定位后存下的地址（Fragment1）
        App.getInstance().setAdderssInfo(new AddressInfoBean("浙江省", "杭州市", "上城区", "杭州市上城区东坡路60号", 30.25, 120.16, "330102"));
    }

    /**
     * Fails unless the last started intent targets cls, then builds and resumes that activity;
     * getNextStartedActivity removes the intent from Robolectric's queue, so each intent is
     * followed only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the step's button and opens the screen it starts. */
    private static <T extends Activity> T click(Activity step, Class<T> cls) {
        Host.click(step.findViewById(R.id.btn));
        return next(step, cls);
    }

    /**
     * Returns whatever Step4's button starts; with Bluetooth on and the camera granted, that is
     * the scanner intent to answer with receiveResult.
     */
    private static Intent scan(Step4Activity s4) {
        Host.click(s4.findViewById(R.id.btn));
        return shadowOf(s4).getNextStartedActivity();
    }

    /**
     * Advances one second n times rather than n seconds at once, so a repeating timer runs once
     * per step as it would on a device.
     */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * The tip view holds the step's protocol log, where tests look for lines such as the 0x9002
     * test-item reply.
     */
    private static String log(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tip)).getText().toString();
    }

    /**
     * Joins the hour and minute fields as hh:mm; for example, a 60-second countdown a few seconds
     * in reads 00:5x.
     */
    private static String clock(Step8Activity s8) {
        return s8.hh.getText() + ":" + s8.mm.getText();
    }

    /** The guide from Step4's scan result "name,12345678" with the reader found, through Step7 to Step8. */
    private ActivityController<Step8Activity> reading(ReaderStandIn reader, String name) {
        // Only the creation of Step5ConnActivity is needed here; Step7 is built without extras,
        // and Step8 is built from the intent that Step7's button started.
        Intent scanned = new Intent(app, Step5ConnActivity.class).putExtra("res", name).putExtra("no", "12345678");
        Robolectric.buildActivity(Step5ConnActivity.class, scanned).setup();
        // advertise succeeds only while a search is running, so this assertion fails if
        // Step5ConnActivity did not start one.
        assertTrue(reader.advertise());
        Step7Activity s7 = Robolectric.buildActivity(Step7Activity.class).setup().get();
        Host.click(s7.findViewById(R.id.btn));
        // Returns the controller rather than the activity so a test can drive Step8's lifecycle
        // itself, as the countdown test does when it leaves and returns.
        return Robolectric.buildActivity(Step8Activity.class, shadowOf(s7).getNextStartedActivity()).setup();
    }

    @Test
    public void guideLeadsFromHomeToTheReading() {
        ReaderStandIn reader = new ReaderStandIn("READER01", "AA:BB:CC:DD:EE:01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From home, each step's btn leads to the next step up to Step4; next fails at once if a
        // button starts anything else.
        Host.click(main.findViewById(R.id.btn));
        Activity step = next(main, Step1Activity.class);
        step = click(step, Step2Activity.class);
        step = click(step, Step3Activity.class);
        Step4Activity s4 = click(step, Step4Activity.class);

        // 蓝牙未开：先请求打开，同意后扫码
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Host.click(s4.findViewById(R.id.btn));
        Intent enable = shadowOf(s4).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(s4).receiveResult(enable, Activity.RESULT_OK, null);
        Intent scan = shadowOf(s4).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // Scanned text has the form name,number; Step4 passes the name on as res and the number as
        // no.
        shadowOf(s4).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "READER01,12345678"));

        Step5ConnActivity conn = next(s4, Step5ConnActivity.class);
        assertTrue(reader.advertise());
        step = click(conn, Step5Activity.class);
        step = click(step, Step6Activity.class);
        Step7Activity s7 = click(step, Step7Activity.class);

        // Step8 下载固件前要存储权限
        shadowOf(app).denyPermissions(STORAGE);
        Host.click(s7.findViewById(R.id.btn));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(s7).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(STORAGE);
        Step8Activity s8 = click(s7, Step8Activity.class);
        assertTrue(Host.screen(s8).contains("设备编号：12345678"));
        assertTrue(reader.advertise());
        // Three seconds let Step8 connect and ask for the test item, whose 0x9002 reply is logged.
        seconds(3);
        assertTrue(log(s8).contains("0x9002返回的检测项目HIV"));
    }

    @Test
    public void qrTextMustBeNameCommaNumber() {
        Step4Activity s4 = Robolectric.buildActivity(Step4Activity.class).setup().get();
        // Each refused text shows its message and starts nothing: no comma, a number with
        // non-digits (the message quotes only that part), an empty name, more than one comma, and
        // an empty result.
        String[][] refused = {{"READER01", "请扫描正确的二维码READER01"}, {"READER01,12a", "请扫描正确的硬件二维码12a"},
                {",123", "请扫描正确的二维码,123"}, {"READER01,1,2", "请扫描正确的二维码READER01,1,2"}, {"", "扫描结果为空"}};
        for (String[] code : refused) {
            shadowOf(s4).receiveResult(scan(s4), Activity.RESULT_OK, new Intent().putExtra("codedContent", code[0]));
            assertTrue(code[0], Host.screen(s4).contains(code[1]));
            assertNull(shadowOf(s4).getNextStartedActivity());
        }
        // Spaces around both parts are trimmed, so this text yields res READER01 and no 42.
        shadowOf(s4).receiveResult(scan(s4), Activity.RESULT_OK, new Intent().putExtra("codedContent", " READER01 , 42 "));
        Intent conn = shadowOf(s4).getNextStartedActivity();
        assertEquals("READER01", conn.getStringExtra("res"));
        assertEquals("42", conn.getStringExtra("no"));
    }

    @Test
    public void readerIsFoundByNameOrAddressElseNotFound() {
        ReaderStandIn reader = new ReaderStandIn("READER01", "AA:BB:CC:DD:EE:01");
        ReaderStandIn unnamed = new ReaderStandIn("", "AA:BB:CC:DD:EE:02");
        // A lower-case address without colons is accepted as res and still matches the named
        // reader at AA:BB:CC:DD:EE:01.
        Intent byAddress = new Intent(app, Step5ConnActivity.class).putExtra("res", "aabbccddee01").putExtra("no", "1");
        Step5ConnActivity conn = Robolectric.buildActivity(Step5ConnActivity.class, byAddress).setup().get();
        unnamed.advertise();
        reader.advertise();
        Host.click(conn.findViewById(R.id.btn));
        assertEquals(Step5Activity.class.getName(), shadowOf(conn).getNextStartedActivity().getComponent().getClassName());

        // 没有名称的设备即使地址相同也不算
        Intent other = new Intent(app, Step5ConnActivity.class).putExtra("res", "AA:BB:CC:DD:EE:02").putExtra("no", "1");
        conn = Robolectric.buildActivity(Step5ConnActivity.class, other).setup().get();
        unnamed.advertise();
        Host.click(conn.findViewById(R.id.btn));
        assertNull(shadowOf(conn).getNextStartedActivity());
        assertTrue(Host.screen(conn).contains("未找到设备，请打开设备后重试！"));
        // After the dialog is dismissed, the message shows again within ten seconds; only the
        // confirm button finishes the screen.
        ShadowDialog.getLatestDialog().dismiss();
        seconds(10);
        assertTrue(Host.screen(conn).contains("未找到设备，请打开设备后重试！"));
        Host.click(Host.find(conn, "确定"));
        assertTrue(conn.isFinishing());
    }

    @Test
    public void searchNeedsBluetoothAndEndsWithTheScreen() {
        ReaderStandIn reader = new ReaderStandIn("READER01", "AA:BB:CC:DD:EE:01");
        Intent scanned = new Intent(app, Step5ConnActivity.class).putExtra("res", "READER01").putExtra("no", "12345678");
        // 蓝牙又被关掉：没有扫描器，提示未找到设备
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With no scanner, both Step5ConnActivity and a bare Step8 show the not-found message.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        Step5ConnActivity off = Robolectric.buildActivity(Step5ConnActivity.class, scanned).setup().get();
        assertTrue(Host.screen(off).contains("未找到设备，请打开设备后重试！"));
        Step8Activity off8 = Robolectric.buildActivity(Step8Activity.class).setup().get();
        assertTrue(Host.screen(off8).contains("未找到设备，请打开设备后重试！"));

        // 搜索中离开：扫描随页面一起停下
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Both screens run their whole lifecycle with Bluetooth on; advertise returning false
        // shows that neither left a search running.
        Robolectric.buildActivity(Step5ConnActivity.class, scanned).setup().pause().stop().destroy();
        Robolectric.buildActivity(Step8Activity.class).setup().pause().stop().destroy();
        assertFalse(reader.advertise());
    }

    @Test
    public void readingTheTestUploadsTheVerdictAndShowsIt() {
        // The upload reports this user's phone as f99.
        App.getInstance().setUserBean(new UserBean.BizinfoDTO("U000001", "13800138000", "", "1", "138****8000", ""));
        // The upload below reports result(1, 1234) as f11 = 1 and f3 = 1234.
        ReaderStandIn reader = new ReaderStandIn("READER01", "AA:BB:CC:DD:EE:01").result(1, 1234);
        ActivityController<Step8Activity> first = reading(reader, "READER01");
        assertTrue(reader.advertise());
        seconds(12);
        // 未开始检测：每5秒再查0x9004
        assertEquals(3, log(first.get()).split("未开始检测").length);
        reader.start(60);
        seconds(6);
        assertTrue(clock(first.get()).startsWith("00:5"));
        // endTime is stored as the device number, then =, then the end time in epoch milliseconds,
        // the same form the restore test writes by hand.
        assertTrue(SharedPreferencesUtil.get(app, "endTime", "").startsWith("12345678="));

        // 离开再回来：倒计时按存下的结束时间接着走
        Host.click(Host.find(first.get(), "返回"));
        first.pause().stop().destroy();
        Step8Activity s8 = reading(reader, "READER01").get();
        seconds(2);
        assertTrue(log(s8).contains("结束剩余"));
        assertTrue(clock(s8).startsWith("00:5"));
        assertTrue(reader.advertise());
        // Sixty seconds carry the countdown past its end; the test then waits up to 5000 ms for
        // Step8 to start the next screen.
        seconds(60);
        assertTrue(Host.idleUntil(() -> shadowOf(s8).peekNextStartedActivity() != null, 5000));

        JsonObject upload = ServiceStandIn.lastUpload();
        assertEquals("12345678", upload.get("f1").getAsString());
        assertEquals("1", upload.get("f11").getAsString());
        assertEquals("1234", upload.get("f3").getAsString());
        assertEquals("杭州市", upload.get("f8").getAsString());
        assertEquals("13800138000", upload.get("f99").getAsString());
        // endTime is cleared once the result has been read, so a later visit does not resume a
        // finished countdown.
        assertEquals("", SharedPreferencesUtil.get(app, "endTime", ""));
        Intent shown = shadowOf(s8).getNextStartedActivity();
        // The result screen receives the upload's checkresultdescript as its result extra; for
        // this reading it shows the yang picture and the retest advice.
        assertEquals(upload.get("checkresultdescript").getAsString(), shown.getStringExtra("result"));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shown).setup().get();
        assertEquals(R.drawable.yang, shadowOf(((ImageView) result.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        assertTrue(Host.screen(result).contains("设备编号：12345678"));
        assertTrue(Host.screen(result).contains("请到艾滋病免费咨询检测门诊( VCT )\n或医疗机构复检"));

        // 点日志复制
        Host.click(s8.findViewById(R.id.tip));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(log(s8), clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownIsRestoredOnlyForTheSameReaderBeforeItsEnd() {
        SharedPreferencesUtil.put(app, "no", "12345678");
        SharedPreferencesUtil.put(app, "endTime", "99999999=" + (System.currentTimeMillis() + 30000));
        // The saved end belongs to the number before =, and 99999999 differs from the stored no,
        // so the 30 seconds left are ignored and the clock stays 00:00; this Step8 has no scan
        // extras and asks for a rescan.
        Step8Activity other = Robolectric.buildActivity(Step8Activity.class).setup().get();
        assertTrue(Host.screen(other).contains("蓝牙数据未找到，请重新扫描二维码！"));
        seconds(2);
        assertEquals("00:00", clock(other));
        assertFalse(log(other).contains("倒计时结束"));

        // The matching number with an end five seconds in the past skips the countdown and goes
        // straight to reading the result.
        SharedPreferencesUtil.put(app, "endTime", "12345678=" + (System.currentTimeMillis() - 5000));
        Step8Activity over = Robolectric.buildActivity(Step8Activity.class).setup().get();
        seconds(2);
        assertTrue(log(over).contains("倒计时结束，读取检测结果"));
    }

    @Test
    public void keyIsSevenZerosAndTheNamesLastNineBytes() {
        // 名称长于9字节；读到旧版本时用户不更新，接着读检测项目
        ReaderStandIn longName = new ReaderStandIn("KHJC-READER-0001", "AA:BB:CC:DD:EE:03").firmware("0.9.0");
        Step8Activity s8 = reading(longName, "KHJC-READER-0001").get();
        assertTrue(Host.idleUntil(() -> App.getInstance().getHandwareVersion() != null, 5000));
        assertTrue(longName.advertise());
        seconds(3);
        // The key is 16 bytes. For KHJC-READER-0001, the last nine name bytes are ADER-0001, hex
        // 41 44 45 52 2D 30 30 30 31, after seven zero bytes. The log prints each byte in hex
        // followed by 、.
        assertTrue(log(s8).contains("获取到key为00、00、00、00、00、00、00、41、44、45、52、2D、30、30、30、31、\n"));
        assertTrue(log(s8).contains("0x9001返回的版本号0.9.0"));
        Host.click(Host.find(s8, "取消"));
        seconds(2);
        assertTrue(log(s8).contains("0x9002返回的检测项目HIV"));

        ReaderStandIn shortName = new ReaderStandIn("R1", "AA:BB:CC:DD:EE:04");
        Step8Activity short8 = reading(shortName, "R1").get();
        assertTrue(shortName.advertise());
        seconds(3);
        // A two-byte name is left-padded with fourteen zero bytes, so R1 gives 52 31 at the end.
        assertTrue(log(short8).contains("获取到key为00、00、00、00、00、00、00、00、00、00、00、00、00、00、52、31、\n"));
        assertTrue(log(short8).contains("0x9002返回的检测项目HIV"));
    }

    @Test
    public void olderReaderIsUpdatedPacketByPacket() throws Exception {
        ReaderStandIn reader = new ReaderStandIn("READER01", "AA:BB:CC:DD:EE:01").firmware("0.9.0").failAck(2);
        Step8Activity s8 = reading(reader, "READER01").get();
        // Before the reader has reported a version and the 0x09 header has been written, manual
        // send is refused with a toast.
        Host.click(Host.find(s8, "发送"));
        assertEquals("请先写入09指令", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.idleUntil(() -> App.getInstance().getHandwareVersion() != null, 5000));
        assertTrue(reader.advertise());
        seconds(3);
        assertTrue(Host.screen(s8).contains("检测到硬件更新，是否更新？"));
        Host.click(Host.find(s8, "确定"));

        // 下载管理器把服务给的 .bin 放到请求的位置，再广播下载完成；文件不在时提示下载有误
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is looked up by the task id Step8 keeps in mTaskId; its URI is the
        // khjc.server base plus download/reader_1.0.0.bin.
        DownloadManager.Request request = shadowOf(dm).getRequest(s8.mTaskId);
        assertEquals(System.getProperty("khjc.server") + "download/reader_1.0.0.bin", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertTrue(Host.idleUntil(() -> Host.screen(s8).contains("下载文件有误，请稍后重试！"), 5000));
        Host.click(Host.find(s8, "确定"));
        // 300 bytes split into three 100-byte packets; Random(1) keeps the content the same on
        // every run.
        byte[] bin = new byte[300];
        new Random(1).nextBytes(bin);
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bin);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // 0x09 包头，再发 100 字节的 0x0A 包；第2包应答失败后从第1包重发
        assertTrue(Host.idleUntil(() -> log(s8).contains("包已发完"), 10000));
        // After the failed acknowledgement and the restart, the reader reports 3 packets and holds
        // bytes equal to the file, so the whole image arrived in order.
        assertEquals(3, reader.getPackets());
        assertArrayEquals(bin, reader.getFirmware());
        assertTrue(log(s8).contains("0x0a返回通知： b3=0\n失败，开始执行0x0a,第1个"));

        // 手动发送第 n 包
        s8.sjbNum.setText("");
        Host.click(Host.find(s8, "发送"));
        assertEquals("数据包最小1", ShadowToast.getTextOfLatestToast());
        s8.sjbNum.setText("4");
        Host.click(Host.find(s8, "发送"));
        assertEquals("数据包最大3", ShadowToast.getTextOfLatestToast());
        // Sending packet 1 alone leaves the reader with exactly the first 100 bytes, and the field
        // moves on to 2 for the next send.
        s8.sjbNum.setText("1");
        Host.click(Host.find(s8, "发送"));
        assertTrue(Host.idleUntil(() -> reader.getPackets() == 1, 5000));
        assertArrayEquals(Arrays.copyOf(bin, 100), reader.getFirmware());
        assertEquals("2", s8.sjbNum.getText().toString());
    }

    @Test
    public void resultShowsPictureAndAdviceAndLeads() {
        // The result extra picks the picture and advice: 0 shows yin with the err view gone, 2
        // shows result3 with the retest advice, and the reading test covers yang.
        Intent negative = new Intent(app, ResultActivity.class).putExtra("result", "0").putExtra("no", "12345678").putExtra("stateStr", "阴性");
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, negative).setup().get();
        assertEquals(R.drawable.yin, shadowOf(((ImageView) result.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, result.findViewById(R.id.err).getVisibility());
        assertTrue(Host.screen(result).contains("设备编号：12345678"));
        // 返回首页 starts MainActivity, while the plain 返回 button only finishes the screen.
        Host.click(Host.find(result, "返回首页"));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        Host.click(Host.find(result, "返回"));
        assertTrue(result.isFinishing());

        Intent unsure = new Intent(app, ResultActivity.class).putExtra("result", "2").putExtra("no", "12345678").putExtra("stateStr", "不确定");
        result = Robolectric.buildActivity(ResultActivity.class, unsure).setup().get();
        assertEquals(R.drawable.result3, shadowOf(((ImageView) result.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        assertTrue(Host.screen(result).contains("建议重复测试\n或到专业检测中心复诊"));
    }
}
