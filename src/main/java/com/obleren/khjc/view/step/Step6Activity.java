/*
 * Screen shown under a translucent status bar. initData sizes the status_bar view to the system
 * status bar height so the content starts below it, and back closes the screen.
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

/**
 * Plain step screen. The button always opens Step7Activity.
 */
public class Step6Activity extends MBaseActivity {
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
        return R.layout.activity_step6;
    }

    @Override
    protected void initData() {
        translucentStatusBar();
        // status_bar must already be bound by the generated binding when this runs, or the call
        // fails.
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity)));

    }
    @BindView(R.id.status_bar)
    TextView status_bar;
    @OnClick(R.id.btn)
    public void click(View view) {
        // The id check is redundant with the binding, which only attaches this method to btn. The
        // screen stays on the back stack after Step7Activity opens.
        if (view.getId() == R.id.btn) {
            startActivity(new Intent(this,Step7Activity.class));
        }
    }

    public void back(View view) {
        finish();
    }
}
