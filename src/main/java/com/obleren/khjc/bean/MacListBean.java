/*
 * Describes one listed item: text fields for id, name, address, coordinates, counts, time and
 * status, plus an Object lastaddtime and an int dist. dist is the only field with a setter, so it
 * is the one value this class lets code change after loading, and it reads 0 until setDist is
 * called.
 */
package com.obleren.khjc.bean;

public class MacListBean {

    private String macid;
    private String macname;
    private String macaddress;
    /**
     * Coordinates and counts are Strings, so working out a dist needs parsing first, and null or
     * non-numeric text must be handled by the caller.
     */
    private String latitude;
    private String longtitude;
    private String totalnum;
    private String receivenum;
    private String createtime;
    private String macstatus;
    /**
     * Typed Object, so check its runtime type before casting.
     */
    private Object lastaddtime;
    private int dist;

    public void setDist(int dist) {
        this.dist = dist;
    }

    public String getMacid() {
        return macid;
    }

    public String getMacname() {
        return macname;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public String getReceivenum() {
        return receivenum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getMacstatus() {
        return macstatus;
    }

    public Object getLastaddtime() {
        return lastaddtime;
    }

    public int getDist() {
        return dist;
    }
}
