/*
 * Gives activities a fixed startup order: onCreate sets the subclass layout, records itself and
 * the restore bundle, then hands control to initView. Subclasses also get helpers for an
 * edge-to-edge status bar, short toasts and a one-button alert built through DialogUtil.
 */
package com.caltevel.library.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caltevel.library.dialog.DialogUtil;
import com.caltevel.library.dialog.OnSweetClickListener;
import com.caltevel.library.dialog.SweetAlertDialog;

/**
 * 基类Activity：onCreate 中设置 getLayoutId() 的布局，然后调用 initView()
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Points at this same activity and is set before initView runs, so subclasses and their inner
     * classes can use it there.
     */
    public BaseActivity baseActivity;
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so getSavedInstanceState can return it later; it is null on a fresh start and
        // non-null when the activity is recreated.
        this.savedInstanceState = savedInstanceState;
        // The layout must be set before initView, otherwise view lookups done there return null.
        setContentView(getLayoutId());
        baseActivity = this;
        initView();
    }

    /*********************子类实现*****************************/
    //获取布局文件
    public abstract int getLayoutId();

    //初始化view
    protected abstract void initView();

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * 沉浸式状态栏：内容延伸到透明的状态栏下面
     */
    protected void translucentStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A color set with setStatusBarColor only takes effect with this flag set and the
        // translucent flag cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 只有确定按钮的提示框
     */
    public void showBaseDialog(String msg) {
        DialogUtil.showDialog(this, "" + msg, new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }, false);
    }
}
