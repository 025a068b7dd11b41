/*
 * A generic response: an error code, error text and a bizinfo payload kept as a raw String rather
 * than a nested object.
 */
package com.obleren.khjc.bean;

public class ResultBean {

    String errorcode;
    String errorinfo;
    private String bizinfo;

    public String getBizinfo() {
        return bizinfo;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrorinfo() {
        return errorinfo;
    }

}
