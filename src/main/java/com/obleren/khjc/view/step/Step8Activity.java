package com.obleren.khjc.view.step;

import android.Manifest;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.caltevel.library.commonutils.DateUtil;
import com.caltevel.library.commonutils.DisplayUtil;
import com.caltevel.library.commonutils.LogUtil;
import com.caltevel.library.commonutils.MoneyUtil;
import com.caltevel.library.commonutils.PermissionsUtils;
import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.commonutils.TimeUtil;
import com.caltevel.library.commonutils.VersionUtils;
import com.caltevel.library.commonwidget.ClearEditText;
import com.caltevel.library.commonwidget.FontTextView;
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
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.app.MBaseCommonObserver;
import com.obleren.khjc.bean.AddressInfoBean;
import com.obleren.khjc.bean.BleDev;
import com.obleren.khjc.bean.BlueReadBean;
import com.obleren.khjc.bean.JcResultBean;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.bean.VersionBean;
import com.obleren.khjc.utils.AESBlue;
import com.obleren.khjc.utils.Bytes2TempUtil;
import com.obleren.khjc.view.ResultActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import static com.obleren.khjc.app.AppConstant.HANDLE_0x1800;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x2902;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x2A00;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x9000;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x9001;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x9002;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x9004;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x9005;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x9007;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x9008;
import static com.obleren.khjc.app.AppConstant.HANDLE_0x9009;

/**
 * Session state lives in plain fields shared by the GATT callback, the handler and the executor
 * tasks: initData starts the connection, onResume restores a running countdown from preferences,
 * and onDestroy clears pending messages, the GATT client, the receiver and the executor.
 */
