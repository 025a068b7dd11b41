/*
 * Models a user response whose outer fields (error code, error text, payload) have only getters,
 * and whose nested BizinfoDTO is built through a six-String constructor. The outer bizinfo is
 * private with no setter, so a BizinfoDTO made with that constructor cannot be placed into this
 * bean through this class.
 */
package com.obleren.khjc.bean.device;

/**
 * This class copies com.obleren.khjc.bean.UserBean field for field. They are separate types, so one
 * can't be passed where the other is expected.
 */
public class UserBean {
    private String errorcode;
    private String errorinfo;
    /**
     * Nothing in this class assigns bizinfo, so getBizinfo returns null unless the field is filled
     * reflectively; check it before calling the nested getters.
     */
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

    public static class BizinfoDTO {

        private String userCode;
        private String loginid;
        private String createtime;
        private String userrank;
        private String username;
        private String loginheadpic;

        /**
         * No argument is validated, so null or empty strings are stored as given. Because all six
         * are Strings, a swapped pair compiles unnoticed.
         */
        public BizinfoDTO(String userCode, String loginid, String createtime, String userrank, String username, String loginheadpic) {
            this.userCode = userCode;
            this.loginid = loginid;
            this.createtime = createtime;
            this.userrank = userrank;
            this.username = username;
            this.loginheadpic = loginheadpic;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getLoginid() {
            return loginid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getUserrank() {
            return userrank;
        }

        public String getUsername() {
            return username;
        }

        public String getLoginheadpic() {
            return loginheadpic;
        }
    }
}
