/*
 * Models a response made of an error code, error text and a nested BizinfoDTO payload. All fields
 * are private and have getters only, so values can reach them only through reflection. Any of them
 * may be null, bizinfo included, so check getBizinfo before calling the nested getters.
 */
package com.obleren.khjc.bean;

public class JcResultBean {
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
     * Static, so it exists without an outer JcResultBean. All nine fields are Strings, expired,
     * checkdate and checkdatetime included, so callers must parse them themselves and handle null
     * or malformed text.
     */
    public  static class BizinfoDTO {

        private String aoiid;
        private String checkresult;
        private String checkresultdescript;
        private String expired;
        private String reagenttype;
        private String reagentbatchnum;
        private String checkdate;
        private String checkdatetime;
        private String userpid;

        public String getUserpid() {
            return userpid;
        }

        public String getAoiid() {
            return aoiid;
        }

        public String getReagenttype() {
            return reagenttype;
        }

        public String getReagentbatchnum() {
            return reagentbatchnum;
        }

        public String getCheckdate() {
            return checkdate;
        }

        public String getCheckdatetime() {
            return checkdatetime;
        }

        public String getCheckresult() {
            return checkresult;
        }

        public String getCheckresultdescript() {
            return checkresultdescript;
        }

        public String getExpired() {
            return expired;
        }
    }
}
