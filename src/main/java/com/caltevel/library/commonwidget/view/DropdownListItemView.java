/*
 * A list row TextView whose bind call sets text, selected state and text color together.
 */
package com.caltevel.library.commonwidget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 下拉列表的一行（dropdown_tab_list_item 的根视图），选中项高亮
 */
public class DropdownListItemView extends AppCompatTextView {

    private static final int COLOR_ACTIVE = 0xFF4880FF;
    private static final int COLOR_NORMAL = 0xFF333333;

    public DropdownListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(String text, boolean active) {
        setText(text);
        setSelected(active);
        // A fixed color set here replaces any color state list from the layout, so these two
        // colors show the selection.
        setTextColor(active ? COLOR_ACTIVE : COLOR_NORMAL);
    }
}
