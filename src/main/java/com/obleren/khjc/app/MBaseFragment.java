/*
 * Forwards layout and data setup to subclasses of an abstract fragment and manages a loading
 * dialog on its host activity. initView binds views to rootView, casts baseActivity into the
 * activity field and then calls initData. mStartProgressDialog builds a 10-second dialog only
 * while the host is set and not finishing. The timer's expiry and the pause, stop and destroy
 * callbacks all close it again. A second start call while a dialog is up leaves its text
 * unchanged.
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

import com.caltevel.library.base.BaseFragment;
import com.caltevel.library.commonwidget.ClearEditText;
import com.caltevel.library.dialog.DialogUtil;
import com.caltevel.library.dialog.OnSweetClickListener;
import com.caltevel.library.dialog.SweetAlertDialog;
import com.ljy.devring.base.fragment.IBaseFragment;
import com.obleren.khjc.R;

public abstract class MBaseFragment extends BaseFragment implements IBaseFragment {
    public MBaseActivity activity;
    Dialog mLoadingDialog;
    /**
     * Null when no dialog is running. Start calls check it so dialogs are not stacked, and both
     * cancel methods reset it.
     */
    protected TimeCount timeCount;
    Unbinder bind;

    @Override
    protected int getLayoutResource() {
        return setContentView();
    }

    public abstract int setContentView();

    /**
     * Setting the text fires the listener again on the cleaned string, which has no quote, so it
     * stops after one round. Typing ab'c leaves abc with the caret at 3.
     */
    public void deleteSingle(final ClearEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (str.contains("\'")) {
                    try {
                        String str0 = s.toString().replace("\'", "");
                        editText.setText(str0);
                        editText.setSelection(str0.length());
                    } catch (Exception e) {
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

    @Override
    protected void initView() {
        // Views are bound against rootView rather than the activity, and they are unbound in
        // onDestroyView.
        bind = ButterKnife.bind(this, rootView);
        activity = (MBaseActivity) baseActivity;
        initData();
    }

    public void showBaseDialog(String msg) {
        // The listener dismisses the alert on click. The empty-string prefix makes a null message
        // show as null.
        DialogUtil.showDialog(activity, "" + msg, new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }, false);
    }

    public abstract void initData();


    public void mStartProgressDialog() {
        mStartProgressDialog("加载中...");
    }

    public void mStartProgressDialog(String msg) {
        if (timeCount == null) {
            // Before initView sets activity, or while the host is finishing, the call does nothing
            // and timeCount stays null.
            if (activity != null && !activity.isFinishing()) {
                //设置超时取消读条
                timeCount = new TimeCount(10000, 1000);

                //设置加载界面
                View view = View.inflate(activity, R.layout.dialog_loading, null);
                TextView loadingText = view.findViewById(R.id.id_tv_loading_dialog_text);
                loadingText.setText(msg);
                mLoadingDialog = new Dialog(activity, R.style.CustomProgressDialog);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

                // The dialog was just created, so this check never skips show().
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                timeCount.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mSancelDialogForLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSancelDialogForLoading();
    }

    @Override
    public void onDestroy() {
        // Both cancel methods run. The first clears timeCount and cancels the dialog, so the
        // second finds nothing left to do.
        mSancelDialogForLoading();
        mSancelLoading();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bind comes from initView, so this relies on initView having run for this view.
        bind.unbind();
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
            // Runs both cancel methods; the second finds timeCount already null.
            mSancelDialogForLoading();
            mSancelLoading();
        }
    }

    /**
     * Performs the same steps as mSancelDialogForLoading but catches and prints any exception. The
     * dialog is cancelled only while activity is set.
     */
    public void mSancelLoading() {
        try {
            if (timeCount != null) {
                timeCount.cancel();
                timeCount = null;
            }
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                if (activity != null) {
                    mLoadingDialog.cancel();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike mSancelLoading, this method lets exceptions from cancel reach the caller.
     */
    public void mSancelDialogForLoading() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            if (activity != null) {
                mLoadingDialog.cancel();
            }
        }
    }

}
