/*
 * Fourth step screen. Once PermissionsUtils reports the storage and camera permissions granted,
 * the button makes sure Bluetooth is on and then opens ScanActivity for a QR code. Both the
 * Bluetooth request and the scan come back through onActivityResult, told apart by OPENBLUE and
 * SCANQR. Scanned text that splits on a comma into a non-empty name and an integer opens
 * Step5ConnActivity with them as the extras res and no. Any other text shows an error dialog.
 */
package com.obleren.khjc.view.step;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltevel.library.commonutils.DisplayUtil;
import com.caltevel.library.commonutils.PermissionsUtils;
import com.caltevel.library.commonutils.StringUtils;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.zxing.ScanActivity;

public class Step4Activity extends MBaseActivity {

    @BindView(R.id.status_bar)
    TextView status_bar;

    @Override
    public int setContentView() {
        return R.layout.activity_step4;
    }

    @Override
    protected void initData() {
        translucentStatusBar();
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity)));
    }

    /**
     * Passed to PermissionsUtils.isCheck before scanning. The button does nothing more while
     * isCheck returns false.
     */
    private String[] scanPerssions =  {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @OnClick({R.id.btn})
    public void click(View view) {
        if (view.getId() == R.id.btn) {
            if(PermissionsUtils.isCheck(activity,scanPerssions,3)) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // If Bluetooth is off, the system enable dialog is started and scanning waits for
                // its OPENBLUE result. Otherwise scanning starts at once.
                if (!mBluetoothAdapter.isEnabled()) {//蓝牙未开启，打开蓝牙
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, OPENBLUE);
                }else{
                    toscan();
                }
            }
        }
    }

    /**
     * Request codes that route results in onActivityResult, so the two must stay distinct.
     */
    public static final int OPENBLUE = 6666;
    public static final int SCANQR = 2335;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Bluetooth request also goes on to scanning when it returns result code 120. That
        // check comes before the RESULT_OK branch.
        if(requestCode==OPENBLUE&&resultCode==120){
            toscan();
        }else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OPENBLUE://用户同意开启蓝牙
                    toscan();
                    break;
                case SCANQR:
                    // A null data Intent, or any result other than RESULT_OK, ends without
                    // feedback.
                    if(data!=null) {
                        String title = data.getStringExtra("codedContent");
                        Log.e("===res", "==" + StringUtils.empty2Str(title));
                        if (StringUtils.isEmpty(title)) {
                            showBaseDialog("扫描结果为空");
                            return;
                        }
                        // String.split drops trailing empty parts, so "ABC," gives one part and
                        // "A,B,C" gives three, and both show the dialog. Text like "ABC, 12"
                        // passes and sends res "ABC" and no "12".
                        String
                                ress[]=title.split(",");
                        Intent intent=new Intent(activity,Step5ConnActivity.class);
                        if(ress.length==2){
                            if(!StringUtils.isEmpty(ress[0])) {
                                if(!StringUtils.isEmpty(ress[1])) {
                                    try{
                                        // Parsed only to check that the second part is an integer.
                                        // The number is discarded, and the trimmed text is what
                                        // gets sent.
                                        Integer.parseInt(ress[1].trim());
                                    }catch (Exception e){
                                        showBaseDialog("请扫描正确的硬件二维码" + ress[1]);
                                        return;
                                    }
                                    intent.putExtra("res",ress[0].trim());
                                    intent.putExtra("no",ress[1].trim());
                                    startActivity(intent);
                                }else{
                                    showBaseDialog("请扫描正确的二维码" + title);
                                }
                            }else{
                                showBaseDialog("请扫描正确的二维码" + title);
                            }

                        }else{
                            showBaseDialog("请扫描正确的二维码" + title);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void toscan(){
        Intent intent = new Intent(activity, ScanActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a ScanActivity already on top of the task instead of
        // stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, SCANQR);
    }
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
