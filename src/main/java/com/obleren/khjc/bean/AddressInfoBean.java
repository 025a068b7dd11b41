/*
 * Holds one resolved location: three administrative levels and a street address as text, a
 * latutude and longitude pair as doubles, and an area code string. All seven values are set once
 * in the constructor and only read back, since the class declares no setters.
 */
package com.obleren.khjc.bean;

public class AddressInfoBean {
    private String ckuserprovince;//省，直辖市
    private String ckusercity;//市
    private String ckusertown;//区
    private String ckuseraddress;//地址
    double latutude;//纬度
    double longitude;
    String adcode;//地址编码
    /**
     * Arguments are stored by position with no checks; latutude comes before longitude, so
     * swapping the two doubles compiles and stores them crossed.
     */
    public AddressInfoBean(String ckuserprovince, String ckusercity, String ckusertown,String ckuseraddress,double latutude,double longitude,String adcode) {
        this.ckuserprovince = ckuserprovince;
        this.ckusercity = ckusercity;
        this.ckusertown = ckusertown;
        this.ckuseraddress = ckuseraddress;
        this.latutude = latutude;
        this.longitude = longitude;
        this.adcode = adcode;
    }
    public String getCkuserprovince() {
        return ckuserprovince;
    }

    public String getCkusercity() {
        return ckusercity;
    }

    public String getCkusertown() {
        return ckusertown;
    }

    public String getCkuseraddress() {
        return ckuseraddress;
    }

    public double getLatutude() {
        return latutude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAdcode() {
        return adcode;
    }
}
