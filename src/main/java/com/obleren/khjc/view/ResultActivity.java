/*
 * Shows one detection outcome delivered by Intent. initData makes the status bar translucent and
 * sizes the status_bar view to the status-bar height so the content starts below it. It then reads
 * the "result" and "no" extras, prints the device number, and picks an image and an optional
 * message for the result codes "0", "1" and "2".
 */
package com.obleren.khjc.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.caltevel.library.commonutils.DisplayUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.commonwidget.FontTextView;
import com.obleren.khjc.MainActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;

/**
 * 检测结果
 */
public class ResultActivity extends MBaseActivity {
    @Override
    public int setContentView() {
        return R.layout.activity_result;
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }

    /**
     * Starts as an empty string and is overwritten in initData from the "no" extra.
     */
    String no = "";
    public void toHome(View view) {
        // MainActivity is started without finishing this screen or setting Intent flags, so this
        // screen stays in the back stack.
        startActivity(new Intent(this,MainActivity.class));
    }

    @Override
    protected void initData() {
        //状态栏透明
        translucentStatusBar();
        //状态栏高度
        status_bar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getStatusBarHeight(activity)
        ));
        Intent it = getIntent();
        String result = it.getStringExtra("result");
        no = StringUtils.empty2Str(it.getStringExtra("no"));
        info.setText("设备编号："+no);

        // The message is hidden first, so only codes "1" and "2" show it. Calling equals on the
        // literal means a missing (null) "result" extra matches no branch and leaves the layout's
        // default image.
        err.setVisibility(View.GONE);
        if("0".equals(result)){
            img.setImageResource(R.drawable.yin);
        }else if("1".equals(result)){
            img.setImageResource(R.drawable.yang);
            err.setVisibility(View.VISIBLE);
            err.setText("请到艾滋病免费咨询检测门诊( VCT )\n或医疗机构复检");
        }else if("2".equals(result)){
            img.setImageResource(R.drawable.result3);
            err.setVisibility(View.VISIBLE);
            // Only code "2" changes the text colour; code "1" keeps the layout colour.
            err.setTextColor(ContextCompat.getColor(this,R.color.colorAccent99));
            err.setText("建议重复测试\n或到专业检测中心复诊");
        }
    }
    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.info)
    FontTextView info;


    @BindView(R.id.err)
    FontTextView err;

    @BindView(R.id.status_bar)
    TextView status_bar;

    public void back(View view) {
        finish();
    }
}
