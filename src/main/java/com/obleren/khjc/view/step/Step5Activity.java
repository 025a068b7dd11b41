/*
 * Fifth step screen. It shows activity_step5 with a placeholder sized to the status bar under the
 * translucent bar, and its button opens Step6Activity.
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

public class Step5Activity extends MBaseActivity {


    @BindView(R.id.status_bar)
    TextView status_bar;

    @Override
    public int setContentView() {
        return R.layout.activity_step5;
    }

    @Override
    protected void initData() {
        translucentStatusBar();
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(activity)));
    }


    /**
     * Invoked through the debounced listener that Step5Activity_ViewBinding sets on btn. The id
     * check allows only that view.
     */
    @OnClick({R.id.btn})
    public void click(View view) {
        if (view.getId() == R.id.btn) {
           startActivity(new Intent(this,Step6Activity.class));
        }
    }

    /**
     * Takes a View so it fits the XML onClick handler signature, and finishes this step.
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
