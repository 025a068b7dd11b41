/*
 * Immutable holder of three strings set once in the constructor and read through getters. Nothing
 * checks the values, so null is stored and returned as given.
 */
package com.obleren.khjc.bean;

/**
 * 检测记录/设备列表的一行
 */
public class DetectHisBean {
    private String name;
    private String time;
    private String type;

    public DetectHisBean(String name, String time, String type) {
        this.name = name;
        this.time = time;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
