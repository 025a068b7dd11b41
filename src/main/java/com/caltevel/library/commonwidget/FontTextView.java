/*
 * An AppCompatTextView subclass with only the layout-inflation constructor; it sets no typeface
 * and adds no behavior.
 */
package com.caltevel.library.commonwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示数字/结果文字的 TextView（不带字体文件，使用系统字体）
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
