/*
 * Menu fragment whose buttons each open one screen: Bluetooth scan, detection history, firmware,
 * user info or login. It keeps one shared instance through newInstance, cleared again in
 * onDestroy. initData is empty because the layout needs no setup beyond its click bindings.
 */
package com.obleren.khjc.main;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseFragment;
import com.obleren.khjc.view.bluetooth.BlueToothScanActivity;
import com.obleren.khjc.view.detect.DetectionHisActivity;
import com.obleren.khjc.view.login.LoginActivity;
import com.obleren.khjc.view.mine.FirmwareActivity;
import com.obleren.khjc.view.mine.UserInfoActivity;

/**
 * 功能入口：蓝牙检测、检测历史、固件升级、个人信息、登录
 */
public class Fragment2 extends MBaseFragment {

    /**
     * Returned by newInstance until onDestroy sets it to null; after that, the next call builds a
     * new fragment.
     */
    public static Fragment2 fragment;

    public static Fragment2 newInstance() {
        if (null == fragment) {
            synchronized (Fragment2.class) {
                if (null == fragment) {
                    fragment = new Fragment2();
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
        return R.layout.fragment2;
    }

    @Override
    public void initData() {
    }

    /**
     * All five ids must exist in the fragment2 layout or binding fails. The switch starts exactly
     * one Activity per id, and any other id does nothing.
     */
    @OnClick({R.id.btn_bluetooth, R.id.btn_history, R.id.btn_firmware, R.id.btn_userinfo, R.id.btn_login})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_bluetooth:
                startActivity(new Intent(activity, BlueToothScanActivity.class));
                break;
            case R.id.btn_history:
                startActivity(new Intent(activity, DetectionHisActivity.class));
                break;
            case R.id.btn_firmware:
                startActivity(new Intent(activity, FirmwareActivity.class));
                break;
            case R.id.btn_userinfo:
                startActivity(new Intent(activity, UserInfoActivity.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(activity, LoginActivity.class));
                break;
        }
    }
}
