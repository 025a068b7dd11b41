/*
 * Holds one key/value parameter record with a description and status, all as private Strings
 * behind getters. paramvalue stays a String, so callers convert it to any other type they need.
 */
package com.obleren.khjc.bean;

public class SystemBean {

    private String pid;
    private String paramkey;
    private String paramvalue;
    private String paramdesc;
    private String paramstatus;

    public String getPid() {
        return pid;
    }

    public String getParamkey() {
        return paramkey;
    }

    public String getParamvalue() {
        return paramvalue;
    }

    public String getParamdesc() {
        return paramdesc;
    }

    public String getParamstatus() {
        return paramstatus;
    }
}
