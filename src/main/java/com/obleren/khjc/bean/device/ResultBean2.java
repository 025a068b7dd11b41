/*
 * A minimal response: a primitive int resultCode, which reads 0 rather than null when unset, and
 * an error message.
 */
package com.obleren.khjc.bean.device;

public class ResultBean2 {

    private int resultCode;
    private String errMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
