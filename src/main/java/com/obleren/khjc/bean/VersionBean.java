/*
 * Models a version-check response: an error code, error text and a nested BizinfoDTO with app and
 * firmware version numbers, descriptions, download links, a must-update flag and an app status.
 * Every value is a String, so version comparison and the update decision depend on the caller
 * parsing that text.
 */
package com.obleren.khjc.bean;

public class VersionBean {

    private String errorcode;
    private String errorinfo;
    private BizinfoDTO bizinfo;

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrorinfo() {
        return errorinfo;
    }

    public BizinfoDTO getBizinfo() {
        return bizinfo;
    }

    /**
     * Static with no constructor or setters, and its fields stay null unless filled reflectively.
     * Check getBizinfo for null before reading it.
     */
    public static class BizinfoDTO {

        private String pid;
        private String usercompany;
        private String androidversionnumber;
        private String androidversioninformation;
        private String firmwareversion;
        private String firmwarecompany;
        private String firmwaredownloadlink;
        private String androiddownloadlink;
        private String androidmustupdated;
        private String appname;
        private String appstatus;
        private String createtime;

        public String getAppstatus() {
            return appstatus;
        }

        public String getAndroiddownloadlink() {
            return androiddownloadlink;
        }

        public String getAndroidversionnumber() {
            return androidversionnumber;
        }

        /**
         * A String rather than a boolean, so the caller decides which text counts as a forced
         * update, and null must be handled.
         */
        public String getAndroidmustupdated() {
            return androidmustupdated;
        }

        public String getAndroidversioninformation() {
            return androidversioninformation;
        }

        public String getFirmwarecompany() {
            return firmwarecompany;
        }

        public String getFirmwareversion() {
            return firmwareversion;
        }

        public String getFirmwaredownloadlink() {
            return firmwaredownloadlink;
        }
    }
}
