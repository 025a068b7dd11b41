/*
 * Carries twelve private String fields, each with a read-only getter. The class declares no
 * constructor or setter, so within it every field keeps its default null, and because the fields
 * are private, only reflection can give them values from outside. Callers should therefore expect
 * null from any getter and check before using a value.
 */
package com.obleren.khjc.bean;

public class CdcInfo {

    private String pid;
    private String cdcname;
    private String cdclable;
    private String cdcaddress;
    private String cdcleader;
    private String cdcleadertel;
    private String cdcliaisonman;
    private String cdcliaisonmantel;
    private String cdcdatarelayhttp;
    private String cdcprovince;
    private String cdccity;
    private String cdcapiurl;

    public String getPid() {
        return pid;
    }

    public String getCdcname() {
        return cdcname;
    }

    public String getCdclable() {
        return cdclable;
    }

    public String getCdcaddress() {
        return cdcaddress;
    }

    public String getCdcleader() {
        return cdcleader;
    }

    public String getCdcleadertel() {
        return cdcleadertel;
    }

    public String getCdcliaisonman() {
        return cdcliaisonman;
    }

    public String getCdcliaisonmantel() {
        return cdcliaisonmantel;
    }

    public String getCdcdatarelayhttp() {
        return cdcdatarelayhttp;
    }

    public String getCdcprovince() {
        return cdcprovince;
    }

    public String getCdccity() {
        return cdccity;
    }

    public String getCdcapiurl() {
        return cdcapiurl;
    }
}
