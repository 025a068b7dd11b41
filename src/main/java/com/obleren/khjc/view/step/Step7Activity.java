/*
 * Screen that gates the move to Step8Activity behind the two external storage permissions. Like
 * the other steps, initData sizes the status_bar view to the system status bar height. click
 * proceeds only when PermissionsUtils.isCheck accepts the permiss array. Every permission result
 * is passed back to PermissionsUtils.show with that same array.
 */
package com.obleren.khjc.view.step;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltevel.library.commonutils.DisplayUtil;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;
import com.caltevel.library.commonutils.PermissionsUtils;

public class Step7Activity extends MBaseActivity {
    @BindView(R.id.status_bar)
    TextView status_bar;
    /**
     * Read and write external storage; the same array is used both for the check in click and in
     * the permission callback.
     */
    private String[] permiss=new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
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
        return R.layout.activity_step7;
    }

    @Override
    protected void initData() {
        translucentStatusBar();
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity)));

    }

    @OnClick(R.id.btn)
    public void click(View view) {
        if (view.getId() == R.id.btn) {
            // When isCheck returns false nothing navigates here, so the user has to press the
            // button again once permissions are settled.
            if (PermissionsUtils.isCheck(this, permiss))
            startActivity(new Intent(this, Step8Activity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsUtils.show(this, permiss);

    }

    public void back(View view) {
        finish();
    }
}
