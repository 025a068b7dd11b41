/*
 * Runtime permission checks in two steps: isCheck asks the system for whatever is still missing
 * and reports false, the activity then gets the user's answer in onRequestPermissionsResult under
 * the same request code, and show is called there to send the user to the app settings page if
 * anything is still denied.
 */
package com.caltevel.library.commonutils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caltevel.library.dialog.DialogUtil;
import com.caltevel.library.dialog.OnSweetClickListener;
import com.caltevel.library.dialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：isCheck 检查并申请缺少的权限，show 在申请结果回来后提示去设置里开启
 */
public class PermissionsUtils {

    public static final int REQUEST_CODE = 1000;

    public static boolean isCheck(Activity activity, String[] permissions) {
        return isCheck(activity, permissions, REQUEST_CODE);
    }

    /**
     * 全部已授权返回 true；否则申请未授权的权限（结果回到 onRequestPermissionsResult）并返回 false
     */
    public static boolean isCheck(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions array also ends here and returns true without any request.
        if (denied.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested; the call returns at once and the answer
        // arrives asynchronously.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * 仍有权限未授权时，提示用户到应用设置页开启
     */
    public static void show(final Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // The first missing permission shows a single dialog and the loop returns, so one
            // dialog appears however many are missing; if all are granted nothing is shown.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                DialogUtil.showDialog(activity, "缺少必要权限，请在设置中开启权限后再试！", new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI opens the settings screen on this app's own details
                        // page; the cancel button has no listener and only closes the dialog.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                });
                return;
            }
        }
    }
}
