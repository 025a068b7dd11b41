/*
 * Pairs display text with an int id; getSuffix returns an empty string unless a subclass overrides
 * it.
 */
package com.caltevel.library.basebean;

/**
 * 下拉列表的一项；getSuffix() 是列表中显示在文字后面的部分（按钮上不显示）
 */
public class DropdownItemObject {

    public int id;
    public String text;

    public DropdownItemObject(String text, int id) {
        this.text = text;
        this.id = id;
    }

    public String getSuffix() {
        return "";
    }
}
