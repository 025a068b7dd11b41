/*
 * All three showDialog overloads funnel into one private builder that sets the fixed title, shows
 * the dialog and returns it.
 */
package com.caltevel.library.dialog;

import android.content.Context;

/**
 * 常用提示框："提示" 标题 + 内容，确定按钮回调 confirmListener
 */
public class DialogUtil {

    /**
     * 带确定和取消按钮（取消直接关闭）
     */
    public static SweetAlertDialog showDialog(Context context, String content, OnSweetClickListener confirmListener) {
        return showDialog(context, content, confirmListener, true);
    }

    /**
     * showCancel 为 false 时只有确定按钮
     */
    public static SweetAlertDialog showDialog(Context context, String content, OnSweetClickListener confirmListener, boolean showCancel) {
        // No cancel callback is passed, so when the cancel button is shown it just closes the
        // dialog.
        return show(context, content, confirmListener, null, showCancel);
    }

    /**
     * 确定和取消都有各自的回调
     */
    public static SweetAlertDialog showDialog(Context context, String content, OnSweetClickListener confirmListener, OnSweetClickListener cancelListener) {
        return show(context, content, confirmListener, cancelListener, true);
    }

    private static SweetAlertDialog show(Context context, String content, OnSweetClickListener confirmListener,
                                         OnSweetClickListener cancelListener, boolean showCancel) {
        SweetAlertDialog dialog = new SweetAlertDialog(context)
                .setTitleText("提示")
                .setContentText(content)
                .showCancelButton(showCancel)
                .setConfirmClickListener(confirmListener)
                .setCancelClickListener(cancelListener);
        // show runs the dialog's onCreate, which builds the views from the values set above, so
        // setters called on the returned dialog no longer change what is displayed.
        dialog.show();
        return dialog;
    }
}
