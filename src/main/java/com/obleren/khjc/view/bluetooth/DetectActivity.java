/*
 * Connects to a Bluetooth LE test device named by the launching intent, reads a fixed chain of
 * GATT characteristics, counts down the test time, then uploads the result with location data and
 * shows the server's verdict. initData starts a scan of up to 10 s; onScanResult or the timeout
 * Runnable then connects through connectGatt, and the GATT callback reports to the screen mainly
 * through myHandler messages and logTv. Every characteristic read goes through readC, which posts
 * a READ message handled on the main thread. The read order is HANDLE_0x2A00 (only when no is
 * empty), then 0x9002, then 0x9004 (polled until started), then 0x9007, a countdown of DELETE_TIME
 * ticks, then 0x9005, and finally toUpData. The countdown end is saved in shared preferences so
 * that onResume can resume it.
 */
package com.obleren.khjc.view.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.caltevel.library.commonutils.LogUtil;
import com.caltevel.library.commonutils.MoneyUtil;
import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.commonutils.TimeUtil;
import com.caltevel.library.dialog.DialogUtil;
import com.caltevel.library.dialog.OnSweetClickListener;
import com.caltevel.library.dialog.SweetAlertDialog;
import com.caltevel.library.security.AESUtil;
import com.ljy.devring.DevRing;
import com.ljy.devring.util.RxLifecycleUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obleren.khjc.MainActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.api.ApiServes;
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.AppConstant;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.app.MBaseCommonObserver;
import com.obleren.khjc.bean.BleDev;
import com.obleren.khjc.bean.BlueReadBean;
import com.obleren.khjc.bean.JcResultBean;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.utils.Bytes2TempUtil;
import com.obleren.khjc.view.detect.DetectionHisActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import retrofit2.Response;

/**
 * The GATT callbacks run off the main thread, so views are mostly changed through myHandler
 * messages or logTv rather than directly.
 */