public class Step8Activity extends MBaseActivity {
    @BindView(R.id.status_bar)
    TextView status_bar;
    @BindView(R.id.sjbNum)
    ClearEditText sjbNum;
    /**
     * Every logTv line is appended here; tipClick copies the whole text to the clipboard.
     */
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.info)
    FontTextView info;
    /**
     * hh and mm receive the two colon-separated parts of the remaining time as formatted by
     * TimeUtil, or "00" when the countdown ends or formatting cannot be split.
     */
    @BindView(R.id.hh)
    FontTextView hh;
    @BindView(R.id.mm)
    FontTextView mm;
    @BindView(R.id.scroll)
    ScrollView scroll;
    /**
     * Shows "/" plus the firmware packet count that toUpHandWare computes.
     */
    @BindView(R.id.showlen)
    TextView showlen;
    /**
     * Loaded in initData from the "scanRes" preference; a device matches when its address equals
     * this value ignoring case, with or without colons, or when its name equals it.
     */
    String scanRes = "";//扫描的二维码设备码或设备蓝牙地址
    /**
     * Scan timeout that startConn posts for 10 seconds; it stops the scan and lets connBlue pick a
     * match from the devices gathered so far. The scan callback removes it once a match connects
     * directly.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            bluetoothLeScanner.stopScan(mScanCallback);
            logTv("停止扫描,开始匹配连接：" + scanRes);
            connBlue();
        }
    };
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Named devices seen during the current scan, each added once according to the contains check;
     * connBlue searches this list after the timeout or on a status-133 retry.
     */
    private final List<BleDev> mDevices = new ArrayList<>();
    /**
     * Results whose device has no name or an empty name are ignored. The first time a matching
     * device is seen, the scan stops and a GATT connection is opened without auto-connect.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            BleDev bleDev = new BleDev(result.getDevice(), result);
            if (result.getDevice().getName() != null && !"".equals(result.getDevice().getName())) {
                if (!mDevices.contains(bleDev)) {
                    mDevices.add(bleDev);
                    logTv("扫描中，发现设备：" + bleDev.dev.getName() + "地址：" + bleDev.dev.getAddress());
                    Log.e("onScanResult", scanRes + "扫描中，发现设备：" + bleDev.dev.getName() + "地址：" + bleDev.dev.getAddress());
                    // Stripping colons from both sides lets a code "AABBCCDDEEFF" match the
                    // address "aa:bb:cc:dd:ee:ff"; the two comparisons before it cover the exact
                    // address and the device name.
                    String address = bleDev.dev.getAddress().replaceAll(":", "");
                    String scanResStr = scanRes.replaceAll(":", "");
                    if (scanRes.equalsIgnoreCase(bleDev.dev.getAddress())
                            || scanRes.equalsIgnoreCase(bleDev.dev.getName()) || scanResStr.equalsIgnoreCase(address)) {
                        // Cancelling the timeout keeps run from calling connBlue and opening a
                        // second connection to the same device.
                        myHandler.removeCallbacks(run);
                        logTv("设备码相同：停止扫描，开始连接");
                        bluetoothLeScanner.stopScan(mScanCallback);
                        // Releases any earlier GATT client before the new connectGatt replaces the
                        // mBluetoothGatt reference.
                        closeConn();
                        mBluetoothGatt = bleDev.dev.connectGatt(Step8Activity.this, false, mBluetoothGattCallback);
                    }

                }
            }
        }
    };
    /**
     * Set by onConnectionStateChange; getGattService returns null and shows a toast while it is
     * false, which stops every read and write.
     */
    boolean isConnected = false;//是否连接成功

    /**
     * Does nothing when no GATT client has been created yet; otherwise disconnects and then closes
     * it, which releases the client.
     */
    private void closeConn() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
    }

    /**
     * Makes onServicesDiscovered start the read chain only once per connection; a disconnect or
     * failure clears it.
     */
    boolean isStratRead = false;//是否启动了读取
    private BluetoothGatt mBluetoothGatt;
    /**
     * Only ever set to true, so each activity instance makes at most one automatic reconnect after
     * status 133.
     */
    boolean isRetry = false;//是否重试过连接
    /**
     * Android calls these methods on a Binder thread, so they reach the views only through
     * myHandler messages or logTv, which posts to the UI thread.
     */
    public BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        /**
         * btGatt 相关的服务是否连接上
         * @param gatt
         * @param status
         * @param newState
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            BluetoothDevice device = gatt.getDevice();
            // Only a successful status together with STATE_CONNECTED starts service discovery;
            // every other combination counts as a lost link, clears both flags and closes the
            // client.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                isConnected = true;
                gatt.discoverServices();
            } else {
                isConnected = false;
                isStratRead = false;
                closeConn();
            }
            String strMsg = "";
            // A successful status with any state other than connected is an ordinary disconnect
            // and only shows a toast; a failing status closes the client and then either retries
            // or shows the error dialog.
            if (BluetoothGatt.GATT_SUCCESS == status) {
                // 连接成功
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    strMsg = String.format("与[%s]连接蓝牙成功，正在读取数据", device);
                    Message message = Message.obtain();
                    message.what = STARTLOAD;
                    message.obj = strMsg;
                    myHandler.sendMessage(message);
                } else {
                    // 连接断开
                    strMsg = String.format("与[%s]连接断开", device);

                    Message message = Message.obtain();
                    message.what = SHOWMSG;
                    message.obj = strMsg;
                    myHandler.sendMessage(message);
                }
            } else {
                logTv("连接出错,断开连接");
                gatt.disconnect();
                gatt.close();
                // Status 133 gets one retry through connBlue, which reuses the devices found by
                // the scan; other codes go to the CONNERROR dialog with a text from the switch, or
                // an empty text for codes the switch does not list.
                if (133 == status) {
                    if (!isRetry) {
                        isRetry = true;
                        logTv("重新连接");
                        connBlue();
                    } else {
                        logTv("已经重试过，请断开蓝牙后开启重试！");
                    }
                } else {
                    String strStatus = "";
                    switch (status) {
                        case 0:
                            strStatus = "连接成功或者失败";
                            break;
                        case 133:
                            strStatus = "设备可能不在附近，或者手机端之前的连接未断开，可以重连试试";
                            break;
                        case 8:
                            strStatus = "设备端已经断开连接（可能是复位或者断点等原因），手机端没有收到回应，等到一定时间自动断开";
                            break;
                        case 19:
                            strStatus = "设备端发起断开";
                            break;
                        case 22:
                            strStatus = "获取不到服务";
                            break;
                    }
                    strMsg = String.format("与[%s]连接出错,错误码:" + status + "=" + strStatus, device);
                    Message message = Message.obtain();
                    message.what = CONNERROR;
                    message.obj = strMsg;
                    myHandler.sendMessage(message);
                }

            }
            logTv(strMsg);
        }

        // Only logs the result; the read chain does not wait for it and continues after the fixed
        // sleep in onServicesDiscovered.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logTv("设置mtu成功：" + mtu);
            } else {
                logTv("设置mtu失败：" + mtu + ",错误码" + status);
            }

        }

        /**
         * btGatt  发现services 回调
         * @param gatt
         * @param status
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService btGattService;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (!isStratRead) {
                    isStratRead = true;
                    gatt.requestMtu(128);
                    try {
                        SystemClock.sleep(500);
                    } catch (Exception e) {

                    }
                    // 连接成功后 拿服务
                    btGattService = getGattService(HANDLE_0x9000);//根据handle查询相应的服务通道

                    if (btGattService != null) {
                        try {
                            try {
                                // 0x9009 开启通知
                                BluetoothGattCharacteristic btGat = btGattService.getCharacteristic(HANDLE_0x9009);
                                // setCharacteristicNotification only enables delivery on the
                                // phone; writing ENABLE_NOTIFICATION_VALUE to the HANDLE_0x2902
                                // descriptor is what asks the device to send notifications.
                                boolean setNo = mBluetoothGatt.setCharacteristicNotification(btGat, true);

                                BluetoothGattDescriptor descriptor = btGat.getDescriptor(HANDLE_0x2902);
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                mBluetoothGatt.writeDescriptor(descriptor);
                                logTv("9009设置notify：" + setNo);
                            } catch (Exception e) {
                            }

                            // HANDLE_0x9008 only gets the phone-side flag here; any exception in
                            // either block, for example a characteristic that is missing, is
                            // swallowed so the finally block still runs.
                            try {
                                // 0x9008 开启通知
                                BluetoothGattCharacteristic btGat = btGattService.getCharacteristic(HANDLE_0x9008);
                                mBluetoothGatt.setCharacteristicNotification(btGat, true);
                            } catch (Exception e) {
                            }
                        } finally {

                            logTv("开始读取2a00！");
                            // The chain starts here because the value of HANDLE_0x2A00 is what
                            // getKey turns into key, and later reads are decrypted with it.
                            readC(HANDLE_0x1800, HANDLE_0x2A00);
                        }
                    }
                }
            }
        }

        /**
         * 读取characteristics successfully if status == GATT_SUCCESS.
         *
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            UUID id = characteristic.getUuid();

            byte[] data = characteristic.getValue();
            if (!HANDLE_0x2A00.equals(id) && !HANDLE_0x9009.equals(id)) {
                try {
                    logTv("获取到加密原文为" + logByte2(data));
                    data = AESBlue.decrypt(key, data);
                    logTv("获取到解密后为" + logByte2(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // STOPLOAD is sent for every read, including empty ones, so the progress dialog opened
            // by STARTLOAD always closes.
            Message message = Message.obtain();
            message.what = STOPLOAD;
            myHandler.sendMessage(message);
            // An empty or null value ends the chain with only a log line; no further read is
            // queued.
            if (null == data || 0 == data.length) {
                logTv("读取结果：" + id + "返回空数据");
                return;
            }
            // Builds a colon-separated hex dump without zero padding, for example bytes 0x0A and
            // 0xFF give "a:ff".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                stringBuilder.append(Integer.toHexString(data[i] & 0xFF) + (i == data.length - 1 ? "" : ":"));
            }
            String dataRead = stringBuilder.toString();
            Log.e("读取Characteristic", String.format("onCharacteristicRead: %s,%s,%s ", id, status, dataRead));
            // From here on key holds the 16 bytes built by getKey, which every later decrypt
            // depends on.
            if (HANDLE_0x2A00.equals(id)) {
                key = getKey(data);
                logTv("获取到key为" + logByte2(key));
                logTv("继续读取检测项目");
                readC(HANDLE_0x9000, HANDLE_0x9001);
            } else if (HANDLE_0x9001.equals(id)) {
                // Counts trailing zero bytes. For a 6-byte value ending in two zeros, num0 is 2
                // and d keeps the first 4 bytes; an all-zero value leaves d empty.
                int num0 = 0;
                for (int i = data.length - 1; i >= 0; i--) {
                    if (data[i] == 0) {
                        num0++;
                    } else {
                        break;
                    }
                }
                LogUtil.e(num0+"==0000");
                //如果末尾有0，去掉，使用截取
                byte[] d = new byte[data.length - num0];
                for (int i = 0; i < d.length; i++) {
                    d[i] = data[i];
                }
                LogUtil.e(logByte2(d), Bytes2TempUtil.bytesToStr(d));

                String version = Bytes2TempUtil.bytesToStr(d);
                logTv("读取结果：0x9001返回的版本号" + version + "==" + dataRead);
                LogUtil.e("读取结果：0x9001返回的版本号" + version + "==" + dataRead);
                // The server firmware version is only known if upHandwareVersion has finished by
                // now; otherwise the update check is skipped and reading continues with
                // HANDLE_0x9002.
                if (App.getInstance().getHandwareVersion() != null) {
                    int compareResult = 0;
                    try {
                        // compareResult stays 0 when compareVersion throws, so a version that
                        // cannot be parsed continues the chain instead of offering an update.
                        compareResult = VersionUtils.compareVersion(version, App.getInstance().getHandwareVersion().getFirmwareversion());
                    } catch (Exception e) {
                        logTv("获取版本号失败，不更新" + version);
                    }

                    // A positive result of compareVersion(device version, server version) opens
                    // the STARTUP dialog; both of its buttons decide how the chain goes on.
                    if (compareResult > 0) {//需要更新
                        Message msg = Message.obtain();
                        msg.what = STARTUP;
                        myHandler.sendMessage(msg);
                    } else {
                        Log.e("==", "没有更新");
                        readC(HANDLE_0x9000, HANDLE_0x9002);//继续读取
                    }
                } else {
                    readC(HANDLE_0x9000, HANDLE_0x9002);//继续读取
                }


            } else if (HANDLE_0x9002.equals(id)) {
                logTv("读取结果：0x9002返回的检测项目" + Bytes2TempUtil.bytesToStr(data) + "==" + dataRead);
                Message msg = Message.obtain();
                msg.what = LOADINFO;
                msg.arg1 = 9002;
                msg.obj = Bytes2TempUtil.bytesToStr(data);
                myHandler.sendMessage(msg);

                logTv("继续读取检测状态");
                readC(HANDLE_0x9000, HANDLE_0x9004);//继续读取

            } else if (HANDLE_0x9004.equals(id)) {
                byte[] d = new byte[1];
                d[0] = data[0];
                logTv("取第一个字节为" + logByte2(d));
                if (1 == d[0]) {
                    logTv("读取结果：0x9004返回的=" + d[0] + "=" + "已开始检测" + "，继续读取倒计时");
                    readC(HANDLE_0x9000, HANDLE_0x9007);//继续读取
                } else {
                    logTv("读取结果：0x9004返回的："+ d[0] + "==" + (d[0] == 0 ? "未开始检测" : "未知状态") + ",等待5秒后重新查询状态");
                    Message message1 = Message.obtain();
                    message1.what = READ;
                    message1.obj = new BlueReadBean(HANDLE_0x9000, HANDLE_0x9004);
                    // Removing pending READ messages first keeps only one poll queued, even if
                    // this branch runs again before the delayed message fires.
                    myHandler.removeMessages(READ);
                    //等待5秒后重新发送查询
                    myHandler.sendMessageDelayed(message1, 5000);
                }

            } else if (HANDLE_0x9005.equals(id)) {
                byte[] d = new byte[5];
                d[0] = data[0];
                d[1] = data[1];
                d[2] = data[2];
                d[3] = data[3];
                d[4] = data[4];
                logTv("取前5个字节为" + logByte2(d));
                int num = Bytes2TempUtil.bytesToInt2(new byte[]{d[1], d[2], d[3], d[4]});
                logTv("读取结果：0x9005返回的结果状态1字节：" + d[0] + ",过程值：后4字节" + num + "==" + dataRead);
                Message message1 = Message.obtain();
                message1.what = FINISHDATA;
                message1.arg1 = d[0];
                message1.arg2 = num;
                myHandler.sendMessage(message1);
            } else if (HANDLE_0x9007.equals(id)) {
                byte[] d = new byte[4];
                d[0] = data[0];
                d[1] = data[1];
                d[2] = data[2];
                d[3] = data[3];
                logTv("取前4个字节为" + logByte2(d) + "==" + Bytes2TempUtil.bytesToInt2(d));
                Log.e("===", "读取结果：0x9007返回倒计时的" + Bytes2TempUtil.bytesToInt2(d) + "==" + dataRead);
                for (int i = 0; i < d.length; i++) {
                    Log.e("===", Bytes2TempUtil.ten2Hex(d[i]));
                }
                Message msg = Message.obtain();
                msg.what = LOADINFO;
                msg.arg1 = 9007;
                msg.obj = Bytes2TempUtil.bytesToInt2(d);
                myHandler.sendMessage(msg);

            }
        }

        /**
         * 写入characteristics successfully if status == GATT_SUCCESS.
         *
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            UUID id = characteristic.getUuid();
            byte[] data = characteristic.getValue();
            String dataWrite = "";
            for (int i = 0; i < data.length; i++) {
                dataWrite += data[i] + (i == data.length - 1 ? "" : ":");
            }
            Log.e("写入Characteristic", String.format("onCharacteristicRead: %s,%s,%s ", id, status, dataWrite));
        }

        /**
         * 通知状态变更 回调
         *
         * @param gatt
         * @param characteristic
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // 接收设备（模块）发回的数据
            UUID id = characteristic.getUuid();
            byte[] data = characteristic.getValue();
            Log.e("通知Characteristic", String.format("onCharacteristicChanged: %s,%s ", id, logByte2(data)));
            logTv("通知Characteristic：" + String.format("onCharacteristicChanged: %s,%s ", id, logByte2(data)));

            if (HANDLE_0x9008.equals(id) || HANDLE_0x9009.equals(id)) {
                byte command = data[2];
                byte result = data[3];
                if (command == 0x09) {
                    Message msg = Message.obtain();
                    msg.what = UPDATA;
                    msg.obj = result;
                    myHandler.sendMessage(msg);
                } else if (command == 0x0A) {

                    Message msg = Message.obtain();
                    msg.what = UPDATA2;
                    msg.obj = result;
                    myHandler.sendMessage(msg);
                }
            } else {
                logTv("uuid不匹配，无操作");
            }
        }

        /**
         * 读取Descriptor successfully if status == GATT_SUCCESS.
         *
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            UUID id = descriptor.getUuid();
            byte[] data = descriptor.getValue();

            Log.e("onDescriptorRead", String.format("onCharacteristicRead: %s,%s ", id, logByte2(data)));
            logTv("onDescriptorRead：" + String.format("onCharacteristicRead: %s,%s ", id, logByte2(data)));
        }

        /**
         * 写入Descriptor successfully if status == GATT_SUCCESS.
         *
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            UUID id = descriptor.getUuid();
            byte[] data = descriptor.getValue();

            Log.e("onDescriptorWrite", String.format("onCharacteristicRead: %s,%s ", id, logByte2(data)));
            logTv("onDescriptorWrite：" + String.format("onCharacteristicRead: %s,%s ", id, logByte2(data)));
        }

    };
    /**
     * Seconds left in the countdown; LOADINFO case 9007 or onResume sets it, and each DELETE_TIME
     * tick takes one off.
     */
    private int time = 10;
    /**
     * Device number from the "no" preference; it is shown in info, prefixes the stored "endTime"
     * value, and is sent as f1 in toUpData.
     */
    String no = "";
    String pici = "";

    /**
     * Message codes for myHandler; they must stay distinct because one switch dispatches all of
     * them, and LOADINFO also branches on arg1.
     */
    public static final int CONNERROR = 100;
    public static final int LOADINFO = 105;
    public static final int STARTLOAD = 102;
    public static final int SHOWMSG = 104;
    public static final int STOPLOAD = 103;
    public static final int STARTUP = 9999;
    public static final int UPDATA2 = 9992;
    public static final int DELETE_TIME = 101;
    public static final int FINISHDATA = 999;
    public static final int UPDATA = 9990;
    public static final int READ = 99;
    /**
     * A Handler built without a Looper binds to the looper of the thread that creates it, which
     * for this field initializer is the main thread, so every case below runs on the UI thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // A connection error stops the countdown so it cannot trigger a HANDLE_0x9005 read
                // on a dead link.
                case CONNERROR://连接错误
                    //加个dialog告诉他 请检测设备是否正常运行，或重新扫描进入
                    showBaseDialog("请检测设备是否正常运行，或重新扫描进入！");
                    myHandler.removeMessages(DELETE_TIME);
                    break;
                case STOPLOAD://关闭dialog
                    mSancelDialogForLoading();
                    break;
                case SHOWMSG:
                    //吐司显示
                    showShortToast(msg.obj + "");
                    break;
                case STARTLOAD://启动dialog
                    mStartProgressDialog(StringUtils.isEmpty(String.valueOf(msg.obj)) ? "" : String.valueOf(msg.obj));
                    break;
                // The lookup goes through getGattService, which already shows a toast when the
                // link is down or the service is missing; an exception while reading, for example
                // a missing characteristic, closes the dialog and names the UUID.
                case READ:
                    BlueReadBean blueReadBean = (BlueReadBean) msg.obj;
                    BluetoothGattService btGattService = getGattService(blueReadBean.getServiceUuid());

                    if (btGattService != null) {
                        try {
                            BluetoothGattCharacteristic gattCharacteristic = btGattService.getCharacteristic(blueReadBean.getCharacteristicUuid());
                            mBluetoothGatt.readCharacteristic(gattCharacteristic);
                        } catch (Exception e) {
                            //找不到此项通知UUID
                            Step8Activity.this.mSancelDialogForLoading();
                            showBaseDialog("暂未找到此项通知UUID：" + blueReadBean.getCharacteristicUuid());

                        }
                    } else {
                        Log.e("==", "service是空");
                        Step8Activity.this.mSancelDialogForLoading();
                    }
                    break;
                case LOADINFO://加载数据
                    switch (msg.arg1){
                        case 9002:
                            LogUtil.e("xiangmu:" + msg.obj);
                            break;
                        // The end time is now plus the reported seconds plus one second: 300
                        // seconds reported at time t gives t + 301000 ms. It is stored as
                        // "no=endTime" so onResume can resume the same device's countdown, and the
                        // first tick is scheduled one second later.
                        case 9007:
                            long endTime = System.currentTimeMillis() + ((Integer.parseInt(String.valueOf(msg.obj))) + 1) * 1000;
                            Log.e("当前时间戳", System.currentTimeMillis() + "==" + endTime);
                            //约几点几分结束
                            logTv("约在" + DateUtil.dateFormat(new Date(endTime), "yyyy-MM-dd HH:mm:ss") + "结束");
                            //需写入本地文件，防止退出后重新进入，记录无效
                            SharedPreferencesUtil.put(Step8Activity.this, "endTime", no+"=" + endTime);
                            time = MoneyUtil.MoneyFomatWithT2Int((String.valueOf(msg.obj)));
                            myHandler.removeMessages(DELETE_TIME);
                            myHandler.sendEmptyMessageDelayed(DELETE_TIME, 1000);
                            break;
                    }
                    break;
                // Each tick takes one second off time; at zero or below it shows 00:00 and reads
                // HANDLE_0x9005, otherwise it updates the fields and schedules the next tick.
                // Removing DELETE_TIME before each send keeps exactly one tick pending.
                case DELETE_TIME://倒计时
                    time--;
                    if (time <= 0) {
                        time = 0;
                        hh.setText("00");
                        mm.setText("00");
                        myHandler.removeMessages(DELETE_TIME);
                        logTv("倒计时结束，读取检测结果");
                        readC(HANDLE_0x9000, HANDLE_0x9005);
                    } else {
                        String duration = TimeUtil.getFriendlyMusicDuration(time * 1000);
                        try {
                            String[] parts = duration.split(":");
                            hh.setText(parts[0]);
                            mm.setText(parts[1]);
                        } catch (Exception e) {
                            hh.setText("00");
                            mm.setText("00");
                        }
                        Log.e("====time", hh.getText().toString() + "==" + mm.getText().toString());
                        myHandler.removeMessages(DELETE_TIME);
                        myHandler.sendEmptyMessageDelayed(DELETE_TIME, 1000);
                    }

                    break;
                // arg1 is the result status byte and arg2 the value from HANDLE_0x9005; toUpData
                // sends both.
                case FINISHDATA:
                    mSancelDialogForLoading();
                    //所有数据读取完了，上传结果
                    toUpData(msg.arg1,msg.arg2);
                    break;
                // Confirming starts the firmware download through gotoUp, while declining skips
                // the update and resumes the chain at HANDLE_0x9002.
                case STARTUP:
                    DialogUtil.showDialog(Step8Activity.this, "检测到硬件更新，是否更新？", new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            mStartProgressDialog("硬件更新中，请稍等！");
                            gotoUp();
                        }
                    }, new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            readC(HANDLE_0x9000, HANDLE_0x9002);

                        }
                    });
                    break;
                // The device acknowledges each 0x0A packet: 0x01 moves sendIndex to the next
                // packet, and any other result restarts from packet 0. The pre-increment in the
                // log means that after packet index 0 is acknowledged, sendIndex becomes 1, the
                // log says number 2, and toSend(1) sends the second packet.
                case UPDATA2://0x0a指令返回通知，继续发送数据包
                    byte packetResult = (byte) msg.obj;

                    logTv("0x0a返回通知： b3=" + packetResult);
                    if (packetResult == 0x01) {
                        logTv("成功，开始执行0x0a,第" + (++sendIndex + 1) + "个");
                        toSend(sendIndex);
                    } else {
                        sendIndex = 0;
                        logTv("失败，开始执行0x0a,第" + (sendIndex + 1) + "个");
                        toSend(sendIndex);
                    }

                    break;
                // The 0x09 acknowledgement starts packet sending at the current sendIndex, which
                // is 0 on a first update; a failing result sends the 0x09 frame again.
                case UPDATA://9号指令开始执行0x0a
                    byte startResult = (byte) msg.obj;
                    logTv("0x09返回通知：开始执行0x0a，，b3=" + startResult);
                    if (startResult == 0x01) {
                        logTv("成功，开始执行0x0a,第" + (sendIndex + 1) + "个");
                        toSend(sendIndex);
                    } else {
                        logTv("失败，重新执行0x09" );
                        toUpHandWare();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * gotoInstall checks these before it downloads to the public Downloads folder.
     */
    private String[] downAppPer = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Firmware image read from downloadPath; each user reloads it while it is null or shorter than
     * 100 bytes, so a short image is read again on every call.
     */
    byte[] bytesByFile;
    /**
     * Null until HANDLE_0x2A00 has been read; see getKey for how it is built.
     */
    byte[] key;
    /**
     * Number of firmware packets, which is the image length divided by 100, rounded up; it stays 0
     * until toUpHandWare runs, and write() uses that to refuse manual sends.
     */
    int len = 0;
    final int trueMaxLen = 100;

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_step8;
    }

    /**
     * Called from the layout with the tapped view; it copies the whole log shown in tip.
     */
    public void tipClick(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(tip.getText());
        Log.e("tip", tip.getText() + "");
        showShortToast("复制成功");
    }

    /**
     * Nothing connects when no scan code was saved. The firmware version request runs at the same
     * time as the connection and is not awaited, so HANDLE_0x9001 may be read before it returns.
     */
    @Override
    protected void initData() {
        translucentStatusBar();
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity)));
        // Up to 5 core and 50 total threads with a queue of 5; with the default handler, a task
        // submitted when all threads and queue slots are busy is rejected with
        // RejectedExecutionException.
        mExecutor = new ThreadPoolExecutor(5, 50, 200, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(5));
        tip.setMovementMethod(new ScrollingMovementMethod());
        scanRes = SharedPreferencesUtil.get(this, "scanRes", "");
        no = SharedPreferencesUtil.get(this, "no", "");
        info.setText("设备编号：" + no);
        if (StringUtils.isEmpty(scanRes)) {
            showBaseDialog("蓝牙数据未找到，请重新扫描二维码！");
        } else {
            if (App.getInstance().getHandwareVersion() == null) {
                upHandwareVersion();
            }
            startConn();
        }

    }

    /**
     * Fetches the latest firmware description with a fixed f1 parameter, encrypted together with
     * the timestamp, and caches it in App. The error code "0" means success, and "511" clears the
     * login state; the request is bound to the activity and ends on DESTROY.
     */
    private void upHandwareVersion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("f1", "example-jbjc");
        long timestamp = System.currentTimeMillis();
        DevRing.httpManager().commonRequest(DevRing.httpManager().getService(ApiServes.class)
                        .appbelong(AESUtil.paramsEncrypt(map, timestamp), timestamp),
                new MBaseCommonObserver<ResultBean>(this, 0) {
                    @Override
                    public void showSuccess(Response<ResultBean> response) {

                        if ("0".equals(response.body().getErrorcode())) {
                            try {
                                String decrypt = AESUtil.decrypt(response.body().getBizinfo());
                                VersionBean.BizinfoDTO dto = new Gson().fromJson(decrypt, VersionBean.BizinfoDTO.class);
                                App.getInstance().setHandwareVersion(dto);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("511".equals(response.body().getErrorcode())) {
                            App.getInstance().setToken("");
                            App.getInstance().setUserBean(null);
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
     * Without an adapter or a scanner, which is the case when Bluetooth is off, connBlue runs at
     * once on an empty device list and shows the not-found dialog. Otherwise it scans for at most
     * 10 seconds before run falls back to connBlue.
     */
    private void startConn() {
        mStartProgressDialog("正在连接蓝牙，请稍后！");
        logTv("正在连接蓝牙，请稍后！");
        // 蓝牙未开（或没有蓝牙）时没有扫描器，直接提示未找到设备
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothLeScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            connBlue();
            return;
        }
        bluetoothLeScanner.startScan(mScanCallback);
        myHandler.postDelayed(run, 10000);
    }

    /**
     * Uses the same three-way match as the scan callback and connects to the first matching
     * device. When none matches, it closes the loading dialog and asks the user to switch the
     * device on.
     */
    private void connBlue() {
        boolean isFind = false;
        for (BleDev dev : mDevices) {
            BluetoothDevice device = dev.dev;
            String address = dev.dev.getAddress().replaceAll(":", "");
            String scanResStr = scanRes.replaceAll(":", "");
            if (scanRes.equalsIgnoreCase(dev.dev.getAddress()) || scanRes.equalsIgnoreCase(dev.dev.getName())
                    || scanResStr.equalsIgnoreCase(address)) {
                isFind = true;
                logTv("找到了，直接连接：" + scanRes);
                closeConn();
                mBluetoothGatt = device.connectGatt(this, false, mBluetoothGattCallback);
                break;
            }
        }
        if (!isFind) {
            Message msg1 = Message.obtain();
            msg1.what = STOPLOAD;
            myHandler.sendMessage(msg1);
            logTv("未找到设备，请打开设备后重试：" + scanRes);
            DialogUtil.showDialog(this, "未找到设备，请打开设备后重试！",
                    new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    }, false);
        }

    }

    /**
     * Fills indices 15 down to 7 from the end of data backwards and zeroes that window when data
     * runs out, then sets indices 0 to 6 from the fixed prefix below. Example: 4 bytes d0..d3 give
     * b[12..15] = d0..d3 and b[7..11] = 0; from 12 bytes only the last 9 are kept.
     */
    private byte[] getKey(byte[] data) {
        byte[] b = new byte[16];
        int dataIndex = data.length;
        for (int i = b.length - 1; i >= 7; i--) {
            if (dataIndex > 0) {
                b[i] = data[--dataIndex];
            } else {
                b[i] = 0;
            }
        }
        // 前7字节为固定密钥前缀（占位值）
        b[0] = (byte) Bytes2TempUtil.hex2ten("00");
        b[1] = (byte) Bytes2TempUtil.hex2ten("00");
        b[2] = (byte) Bytes2TempUtil.hex2ten("00");
        b[3] = (byte) Bytes2TempUtil.hex2ten("00");
        b[4] = (byte) Bytes2TempUtil.hex2ten("00");
        b[5] = (byte) Bytes2TempUtil.hex2ten("00");
        b[6] = (byte) Bytes2TempUtil.hex2ten("00");
        return b;
    }

    /**
     * 用第一个字节填满16字节
     *
     * @param keyData
     * @return
     */
    private byte[] to16bytes(byte[] keyData) {
        byte[] b = new byte[16];
        for (int i = 0; i < b.length; i++) {
            if (keyData.length > 0) {
                b[i] = keyData[0];
            } else {
                b[i] = 0x0000;
            }
        }
        return b;
    }

    /**
     * Each byte is turned into upper-case hex by Bytes2TempUtil.ten2Hex, padded to two characters
     * when a single character comes back (so "A" becomes "0A"), and followed by "、", including
     * after the last byte.
     */
    private String logByte2(byte[] data) {
        String content = "";
        for (int i = 0; i < data.length; i++) {
            String hex = Bytes2TempUtil.ten2Hex(data[i]).toUpperCase();
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            content += hex + "、";
        }
        return content;
    }

    private String logByte2(byte data) {
        String hex = Bytes2TempUtil.ten2Hex(data).toUpperCase();
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Every step of the chain goes through READ on the main thread, and the 500 ms delay spaces
     * GATT operations so a read is not issued while the previous one is still pending.
     */
    private void readC(UUID serviceUuid, UUID characteristicUuid) {
        Message message = Message.obtain();
        message.what = READ;
        message.obj = new BlueReadBean(serviceUuid, characteristicUuid);
        //延迟0.5秒后发送查询
        myHandler.sendMessageDelayed(message, 500);
    }

    /**
     * 得到服务
     *
     * @param uuid
     * @return
     */
    private BluetoothGattService getGattService(UUID uuid) {
        if (!isConnected) {
            Message message = Message.obtain();
            message.what = SHOWMSG;
            message.obj = "没有连接蓝牙，请重试";
            myHandler.sendMessage(message);
            return null;
        }
        BluetoothGattService btGattService = mBluetoothGatt.getService(uuid);
        if (btGattService == null) {
            Message message = Message.obtain();
            message.what = SHOWMSG;
            message.obj = "没有找到服务UUID=" + uuid;
            myHandler.sendMessage(message);
        }
        return btGattService;
    }

    /**
     * A stored value "A1=1000000" with no equal to "A1" and the clock at 940000 gives dec = 60, so
     * the countdown resumes at 60 seconds. An end time already past sets time to 0, and the next
     * tick reads HANDLE_0x9005 after one second. The value is only used when splitting on "="
     * gives exactly two parts and the first equals the current no.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String endTime = SharedPreferencesUtil.get(this, "endTime", "");
        if (!StringUtils.isEmpty(endTime)) {
            //开启按钮变成读取结果  倒计时
            String[] split = endTime.split("=");//split[1]是结束时间戳，需要与当前时间相比较，得到剩余倒计时
            if (split != null && split.length == 2) {
                //判断是否是读的这个编号的
                Log.e("===no", no + "=" + split[0]);
                int dec = (int) ((Long.parseLong(split[1]) - System.currentTimeMillis()) / 1000);
                Log.e("===cha", dec + "==");
                if (StringUtils.empty2Str(split[0]).equals(no)) {
                    if (dec >= 0) {
                        time = dec;
                        logTv("距离"+DateUtil.dateFormat(new Date(Long.parseLong(split[1])), "yyyy-MM-dd HH:mm:ss")+"结束剩余" + time + "秒,重置倒计时");
                        myHandler.removeMessages(DELETE_TIME);
                        myHandler.sendEmptyMessageDelayed(DELETE_TIME, 1000);

                    } else {
                        time = 0;
                        myHandler.removeMessages(DELETE_TIME);
                        myHandler.sendEmptyMessageDelayed(DELETE_TIME, 1000);
                    }
                }
            }
        }
    }

    /**
     * The parameter time is the value from HANDLE_0x9005 and hides the countdown field. The
     * request carries the device number, both result values and the cached address, encrypted with
     * the timestamp. App.getInstance().getAddress() must be non-null.
     */
    private void toUpData(int result,int time) {
        AddressInfoBean address = App.getInstance().getAddress();
        HashMap<String, String> map = new HashMap<>();
        map.put("f1", String.valueOf(no));//设备编号
        map.put("f2", "00000001");
        map.put("f3", String.valueOf(time));
        map.put("f4", address.getLatutude() + "");//纬度
        map.put("f5", address.getLongitude() + "");//经度
        map.put("f6", address.getCkuseraddress() + "");//详细地址
        map.put("f7", address.getCkuserprovince() + "");//省份
        // A city name that contains one of the four listed names is sent as the fixed district
        // label instead of the name itself.
        String ckusercity = address.getCkusercity();
        if (ckusercity.contains("上海") || ckusercity.contains("北京")
                || ckusercity.contains("天津") || ckusercity.contains("重庆")) {
            ckusercity = "市辖区";
        }
        map.put("f8", ckusercity + "");//城市
        map.put("f9", address.getCkusertown() + "");//区县名称
        map.put("f10", "");
        map.put("f11", String.valueOf(result));//检测结果
        map.put("f12", address.getAdcode() + "");//区县编码

        // f99 is added only while a user is logged in; if encrypting the login id throws, the
        // field is left out and the upload still goes ahead.
        if (App.getInstance().getUserBean() != null) {
            try {
                map.put("f99", AESUtil.encrypt(App.getInstance().getUserBean().getLoginid()));//登陆id
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        logTv("上传编号：" + no+"上传结果："+String.valueOf(time)+"==上传值："+String.valueOf(result));
        long timestamp = new Date().getTime();
        DevRing.httpManager().commonRequest(DevRing.httpManager().getService(ApiServes.class)
                        .checkinfo(AESUtil.paramsEncrypt(map, timestamp), timestamp),
                new MBaseCommonObserver<ResultBean>(this) {
                    @Override
                    public void showSuccess(Response<ResultBean> response) {
                        if ("0".equals(response.body().getErrorcode())) {
                            // Success removes "endTime" so that onResume does not start the
                            // countdown again for a test that has already been uploaded.
                            SharedPreferencesUtil.remove(Step8Activity.this, "endTime");
                            try {
                                String decrypt = AESUtil.decrypt(response.body().getBizinfo());
                                JcResultBean.BizinfoDTO dto = new Gson().fromJson(decrypt, JcResultBean.BizinfoDTO.class);
                                // ResultActivity opens only when the decrypted result has an
                                // aoiid; the description "0", "1" or anything else is mapped to
                                // one of three labels passed as stateStr.
                                if (dto != null && dto.getAoiid() != null) {
                                    String checkresultdescript = dto.getCheckresultdescript();
                                    String result="";
                                    if("0".equals(checkresultdescript)){
                                        result="阴性";
                                    }else if("1".equals(checkresultdescript)){
                                        result="阳性";
                                    }else{
                                        result="不确定";
                                    }
                                    startActivity(new Intent(Step8Activity.this, ResultActivity.class)
                                            .putExtra("result", checkresultdescript)
                                            .putExtra("no", no)
                                            .putExtra("stateStr",result));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("511".equals(response.body().getErrorcode())) {
                            App.getInstance().setToken("");
                            App.getInstance().setUserBean(null);
                            startActivity(new Intent(Step8Activity.this, MainActivity.class));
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
     * Clearing the handler first keeps a pending READ or DELETE_TIME from running after teardown.
     * unregisterReceiver throws when downloadAPK never registered the receiver, and the catch
     * absorbs that. shutdown lets queued packet tasks finish but accepts no new ones.
     */
    @Override
    public void onDestroy() {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (bluetoothLeScanner != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            bluetoothLeScanner.stopScan(mScanCallback);
        }
        closeConn();
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }

        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Sends packet n by hand, where n is 1-based and taken from sjbNum, allowed from 1 to len and
     * only after toUpHandWare has set len; the field then advances to n + 1 for the next tap.
     */
    public void write(View view) {
        if (len == 0) {
            showShortToast("请先写入09指令");
            return;
        }
        int n = MoneyUtil.MoneyFomatWithT2Int(sjbNum.getText().toString());
        if (n < 1) {
            showShortToast("数据包最小1");
            return;
        }
        if (n > len) {
            showShortToast("数据包最大" + len);
            return;
        }
        toSend2(n);//发送第n个包，发送成功，n++
        sjbNum.setText((n + 1) + "");
    }

    /**
     * May be called from any thread, because the append runs through runOnUiThread; the scroll is
     * posted so it runs after the new line is laid out, and nothing is appended once the activity
     * is destroyed.
     */
    private void logTv(String msg) {
        if (this.isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tip.append(msg + "\n");

                if (scroll != null) {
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

    public void back(View view) {
        finish();
    }

    /**
     * Only reached from the STARTUP dialog or a download retry, both after the firmware version
     * was cached, so getHandwareVersion() is non-null here.
     */
    private void gotoUp() {
        VersionBean.BizinfoDTO dto = App.getInstance().getHandwareVersion();
        String firmware_download_link = dto.getFirmwaredownloadlink();
        String firmware_version_number = dto.getFirmwareversion();
        gotoInstall(firmware_version_number, firmware_download_link);
    }


    /**
     * Set by gotoInstall and read again by checkDownloadStatus to rebuild the path of the finished
     * file.
     */
    String fileName = "";

    /**
     * Downloads only when PermissionsUtils.isCheck approves the storage permissions. The random
     * suffix can be negative, for example "_-42.bin". A link without "http" is refused, and any
     * exception from the download request, such as a disabled download manager, opens a dialog
     * that leads to that app's settings page.
     */
    private void gotoInstall(String firmware_version_number, String firmware_download_link) {
        if (PermissionsUtils.isCheck(this, downAppPer)) {
            fileName = getResources().getString(R.string.app_name) + "_" + firmware_version_number + "_" + new Random().nextInt() + ".bin";
            String filePathFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + File.separator + fileName;

            File f = new File(filePathFile);

            mStartProgressDialog("下载中，请稍等！", 5 * 60 * 1000);
            if (f.exists()) {//下载前先删除旧文件
                f.delete();
            }

            //如果安装了下载管理者就下载
            try {
                if (StringUtils.isEmpty(firmware_download_link) || !firmware_download_link.contains("http")) {
                    mSancelDialogForLoading();
                    showBaseDialog("下载地址有误，请稍后再试！");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    downloadAPK(firmware_download_link, fileName);
                }
            } catch (Exception e) {
                mSancelDialogForLoading();
                DialogUtil.showDialog(this, "请先启用下载管理器!",
                        new OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                //引导用户去应用详情页面启动下载管理器
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    //下载新版本
    long mTaskId;
    DownloadManager dowmloadmanager;
    /**
     * Runs for every download-complete broadcast; checkDownloadStatus filters by mTaskId, so
     * downloads belonging to other tasks find no row.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    /**
     * The file name passed in becomes the destination in the public Downloads folder, which is
     * where checkDownloadStatus looks for it; the receiver is registered on each call.
     */
    private void downloadAPK(String versionUrl, String versionName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载

        //设置文件类型
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionUrl));
        request.setMimeType(mimeString);

        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        //sdcard的目录下的download文件夹
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, versionName);

        dowmloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载任务加入下载队列，返回该任务的id
        mTaskId = dowmloadmanager.enqueue(request);
        //注册广播接收者，监听下载状态
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    String downloadPath = "";

    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);//筛选下载任务，传入任务ID
        Cursor c = dowmloadmanager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int downloadedIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int size = c.getInt(sizeIndex);
            int downloaded = c.getInt(downloadedIndex);
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL://下载完成，开始写入硬件
                    Log.e("===", "下载完成");
                    mSancelDialogForLoading();
                    downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + File.separator + fileName;
                    toUpHandWare();
                    break;

                case DownloadManager.STATUS_FAILED:
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + File.separator + fileName;
                    File file = new File(path);
                    if (file.exists()) {//删除下载失败的文件
                        file.delete();
                        Log.e("===", "下载失败删除");
                    }

                    Log.e("===", "下载失败");
                    mSancelDialogForLoading();
                    DialogUtil.showDialog(this, "下载失败，是否继续重新下载？", new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            gotoUp();
                        }
                    });
                    break;
            }
        }
        c.close();
    }

    /**
     * len is rounded up, so a 1050-byte image gives 10 full packets plus one of 50 bytes, 11 in
     * all. The 0x09 frame aa 55 09 len is written on mExecutor after 500 ms, and the device's
     * notification on it drives UPDATA. Casting len to a byte keeps only its low 8 bits, so 300
     * packets are sent as 44.
     */
    private void toUpHandWare() {
        if (bytesByFile == null || bytesByFile.length < 100) {
            bytesByFile = getBytesByFile(downloadPath);  //实例化byte[]
        }
        len = bytesByFile.length / 100;
        if (bytesByFile.length % 100 != 0) {
            len++;
        }

        showlen.setText("/" + len);

        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(500);
                    if (bytesByFile == null || bytesByFile.length < 100) {
                        bytesByFile = getBytesByFile(downloadPath);  //实例化byte[]
                    }
                    LogUtil.e("bytesByFile.length===" + bytesByFile.length);
                    // An empty array is what getBytesByFile returns when the file cannot be read,
                    // so a failed read stops here with a dialog.
                    if (bytesByFile.length == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBaseDialog("下载文件有误，请稍后重试！");
                            }
                        });
                        return;
                    }
                    len = bytesByFile.length / 100;
                    if (bytesByFile.length % 100 != 0) {
                        len++;
                    }
                    //执行09指令 收到通知 执行0a指令
                    byte[] send09 = new byte[]{(byte) 0xaa, (byte) 0x55, (byte) 0x09, (byte) len};
                    BluetoothGattService btGattService = getGattService(HANDLE_0x9000);
                    if (btGattService != null) {
                        //写服务
                        logTv("写入的第一个更新程序指令0x09==" + logByte2(send09));
                        LogUtil.e("写入的第一个更新程序指令0x09==" + logByte2(send09));
                        BluetoothGattCharacteristic gattCharacteristic = btGattService.getCharacteristic(HANDLE_0x9008);
                        gattCharacteristic.setValue(send09);
                        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
                    } else {
                        LogUtil.e("写入失败，未找到服务0x9008");
                        logTv("写入失败，未找到服务0x9008");
                    }
                }
            });
        }
    }

    /**
     * Converts the 1-based number from write() to a 0-based index, then builds and writes the same
     * frame as toSend, without waiting for an acknowledgement.
     */
    private void toSend2(int n) {//发送第n个包，发送成功，n++
        n -= 1;

        if (mExecutor != null && !mExecutor.isShutdown()) {

            int finalN = n;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(200);
                    if (bytesByFile == null || bytesByFile.length < 100) {
                        bytesByFile = getBytesByFile(downloadPath);  //实例化byte[]
                    }
                    len = bytesByFile.length / 100;
                    if (bytesByFile.length % 100 != 0) {
                        len++;
                    }
                    if (finalN > len - 1) {
                        logTv("包已发完");
                        return;
                    }
                    int c = 100;
                    if (finalN == len - 1) {
                        c = bytesByFile.length - finalN * 100;
                    }
                    byte[] by = new byte[c];
                    byte[] send0a = new byte[6 + c];
                    int t = 0;
                    int m = 6;
                    for (int i = finalN * 100; i < finalN * 100 + c; i++) {
                        by[t] = bytesByFile[i];
                        send0a[m] = bytesByFile[i];
                        m++;
                        t++;
                    }
                    // 包头 aa 55 0a，包序号，数据包长度，校验码
                    send0a[0] = (byte) 0xaa;
                    send0a[1] = (byte) 0x55;
                    send0a[2] = (byte) 0x0a;//不变
                    send0a[3] = (byte) (finalN + 1);//n包数代表升级的第几个包
                    send0a[4] = (byte) (c);//数据包长度
                    send0a[5] = Bytes2TempUtil.byte2Sum(getLast100Byte(by));//校验码
                    LogUtil.e("logByte2(up09)", logByte2(send0a));
                    BluetoothGattService btGattService = getGattService(HANDLE_0x9000);
                    if (btGattService != null) {
                    //发送第n个包
                        LogUtil.e("总共" + len + "个包发送的第" + (finalN + 1) + "个包,数据包长度" + c + ",校验码" + logByte2(send0a[5]));
                        logTv("总共" + len + "个包发送的第" + (finalN + 1) + "个包,数据包长度" + c + ",校验码" + logByte2(send0a[5]));
                        //写服务
                        BluetoothGattCharacteristic gattCharacteristic = btGattService.getCharacteristic(HANDLE_0x9008);
                        gattCharacteristic.setValue(send0a);
                        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
                    } else {
                        logTv("写入数据失败，未找到服务0x9008");
                    }
                }
            });
        }
    }

    //开始执行0a指令  //n代表需要发第n个包
    int sendIndex = 0;

    /**
     * n is the 0-based packet index. Each call sleeps 200 ms on the executor, builds one frame and
     * writes it to HANDLE_0x9008; the next call comes from the UPDATA2 notification, and an index
     * past the last packet only logs that all packets were sent.
     */
    private void toSend(int n) {//发送第n个包，发送成功，n++

        if (mExecutor != null && !mExecutor.isShutdown()) {

            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(200);
                    if (bytesByFile == null || bytesByFile.length < 100) {
                        bytesByFile = getBytesByFile(downloadPath);  //实例化byte[]
                    }
                    len = bytesByFile.length / 100;
                    if (bytesByFile.length % 100 != 0) {
                        len++;
                    }
                    if (n > len - 1) {
                        logTv("包已发完");
                        return;
                    }
                    // Every packet holds 100 bytes except the last, which holds the remainder: for
                    // a 1050-byte image, index 10 gets 1050 - 1000 = 50 bytes and a 56-byte frame.
                    int c = 100;
                    if (n == len - 1) {
                        c = bytesByFile.length - n * 100;
                    }
                    byte[] by = new byte[c];
                    byte[] send0a = new byte[6 + c];
                    int t = 0;
                    int m = 6;
                    for (int i = n * 100; i < n * 100 + c; i++) {
                        by[t] = bytesByFile[i];
                        send0a[m] = bytesByFile[i];
                        m++;
                        t++;
                    }
                    // 包头 aa 55 0a，包序号，数据包长度，校验码
                    send0a[0] = (byte) 0xaa;
                    send0a[1] = (byte) 0x55;
                    send0a[2] = (byte) 0x0a;//不变
                    send0a[3] = (byte) (n + 1);//n包数代表升级的第几个包
                    send0a[4] = (byte) (c);//数据包长度
                    send0a[5] = Bytes2TempUtil.byte2Sum(getLast100Byte(by));//校验码
                    LogUtil.e("logByte2(up09)", logByte2(send0a));
                    BluetoothGattService btGattService = getGattService(HANDLE_0x9000);
                    if (btGattService != null) {
                        //发送第n个包
                        LogUtil.e("总共" + len + "个包发送的第" + (n + 1) + "个包,数据包长度" + c + ",校验码" + logByte2(send0a[5]));
                        logTv("总共" + len + "个包发送的第" + (n + 1) + "个包,数据包长度" + c + ",校验码" + logByte2(send0a[5]));
                        //写服务
                        BluetoothGattCharacteristic gattCharacteristic = btGattService.getCharacteristic(HANDLE_0x9008);
                        gattCharacteristic.setValue(send0a);
                        mBluetoothGatt.writeCharacteristic(gattCharacteristic);
                    } else {
                        logTv("写入数据失败，未找到服务0x9008");
                    }
                }
            });
        }
    }

    /**
     * 将数据包反转，用于计算校验码
     *
     * @param by
     * @return 反转后的数据
     */
    private byte[] getLast100Byte(byte[] by) {
        byte[] last100Byte = new byte[by.length];
        if (by == null) {
            return last100Byte;
        }
        int n = 0;
        for (int i = by.length - 1; i >= 0; i--) {
            last100Byte[n++] = by[i];
        }
        return last100Byte;
    }


    /**
     * 获取文件的binary  二进制数据
     *
     * @param path
     * @return byte[]
     */
    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public byte[] getBytesByFile(String path) {
        File file = new File(path);
        byte[] data;
        try (FileInputStream input = new FileInputStream(file)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int n;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
            }
            data = output.toByteArray();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            // 文件不存在或读不出时为空，调用处按“下载文件有误”处理
            data = new byte[0];
        }
        return data;
    }

    /**
     * Created in initData and shut down in onDestroy; each submitter first checks isShutdown.
     */
    ThreadPoolExecutor mExecutor;

    /**
     * Adds nothing to java.util.concurrent.ThreadPoolExecutor; because it has the same simple
     * name, the mExecutor field and the construction in initData refer to this inner class.
     */
    class ThreadPoolExecutor extends java.util.concurrent.ThreadPoolExecutor {
        public ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

        }

    }
}
