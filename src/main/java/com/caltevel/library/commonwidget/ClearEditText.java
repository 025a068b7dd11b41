/*
 * An AppCompatEditText subclass with only the layout-inflation constructor and no added behavior.
 */
package com.caltevel.library.commonwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框（布局中使用）
 */
public class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