public class DetectActivity extends MBaseActivity {
    @BindView(R.id.info)
    TextView info;
    /**
     * Target identifier from the "res" extra; it is compared case-insensitively with a device's
     * address, its name, or its address with all colons removed.
     */
    String scanRes = "";
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.detection)
    TextView detection;
    @BindView(R.id.aoiid)
    TextView aoiid;
    @BindView(R.id.reagentbatchnum)
    TextView reagentbatchnum;
    @BindView(R.id.jubing)
    TextView jubing;
    @BindView(R.id.xmm)
    TextView xmm;
    @BindView(R.id.resultState)
    LinearLayout resultState;
    @BindView(R.id.state)
    TextView state;

    /**
     * Scan timeout posted 10 s after the scan starts. If no match came first, it stops the scan
     * and lets connBlue choose from the devices collected so far, or show the not-found dialog.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            bluetoothLeScanner.stopScan(mScanCallback);
            logTv("停止扫描,开始匹配连接：" + scanRes);
            connBlue();
        }
    };

    /**
     * Runs before every connectGatt so an earlier client is not left open. disconnect drops the
     * link and close frees the client; the null check covers the first connection.
     */
    private void closeConn() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
    }

    /**
     * initPrams must run before startConn, because scan matching reads scanRes and
     * onServicesDiscovered branches on no.
     */
    @Override
    protected void initData() {
        tip.setMovementMethod(new ScrollingMovementMethod());
        initPrams();
        startConn();
    }

    /**
     * Location values from the intent that toUpData sends as f4 to f9.
     */
    String address;
    String area;
    String city;
    double latutude;
    double longitude;
    String province;

    /**
     * Missing string extras come back as null, and missing coordinates default to 0. An empty no
     * makes the read chain fetch the number from HANDLE_0x2A00 first.
     */
    private void initPrams() {
        scanRes = getIntent().getStringExtra("res");
        no = getIntent().getStringExtra("no");
        info.setText(no);

        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("address");
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latutude = getIntent().getDoubleExtra("latutude", 0);
        LogUtil.e(province + city + area + address + latutude + "," + longitude);
    }

    private BluetoothLeScanner bluetoothLeScanner;

    /**
     * Shows the progress dialog and starts an unfiltered LE scan; matching happens in
     * mScanCallback, or in connBlue once the timeout fires.
     */
    private void startConn() {
        mStartProgressDialog("正在连接蓝牙，请稍后！");
        logTv("正在连接蓝牙，请稍后！");
        // Scan results are collected in mDevices until a match is found or the 10 s timeout fires.
        // With Bluetooth off, or no adapter, there is no scanner and nothing can be found.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothLeScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            connBlue();
            return;
        }
        bluetoothLeScanner.startScan(mScanCallback);
        // The matching removeCallbacks in onScanResult cancels this timeout once the target is
        // seen.
        myHandler.postDelayed(run, 10000);
    }

    /**
     * Walks the collected devices and connects to the first one that matches scanRes. For example,
     * scanRes "AABBCCDDEEFF" matches address "aa:bb:cc:dd:ee:ff" through the colon-free form, and
     * "AA:BB:CC:DD:EE:FF" matches it directly. The same method serves as the reconnect path after
     * status 133, using the list from the earlier scan without a new scan.
     */
    private void connBlue() {
        boolean isFind = false;
        for (BleDev devItem : mDevices) {
            BluetoothDevice bluetoothDevice = devItem.dev;
            String address = devItem.dev.getAddress().replaceAll(":", "");
            String scanResStr = scanRes.replaceAll(":", "");
            if (scanRes.equalsIgnoreCase(devItem.dev.getAddress()) || scanRes.equalsIgnoreCase(devItem.dev.getName()) || scanResStr.equalsIgnoreCase(address)) {
                isFind = true;
                logTv("找到了，直接连接：" + scanRes);
                closeConn();
                // autoConnect is false, so this is a direct connection attempt whose result
                // arrives in onConnectionStateChange.
                mBluetoothGatt = bluetoothDevice.connectGatt(DetectActivity.this, false, mBluetoothGattCallback);
                break;
            }
        }
        // With no match, the loading dialog is closed and the user is told to switch the device
        // on. No rescan is started.
        if (!isFind) {
            Message message = Message.obtain();
            // Dismisses the progress dialog before the "not found" dialog is shown.
            message.what = STOPLOAD;
            myHandler.sendMessage(message);
            logTv("未找到设备，请打开设备后重试：" + scanRes);
            DialogUtil.showDialog(this, "未找到设备，请打开设备后重试！", new OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                }
            }, false);
        }
    }


    /**
     * Named devices seen during the scan. Duplicates are filtered through BleDev's equality, and
     * the list is never cleared in this class.
     */
    private final List<BleDev> mDevices = new ArrayList<>();
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BleDev bleDev = new BleDev(result.getDevice(), result);
            // Devices without a name are dropped before they are stored, so such a device can
            // never be matched, not even by its address.
            if (result.getDevice().getName() == null || "".equals(result.getDevice().getName())) {
                return;
            }
            // Only a device's first sighting is logged and compared with scanRes; later scan
            // results for it are ignored.
            if (!mDevices.contains(bleDev)) {
                mDevices.add(bleDev);
                logTv("扫描中，发现设备：" + bleDev.dev.getName() + "地址：" + bleDev.dev.getAddress());
                Log.e("onScanResult", ": " + result);
                String address = bleDev.dev.getAddress().replaceAll(":", "");
                String scanResStr = scanRes.replaceAll(":", "");
                // A device that matches none of the three forms leaves the scan running.
                if (!scanRes.equalsIgnoreCase(bleDev.dev.getAddress()) && !scanRes.equalsIgnoreCase(bleDev.dev.getName()) && !scanResStr.equalsIgnoreCase(address)) {
                    return;
                }
                // Cancelling the timeout stops run from stopping the scan again and calling
                // connBlue for a second connection.
                myHandler.removeCallbacks(run);

                logTv("设备码相同：停止扫描，开始连接");
                bluetoothLeScanner.stopScan(mScanCallback);
                closeConn();
                mBluetoothGatt = bleDev.dev.connectGatt(DetectActivity.this, false, mBluetoothGattCallback);
            }
        }
    };

    /**
     * The current GATT client, replaced on each connectGatt. The READ handler and write both use
     * it.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Gate checked by getGattService; it is set only on a successful connect and cleared on every
     * disconnect or error.
     */
    boolean isConnected = false;

    /**
     * Makes sure the read chain starts once per connection even if services are discovered again;
     * it is reset whenever the link drops.
     */
    boolean isStratRead = false;
    /**
     * Allows one reconnect after status 133 for the life of the activity, because nothing in this
     * class resets it.
     */
    boolean isRetry = false;
    public BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        // A successful connect starts service discovery and shows a progress message. A clean
        // disconnect or an error resets the connection flags and closes the client.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            String desc = "";
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    isConnected = true;
                    // Discovery completes in onServicesDiscovered, which starts the read chain.
                    gatt.discoverServices();
                    desc = String.format("与[%s]连接蓝牙成功，正在读取数据", device);
                    Message message = Message.obtain();
                    // The progress dialog now shows this description.
                    message.what = STARTLOAD;
                    message.obj = desc;
                    myHandler.sendMessage(message);
                } else {
                    isConnected = false;
                    isStratRead = false;
                    closeConn();
                    desc = String.format("与[%s]连接断开", device);
                    Message message = Message.obtain();
                    // The disconnect is shown as a toast.
                    message.what = SHOWMSG;
                    message.obj = desc;
                    myHandler.sendMessage(message);
                }
            } else {
                isConnected = false;
                isStratRead = false;
                closeConn();
                logTv("连接出错,断开连接");
                gatt.disconnect();
                gatt.close();
                // Status 133 gets one reconnect through connBlue; after that it is only logged.
                // Any other status goes to CONNERROR. On the 133 path desc stays empty, so the
                // final logTv adds a blank line.
                if (status == 133) {
                    if (!isRetry) {
                        isRetry = true;
                        logTv("重新连接");
                        connBlue();
                    } else {
                        logTv("已经重试过，请断开蓝牙后开启重试！");
                    }

                } else {
                    desc = String.format("与[%s]连接出错,错误码:" + status, device);

                    Message message = Message.obtain();
                    // The handler shows a fixed dialog and stops the countdown; desc itself is only
                    // logged.
                    message.what = CONNERROR;
                    message.obj = desc;
                    myHandler.sendMessage(message);
                }
            }
            logTv(desc);
        }

        // Writes every discovered service, characteristic and descriptor UUID to the on-screen
        // log, then starts the read chain. A non-success status does nothing.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (BluetoothGattService gattService : gatt.getServices()) {
                    StringBuilder sb = new StringBuilder("UUIDs={\n" + "S=" + gattService.getUuid().toString());
                    for (BluetoothGattCharacteristic c : gattService.getCharacteristics()) {
                        sb.append(",\nC=").append(c.getUuid());
                        for (BluetoothGattDescriptor d : c.getDescriptors()) {
                            sb.append(",\nD=").append(d.getUuid());
                        }
                    }
                    sb.append("}");
                    logTv("发现服务：" + sb.toString());
                }
                if (!isStratRead) {
                    isStratRead = true;
                    // When no came from the intent, the HANDLE_0x2A00 read is skipped and the
                    // chain starts at the test-item characteristic.
                    if (StringUtils.isEmpty(no)) {
                        readC(AppConstant.HANDLE_0x1800, AppConstant.HANDLE_0x2A00);
                    } else {
                        logTv("读取检测项目");
                        readC(AppConstant.HANDLE_0x9000, AppConstant.HANDLE_0x9002);
                    }
                }
            }

        }

        // Dispatches on the characteristic UUID; each branch either schedules the next read in the
        // chain or hands data to myHandler. The status argument is only logged.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            byte[] value = characteristic.getValue();
            Message message = Message.obtain();
            // Every read result, including an empty one, dismisses the loading dialog.
            message.what = STOPLOAD;
            myHandler.sendMessage(message);
            if (value != null && value.length != 0) {
                String valueStr = "";
                // Joins the signed byte values with colons, for example {1, -2, 3} gives "1:-2:3";
                // a byte of 0xFE prints as -2.
                for (int index = 0; index < value.length; index++) {
                    valueStr += value[index] + (index == value.length - 1 ? "" : ":");
                }
                Log.e("读取Characteristic", String.format("onCharacteristicRead: %s,%s,%s ", uuid, status, valueStr));

                if (AppConstant.HANDLE_0x2A00.equals(uuid)) {
                    logTv("读取结果：0x2A00返回的唯一编号" + (Bytes2TempUtil.bytesToStr(value) + "==" + valueStr));
                    Message message1 = Message.obtain();
                    message1.what = LOADINFO;
                    // 2000, 9002 and 9007 are arg1 tags that the LOADINFO case uses to choose
                    // which field to update.
                    message1.arg1 = 2000;
                    message1.obj = Bytes2TempUtil.bytesToStr(value);
                    myHandler.sendMessage(message1);
                    logTv("继续读取检测项目");
                    readC(AppConstant.HANDLE_0x9000, AppConstant.HANDLE_0x9002);
                } else if (AppConstant.HANDLE_0x9002.equals(uuid)) {
                    logTv("读取结果：0x9002返回的检测项目" + (Bytes2TempUtil.bytesToStr(value) + "==" + valueStr));
                    Message message1 = Message.obtain();
                    message1.what = LOADINFO;
                    message1.arg1 = 9002;
                    message1.obj = Bytes2TempUtil.bytesToStr(value);
                    myHandler.sendMessage(message1);
                    logTv("继续读取检测状态");
                    readC(AppConstant.HANDLE_0x9000, AppConstant.HANDLE_0x9004);
                } else if (AppConstant.HANDLE_0x9004.equals(uuid)) {
                    // A first byte of 1 moves on to the countdown read. Any other value re-polls
                    // 0x9004 after 5 s, and removeMessages(READ) first drops any pending READ so
                    // that only one poll stays queued.
                    if (1 == value[0]) {
                        logTv("读取结果：0x9004返回的=" + valueStr + "=已开始检测，继续读取倒计时");
                        readC(AppConstant.HANDLE_0x9000, AppConstant.HANDLE_0x9007);
                    } else {
                        logTv("读取结果：0x9004返回的：" + value[0] + "==" + (value[0] == 0 ? "未开始检测" : "未知状态") + ",等待5秒后重新查询状态");
                        Message message1 = Message.obtain();
                        message1.what = READ;
                        message1.obj = new BlueReadBean(AppConstant.HANDLE_0x9000, AppConstant.HANDLE_0x9004);
                        myHandler.removeMessages(READ);
                        myHandler.sendMessageDelayed(message1, 5000);
                    }
                } else if (AppConstant.HANDLE_0x9005.equals(uuid)) {
                    // The result must be exactly 5 bytes: byte 0 is the result state and bytes 1
                    // to 4 go to bytesToInt2. Any other length stops with an error dialog and no
                    // upload.
                    if (value.length != 5) {
                        showBaseDialog("读取结果数据出错");
                        logTv("读取结果：读取结果数据出错：=="+valueStr);
                        return;
                    }
                    byte[] byTime = new byte[]{value[1], value[2], value[3], value[4]};
                    int i = Bytes2TempUtil.bytesToInt2(byTime);
                    logTv("读取结果：0x9005返回的结果状态：" + value[0] + ",过程值：" + i + "==" + valueStr);
                    Message message1 = Message.obtain();
                    // arg1 and arg2 become result and downTimeCount in toUpData.
                    message1.what = FINISHDATA;
                    // value[0] is a signed Java byte, so arg1 lies between -128 and 127.
                    message1.arg1 = value[0];
                    message1.arg2 = i;
                    myHandler.sendMessage(message1);
                } else if (AppConstant.HANDLE_0x9007.equals(uuid)) {

                    // The countdown bytes are turned into an integer number of seconds, which the
                    // LOADINFO 9007 case uses.
                    logTv("读取结果：0x9007返回倒计时的" + (Bytes2TempUtil.bytesToInt2(value) + "==" + valueStr));
                    Message message1 = Message.obtain();
                    message1.what = LOADINFO;
                    message1.arg1 = 9007;
                    message1.obj = Bytes2TempUtil.bytesToInt2(value);
                    myHandler.sendMessage(message1);
                }
            } else {
                logTv("读取结果：" + uuid + "返回空数据");
            }
        }

        // Only logs the written bytes; nothing in this class waits for a write to complete.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            byte[] value = characteristic.getValue();
            String valueStr = "";
            for (int index = 0; index < value.length; index++) {
                valueStr += value[index] + (index == value.length - 1 ? "" : ":");
            }
            Log.e("写入Characteristic", String.format("onCharacteristicRead: %s,%s,%s ", uuid, status, valueStr));
        }

        // Only logs notified values; no state changes.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            UUID uuid = characteristic.getUuid();
            byte[] value = characteristic.getValue();
            String valueStr = "";
            for (int index = 0; index < value.length; index++) {
                valueStr += value[index] + (index == value.length - 1 ? "" : ":");
            }
            Log.e("通知Characteristic", String.format("onCharacteristicRead: %s,%s ", uuid, valueStr));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        }


    };
    /**
     * Remaining countdown seconds. It is set from the 0x9007 read or from the saved end time in
     * onResume, and reduced by one on each DELETE_TIME tick.
     */
    private int time = 10;
    /**
     * Device or test number from the intent, or filled from HANDLE_0x2A00. It keys the saved end
     * time and is sent as f1.
     */
    String no = "";
    String pici = "";

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it runs on
     * the main looper. That lets the GATT callbacks hand UI work and reads to the main thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // One tick per second. Removing pending ticks before posting the next one keeps a
                // single tick queued even when 0x9007 and onResume both start the countdown.
                // Starting at 3, the ticks show 2, then 1, then set "00:00" and read 0x9005.
                case DELETE_TIME:
                    time--;
                    if (time <= 0) {
                        time = 0;
                        detection.setText("00:00");
                        myHandler.removeMessages(DELETE_TIME);
                        logTv("倒计时结束，读取检测结果");
                        readC(AppConstant.HANDLE_0x9000, AppConstant.HANDLE_0x9005);
                    } else {
                        String mFriendlyDuration = TimeUtil.getFriendlyMusicDuration(time * 1000);
                        detection.setText("" + mFriendlyDuration);
                        myHandler.removeMessages(DELETE_TIME);
                        myHandler.sendEmptyMessageDelayed(DELETE_TIME, 1000);
                    }


                    break;
                // Performs the deferred read. A missing service has already produced a toast from
                // getGattService, and an exception during lookup or read is shown as a dialog
                // naming the characteristic UUID.
                case READ:
                    BlueReadBean obj = (BlueReadBean) msg.obj;
                    BluetoothGattService service = getGattService(obj.getServiceUuid());
                    if (service != null) {
                        try {
                            BluetoothGattCharacteristic characteristic = service.getCharacteristic(obj.getCharacteristicUuid());
                            mBluetoothGatt.readCharacteristic(characteristic);
                        } catch (Exception e) {
                            mSancelDialogForLoading();
                            showBaseDialog("暂未找到此项通知UUID：" + (obj.getCharacteristicUuid()));
                        }


                    } else {
                        Log.e("==", "service是空");
                        mSancelDialogForLoading();
                    }

                    break;
                // Shows a fixed dialog and stops the countdown so that no result read follows.
                case CONNERROR:
                    showBaseDialog("请检测设备是否正常运行，或重新扫描进入！");
                    myHandler.removeMessages(DELETE_TIME);
                    break;
                case FINISHDATA:
                    mSancelDialogForLoading();
                    toUpData(msg.arg1, msg.arg2);
                    break;

                // LOADINFO uses arg1 to choose the target: 2000 stores no, 9002 shows the test
                // item, and 9007 starts the countdown.
                case LOADINFO:
                    switch (msg.arg1) {
                        case 2000:
                            no = String.valueOf(msg.obj);
                            break;
                        case 9002:
                            xmm.setText(String.valueOf(msg.obj));
                            break;
                        case 9007:
                            // For example, 59 seconds gives 60000 ms. The end time is saved as
                            // "no=millis", which onResume splits on "=", so a no that contains "="
                            // will not be restored.
                            long countdownMillis = 1000 * (Integer.parseInt(String.valueOf(msg.obj)) + 1);
                            long endTime = System.currentTimeMillis() + countdownMillis;
                            Log.e("当前时间戳", System.currentTimeMillis() + "==" + endTime);
                            SharedPreferencesUtil.put(DetectActivity.this, "endTime", no + "=" + endTime);

                            // The on-screen countdown starts from the value parsed here, not from
                            // the saved end time.
                            time = MoneyUtil.MoneyFomatWithT2Int(String.valueOf(msg.obj));
                            myHandler.removeMessages(DELETE_TIME);
                            myHandler.sendEmptyMessageDelayed(DELETE_TIME, 1000);
                            break;
                    }

                    break;
                case SHOWMSG:
                    showShortToast(msg.obj + "");
                    break;

                // String.valueOf turns a null obj into "null", so only an empty string becomes an
                // empty message.
                case STARTLOAD:

                    mStartProgressDialog(StringUtils.isEmpty(String.valueOf(msg.obj)) ? "" : String.valueOf(msg.obj));
                    break;
                case STOPLOAD:
                    mSancelDialogForLoading();
                    break;


            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each read is posted to the main thread 500 ms later instead of being issued directly from
     * the GATT callback, so the chain's reads are spaced out and all run in the READ case.
     */
    private void readC(UUID serviceUuid, UUID characteristicUuid) {
        Message message = Message.obtain();
        message.what = READ;
        message.obj = new BlueReadBean(serviceUuid, characteristicUuid);
        myHandler.sendMessageDelayed(message, 500);
    }


    /**
     * Returns null and shows a toast when not connected or when the service is missing, so callers
     * must check the result for null.
     */
    private BluetoothGattService getGattService(UUID uuid) {
        if (!isConnected) {
            Message message = Message.obtain();
            message.what = SHOWMSG;
            message.obj = "没有连接蓝牙，请重试";
            myHandler.sendMessage(message);
            return null;
        }
        BluetoothGattService service = mBluetoothGatt.getService(uuid);
        if (service == null) {
            Message message = Message.obtain();
            message.what = SHOWMSG;
            message.obj = "没有找到服务UUID=" + uuid;
            myHandler.sendMessage(message);
        }
        return service;
    }

    //写数据给蓝牙
    public void write(UUID uuid, byte[] w) {
        BluetoothGattService service = getGattService(AppConstant.HANDLE_0x9000);
        if (service != null) {
            BluetoothGattCharacteristic gattCharacteristic = service.getCharacteristic(uuid);

            gattCharacteristic.setValue(w);

            mBluetoothGatt.writeCharacteristic(gattCharacteristic);
        }
    }

    /**
     * Message.what codes for myHandler; they only need to differ from one another.
     */
    public static final int CONNERROR = 100;
    public static final int DELETE_TIME = 101;
    public static final int READ = 99;
    public static final int FINISHDATA = 999;
    public static final int STARTLOAD = 102;
    public static final int STOPLOAD = 103;
    public static final int SHOWMSG = 104;
    public static final int LOADINFO = 105;


    @Override
    public int setContentView() {
        return R.layout.activity_detect;
    }


    /**
     * Copies the whole on-screen connection log to the clipboard.
     */
    public void tipClick(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(tip.getText());
        Log.e("tip", tip.getText() + "");
        showShortToast("复制成功");
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    /**
     * Restores a running countdown after the activity comes back. For example, an end time 30,500
     * ms ahead gives i = 30 through integer division. The restore happens only when the saved
     * number equals no and i is not negative.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String endTime = SharedPreferencesUtil.get(this, "endTime", "");
        if (!StringUtils.isEmpty(endTime)) {
            String[] split = endTime.split("=");
            if (split != null && split.length == 2) {
                Log.e("===no", no + "=" + split[0]);
                int i = (int) ((Long.parseLong(split[1]) - System.currentTimeMillis()) / 1000);
                Log.e("===cha", i + "==");
                if (StringUtils.empty2Str(split[0]).equals(no) && i >= 0) {
                    time = i;
                    Log.e("===myHandler", "重记成功");
                    myHandler.removeMessages(DELETE_TIME);
                    myHandler.sendEmptyMessageDelayed(DELETE_TIME, 1000);
                }
            }
        }
    }

    /**
     * Opens the detection history screen.
     */
    @OnClick({R.id.flPrimaryRightBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.flPrimaryRightBtn:
                startActivity(new Intent(activity, DetectionHisActivity.class));
                break;
        }
    }

    /**
     * result is the result state byte and downTimeCount is the process value read from 0x9005.
     */
    private void toUpData(int result, int downTimeCount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("f1", String.valueOf(no));
        map.put("f2", "00000001");
        map.put("f3", String.valueOf(downTimeCount));
        map.put("f4", "" + latutude);
        map.put("f5", "" + longitude);
        map.put("f6", "" + address);
        map.put("f7", "" + province);
        // The four municipalities are replaced by a fixed district label. The field itself
        // changes, so any later upload sends the replaced value.
        if (city.contains("上海") || city.contains("北京") || city.contains("天津") || city.contains("重庆")) {
            city = "市辖区";
        }
        map.put("f8", "" + city);
        map.put("f9", "" + area);
        map.put("f10", "");
        map.put("f11", String.valueOf(result));
        // f99 is sent only while a user is logged in.
        if (App.getInstance().getUserBean() != null) {
            map.put("f99", App.getInstance().getUserBean().getLoginid());
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            Log.e("===", key + ":" + map.get(key));
        }
        long timeStamp = System.currentTimeMillis();
        DevRing.httpManager().commonRequest(DevRing.httpManager()
                        .getService(ApiServes.class).checkinfo(AESUtil.paramsEncrypt(map, timeStamp), timeStamp),
                new MBaseCommonObserver<ResultBean>(this) {
                    @Override
                    public void showSuccess(Response<ResultBean> response) {
                        if ("0".equals(response.body().getErrorcode())) {
                            try {
                                String s = AESUtil.decrypt(response.body().getBizinfo());
                                Gson gson = new Gson();
                                JcResultBean.BizinfoDTO bizinfoDTO = gson.fromJson(s, JcResultBean.BizinfoDTO.class);
                                if (bizinfoDTO != null&&bizinfoDTO.getAoiid()!=null) {
                                    aoiid.setText(bizinfoDTO.getAoiid() + "");
                                    reagentbatchnum.setText("" + bizinfoDTO.getReagentbatchnum());
                                    resultState.setVisibility(View.VISIBLE);
                                    String checkresultdescript = bizinfoDTO.getCheckresultdescript();
                                    String stateResult = "";
                                    // "0" shows negative, "1" shows positive, and any other value
                                    // shows uncertain.
                                    if ("0".equals(checkresultdescript)) {
                                        stateResult += "(阴性)";
                                    } else if ("1".equals(checkresultdescript)) {
                                        stateResult += ("(阳性)");
                                    } else {
                                        stateResult += ("(不确定)");
                                    }
                                    state.setText(stateResult);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("511".equals(response.body().getErrorcode())) {
                            App.getInstance().setToken("");
                            App.getInstance().setUserBean(null);
                            Intent it = new Intent(DetectActivity.this, MainActivity.class);
                            startActivity(it);
                            showShortToast("登录信息已过期，请重新登录！");
                        } else {
                            showBaseDialog(response.body().getErrorinfo());
                        }
                    }

                    @Override
                    public void dialogErrMsg(String msg) {
                        showBaseDialog(msg);
                    }
                }, RxLifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY));
    }

    /**
     * Drops every pending tick, read and UI message before the handler is released, so none of
     * them runs against a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // The scan may still be running; its callback must not outlive the activity.
        if (bluetoothLeScanner != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            bluetoothLeScanner.stopScan(mScanCallback);
        }
        // Closing the GATT client last ends the connection that this activity opened.
        closeConn();
        super.onDestroy();
    }

    /**
     * Appends a line to the on-screen log from any thread and then scrolls to the bottom. It does
     * nothing once the activity is destroyed.
     */
    private void logTv(final String msgStr) {
        if (this.isDestroyed()) {
            return;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tip.append(msgStr + "\n");
                if (scroll != null) {
                    // Scrolling is posted so that it runs after the appended text has been laid
                    // out; otherwise the newest line could stay below the visible area.
                    scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

    }

}
