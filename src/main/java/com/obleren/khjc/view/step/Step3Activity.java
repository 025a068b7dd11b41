/*
 * Third step screen. It shows activity_step3, sizes the status-bar placeholder after making the
 * bar translucent, and its button moves on to Step4Activity.
 */
package com.obleren.khjc.view.step;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltevel.library.commonutils.DisplayUtil;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;

public class Step3Activity extends MBaseActivity {


    @BindView(R.id.status_bar)
    TextView status_bar;

    @Override
    public int setContentView() {
        return R.layout.activity_step3;
    }

    @Override
    protected void initData() {
        translucentStatusBar();
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity)));
    }


    /**
     * btn is the only view bound to this handler, through a debounced listener set up in
     * Step3Activity_ViewBinding.
     */
    @OnClick({R.id.btn})
    public void click(View view) {
        if (view.getId() == R.id.btn) {
            startActivity(new Intent(this,Step4Activity.class));
        }
    }

    /**
     * Has the View-parameter signature used by XML onClick handlers, and simply finishes the
     * activity.
     */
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
