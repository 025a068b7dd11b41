/*
 * Reads a target identifier from the launching intent and runs a Bluetooth LE scan for at most 10
 * seconds, looking for a device whose name or address matches it. Each named device is added once
 * to mDevices. On the first match the callback stores it in finalBle, closes the loading dialog,
 * cancels the timed runnable and stops the scan. If no scanner exists, or the 10 seconds pass
 * first, connBlue searches the collected list and shows a closing dialog when nothing matches. The
 * button opens Step5Activity only once finalBle is set, and onDestroy clears the handler and any
 * running scan.
 */
package com.obleren.khjc.view.step;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltevel.library.commonutils.DisplayUtil;
import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.dialog.DialogUtil;
import com.caltevel.library.dialog.OnSweetClickListener;
import com.caltevel.library.dialog.SweetAlertDialog;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.bean.BleDev;

import java.util.ArrayList;
import java.util.List;

public class Step5ConnActivity extends MBaseActivity {
    /**
     * Identifier compared against each device's address and name, both in the scan callback and in
     * connBlue; it is empty only until initData replaces it with the "res" extra.
     */
    String scanRes="";
    @BindView(R.id.status_bar)
    TextView status_bar;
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
        return R.layout.activity_step5_conn;
    }

    @Override
    protected void initData() {
        translucentStatusBar();
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity)));
        scanRes=getIntent().getStringExtra("res");
        // Both extras are saved under the keys "scanRes" and "no", so they are kept beyond this
        // activity's intent.
        SharedPreferencesUtil.put(this,"scanRes",scanRes);
        SharedPreferencesUtil.put(this,"no",getIntent().getStringExtra("no"));
        // The loading dialog is closed either by a match in the scan callback or at the start of
        // connBlue.
        mStartProgressDialog("正在寻找蓝牙");
        // 蓝牙未开（或没有蓝牙）时没有扫描器，直接提示未找到
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothLeScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            // With no scan run, mDevices is still empty, so connBlue goes straight to the
            // not-found dialog.
            connBlue();
            return;
        }
        // Results arrive in mScanCallback; the delayed run below ends the scan when no match
        // removes it first.
        bluetoothLeScanner.startScan(mScanCallback);
        // 扫描10秒后停止，再从结果中查找设备
        myHandler.postDelayed(run, 10*1000);

    }

    /**
     * Runs on myHandler 10 seconds after the scan starts, unless a match removed it; connBlue then
     * decides from whatever mDevices holds by that time.
     */
    Runnable run=new Runnable() {
        @Override
        public void run() {
            bluetoothLeScanner.stopScan(mScanCallback);
            connBlue();
        }
    };


    /**
     * Stays null when there is no adapter or Bluetooth is off, which is why onDestroy checks it
     * before stopping.
     */
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Null means no match yet, and click refuses to move on while it stays null.
     */
    BleDev finalBle;// 找到后，需要连接的设备

    /**
     * contains relies on BleDev.equals, so whether repeated advertisements of one device are
     * skipped depends on that class.
     */
    private final List<BleDev> mDevices=new ArrayList<BleDev>();//在扫描周期内扫描到的设备
    private final ScanCallback mScanCallback = new ScanCallback() {

        public void onScanResult(final int callbackType, final ScanResult result) {
            BleDev bleDev=new BleDev(result.getDevice(),result);
            // Devices advertising no name are dropped before being stored, so a match by address
            // alone only succeeds for devices that also report a name.
            if(result.getDevice().getName()==null || "".equals(result.getDevice().getName())){
                return;
            }

            if(mDevices.contains(bleDev)){
            }else {
                mDevices.add(bleDev);
                Log.e("onScanResult",scanRes+": "+bleDev.dev.getAddress()+":"+bleDev.dev.getName());
                // Colons are stripped from both sides so, for example, "AA:BB:CC:DD:EE:FF" also
                // matches an identifier given as "aabbccddeeff".
                String address=bleDev.dev.getAddress().replaceAll(":","");
                String scanResStr=scanRes.replaceAll(":","");
                //有时候连接名称，有时候连接蓝牙地址
//                做个兼容
                if(scanRes.equalsIgnoreCase(bleDev.dev.getAddress())
                        ||scanRes.equalsIgnoreCase(bleDev.dev.getName())
                ||scanResStr.equalsIgnoreCase(address)
                        ){
                    //可以连接设备了
                    finalBle=bleDev;
                    mSancelDialogForLoading();

                    // Removing run keeps connBlue from firing later; the null check covers
                    // callbacks that arrive after onDestroy has cleared myHandler.
                    if(myHandler!=null) {
                        myHandler.removeCallbacks(run);
                    }
                    Log.e("onScanResult: ","设备码相同：停止扫描，开始连接");
                    bluetoothLeScanner.stopScan(mScanCallback);
                }
            }

        }

    };
    @Override
    public void onDestroy() {

        // Pending callbacks are removed so run cannot fire after the activity is gone, and a scan
        // still running is stopped so its callback does not outlive the activity.
        if(myHandler!=null) {
            // The null token removes every pending callback, including run.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // A scan is stopped only when a scanner was obtained and Bluetooth is still on.
        if(bluetoothLeScanner!=null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            bluetoothLeScanner.stopScan(mScanCallback);
        }
        super.onDestroy();
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread creating the
     * activity, and run executes there.
     */
    Handler myHandler=new Handler();
    /**
     * Applies the same three case-insensitive tests as the scan callback. The first match is
     * stored and the method returns without showing anything, so the user proceeds by pressing the
     * button. With no match, the dialog's confirm action closes this screen.
     */
    private void connBlue() {
        mSancelDialogForLoading();
        for (BleDev b:mDevices
             ) {
            String address=b.dev.getAddress().replaceAll(":","");
            String scanResStr=scanRes.replaceAll(":","");
            if(scanRes.equalsIgnoreCase(b.dev.getAddress())
                    ||scanRes.equalsIgnoreCase(b.dev.getName())
                    ||(scanResStr.equalsIgnoreCase(address))){
                //找到了设备，做个兼容，有时候连接名称，有时候连接蓝牙地址
               finalBle=b;
                Log.e("connBlue: ","找到了，直接连接："+scanRes);

                return;
            }
        }
        Log.e("connBlue: ","未找到设备，请打开设备后重试："+scanRes);
        //提示没有找到
        DialogUtil.showDialog(this, "未找到设备，请打开设备后重试！", new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
                finish();
            }
        },false);

    }

    @OnClick(R.id.btn)
    public void click(View view) {
        // When no device was found this shows a message and stays put. Otherwise Step5Activity
        // starts while this activity remains on the back stack.
        if (view.getId() == R.id.btn) {
            if(finalBle==null){
                showBaseDialog("未找到设备，请打开设备后重试！");
            }else {
                //跳转下一页

                startActivity(new Intent(this,Step5Activity.class));
            }
        }
    }

    public void back(View view) {
        finish();
    }
}
