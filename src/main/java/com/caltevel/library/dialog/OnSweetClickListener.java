/*
 * Callback type for SweetAlertDialog's buttons, also taken by the DialogUtil showDialog overloads.
 */
package com.caltevel.library.dialog;

/**
 * SweetAlertDialog 按钮点击回调，传入对话框本身，由调用方决定是否关闭
 */
public interface OnSweetClickListener {
    void onClick(SweetAlertDialog sweetAlertDialog);
}
