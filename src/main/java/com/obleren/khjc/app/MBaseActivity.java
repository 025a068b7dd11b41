/*
 * Wires subclass layouts, view binding and a timed loading dialog that cannot be cancelled by the
 * user into an abstract activity. The framework's getLayoutId and initView calls are forwarded to
 * the subclass's setContentView and, after ButterKnife binding, to initData. A dialog opened by
 * mStartProgressDialog is closed by mSancelDialogForLoading, which runs when its TimeCount timer
 * expires and on each pause, stop and destroy. The timeCount field also marks that a dialog is up:
 * while it is non-null, a later start call only changes the text.
 */
package com.obleren.khjc.app;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltevel.library.base.BaseActivity;
import com.caltevel.library.basebean.OptionBean;
import com.caltevel.library.commonwidget.ClearEditText;
import com.ljy.devring.base.activity.IBaseActivity;
import com.obleren.khjc.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MBaseActivity extends BaseActivity implements IBaseActivity {
    public MBaseActivity activity;
    /**
     * Non-null only between a dialog start and its cancellation; mStartProgressDialog tests it to
     * choose between building a dialog and relabelling the current one.
     */
    TimeCount timeCount;
    Dialog mLoadingDialog;
    Unbinder bind;

    /**
     * 获取布局id
     *
     * @return
     */
    @Override
    public int getLayoutId() {
        return setContentView();
    }

    public abstract int setContentView();

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        bind = ButterKnife.bind(this);
        // The cast throws ClassCastException if baseActivity is not an MBaseActivity.
        activity = (MBaseActivity) baseActivity;
        // initData runs after binding, so bound views are ready inside it.
        initData();
    }

    public void initRx() {
    }

    protected abstract void initData();


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pairs the arrays by index, taking the length from imageView. nameText must be at least as
     * long or indexing throws, and empty arrays give an empty list.
     */
    public List arraryConvertList(int[] imageView, String[] nameText) {
        List<OptionBean> optionList = new ArrayList<>();
        for (int i = 0; i < imageView.length; i++) {
            OptionBean bean = new OptionBean(imageView[i], nameText[i]);
            optionList.add(bean);
        }

        return optionList;
    }

    /**
     * Kept so that a repeated start call can change the message of the dialog already showing.
     */
    TextView loadingText;

    public void deleteSingle(final ClearEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Calling setText inside onTextChanged fires this watcher again, but the new text
                // has no quote, so the recursion stops after one round. Typing ab'c leaves abc
                // with the caret at 3.
                if (str.contains("\'")) {
                    try {
                        String str0 = s.toString().replace("\'", "");
                        editText.setText(str0);
                        editText.setSelection(str0.length());
                    } catch (Exception e) {
                        // The fallback repeats the replacement without moving the caret.
                        String str0 = s.toString().replace("\'", "");
                        editText.setText(str0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    public void mStartProgressDialog() {
        mStartProgressDialog("加载中...");
    }

    public void mStartProgressDialog(String msg) {
        // Prefixing with an empty string turns a null message into the text null. The timeout is
        // 30000 ms, so a dialog nobody closes disappears after 30 seconds.
        mStartProgressDialog("" + msg, 30000);
    }

    public void mStartProgressDialog(String msg, int time) {
        if (!isFinishing()) {
            if (timeCount == null) {
                // Ticks every 1000 ms, but onTick does nothing; only onFinish has an effect.
                timeCount = new TimeCount(time, 1000);
                //设置加载界面
                View view = View.inflate(this, R.layout.dialog_loading, null);
                loadingText = view.findViewById(R.id.id_tv_loading_dialog_text);
                loadingText.setText(msg);
                mLoadingDialog = new Dialog(this, R.style.CustomProgressDialog);
                // Back presses and outside touches are disabled, so the dialog is closed through
                // mSancelDialogForLoading.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mLoadingDialog.show();
                timeCount.start();
            } else {
                if (loadingText != null) {
                    loadingText.setText(msg);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSancelDialogForLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSancelDialogForLoading();
    }

    @Override
    protected void onDestroy() {
        mSancelDialogForLoading();
        // bind is set in initView, so this needs initView to have run. The dialog is cancelled
        // first, and super.onDestroy comes last.
        bind.unbind();
        super.onDestroy();
    }


    /**
     * 加载框超时倒计时
     */
    public class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Expiry goes through the same cancel path as the lifecycle hooks.
            mSancelDialogForLoading();
        }
    }

    /**
     * Cancels the timer before the dialog and swallows any exception. Once both are cleared,
     * further calls do nothing, so the method can run from the timer and from several lifecycle
     * hooks in turn.
     */
    public void mSancelDialogForLoading() {
        try {
            if (timeCount != null) {
                timeCount.cancel();
                // Clearing timeCount lets the next mStartProgressDialog build a fresh dialog.
                timeCount = null;
            }
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
