/*
 * Describes one listed shop with String coordinates and an int dist. setDist is the only mutator,
 * so dist is the one value callers change after loading, and it reads 0 until set.
 */
package com.obleren.khjc.bean;

public class ShopListBean {

    private String shopid;
    private String shopname;
    private String shopaddress;
    private String shoptel;
    /**
     * Coordinates are Strings and may be null; parse them before computing a dist.
     */
    private String latitude;
    private String longtitude;
    private int dist;

    public void setDist(int dist) {
        this.dist = dist;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public String getShoptel() {
        return shoptel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public int getDist() {
        return dist;
    }
}
