/*
 * Holds an int image id and a name, both set only by the constructor.
 */
package com.caltevel.library.basebean;

/**
 * 选项：图标 + 名称
 */
public class OptionBean {

    private int imageId;
    private String name;

    public OptionBean(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }
}
