/*
 * An AppCompatTextView subclass that can be built from code only, with no behavior of its own.
 */
package com.caltevel.library.commonwidget.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 下拉按钮：显示当前选中项的文字，点击由 DropdownListView 切换列表的显示/隐藏
 */
public class DropdownButton extends AppCompatTextView {

    public DropdownButton(Context context) {
        super(context);
    }
}
