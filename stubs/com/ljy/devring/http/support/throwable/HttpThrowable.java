/*
 * Stand-in for DevRing (com.ljy.devring) HttpThrowable: a request failure with a user-readable
 * message in the public field `message`.
 */
package com.ljy.devring.http.support.throwable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class HttpThrowable extends Exception {
    public String message;

    public HttpThrowable(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    public static HttpThrowable from(Throwable e) {
        String msg;
        // SocketTimeoutException is a subclass of IOException, so it must be tested first to get
        // its own message.
        if (e instanceof SocketTimeoutException) {
            msg = "网络连接超时";
        } else if (e instanceof IOException) {
            msg = "网络连接失败，请检查网络";
        } else if (e instanceof HttpException) {
            msg = "服务器错误(" + ((HttpException) e).code() + ")";
        } else {
            msg = "请求失败：" + e;
        }
        return new HttpThrowable(msg, e);
    }
}
