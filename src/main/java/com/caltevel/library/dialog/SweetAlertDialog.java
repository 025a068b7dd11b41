/*
 * Builds a simple alert entirely in code: the fluent setters only store the title, content, cancel
 * choice and listeners, and onCreate, which runs on the first show, turns them into a vertical
 * layout with a bold centered title, the content text and a row of buttons.
 */
package com.caltevel.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、确定/取消按钮（视图在代码中创建）。
 * 按钮设置了回调时只调用回调（对话框由回调决定是否关闭），没设置时直接关闭。
 */
public class SweetAlertDialog extends Dialog {

    private String mTitleText;
    private String mContentText;
    private boolean mShowCancel;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public SweetAlertDialog(Context context) {
        super(context);
        // Called in the constructor because a window feature must be requested before
        // setContentView, which happens later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are dp converted to pixels: at density 2.0 the padding is 40 px and the minimum
        // width 560 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        root.setMinimumWidth((int) (280 * density));

        // The title view is left out when the title is null or empty; the content view is always
        // added, even with no text.
        if (!TextUtils.isEmpty(mTitleText)) {
            TextView title = new TextView(getContext());
            title.setText(mTitleText);
            // setTextSize without a unit uses sp.
            title.setTextSize(18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        TextView content = new TextView(getContext());
        content.setText(mContentText);
        content.setTextSize(16);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER);
        // Added first so cancel comes before confirm in the row.
        if (mShowCancel) {
            buttons.addView(createButton("取消", mCancelClickListener));
        }
        buttons.addView(createButton("确定", mConfirmClickListener));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Each button captures its own listener as a final parameter so the click handler can use it.
     */
    private Button createButton(String text, final OnSweetClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    /**
     * Setters return this for chaining and must be called before the first show to affect the
     * layout.
     */
    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }
}
