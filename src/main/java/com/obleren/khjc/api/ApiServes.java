/*
 * Declares Retrofit POST endpoints that all reply with ResultBean. Most have fixed paths resolved
 * against the base URL set in App.initDevring, while three take their path at call time through
 * @Url. Every call sends a numeric Authorization header. App.getUrl passes the request timestamp
 * there, the same value it uses to encrypt the body with AESUtil.paramsEncrypt.
 */
package com.obleren.khjc.api;

import com.obleren.khjc.bean.ResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiServes {

    /****
     * 系统参数
     * **/
    @POST("sysparams/all")
    Observable<Response<ResultBean>> sysparamsAll(@Body Map<String, String> body, @Header("Authorization") long aut);

    @POST()
    Observable<Response<ResultBean>> sermachineAll(@Url String url, @Body Map<String, String> body, @Header("Authorization") long aut);

    @POST()
    Observable<Response<ResultBean>> freeshopAll(@Url String url, @Body Map<String, String> body, @Header("Authorization") long aut);

    @POST()
    Observable<Response<ResultBean>> sermachinereceive(@Url String url, @Body Map<String, String> body, @Header("Authorization") long aut);

    @POST("api/cmcc/accesstoken")
    Observable<Response<ResultBean>> accesstoken(@Body Map<String, String> body, @Header("Authorization") long aut);

    @POST("cdc/all")
    Observable<Response<ResultBean>> cdcAll(@Body Map<String, String> body, @Header("Authorization") long aut);

    /****
     * 手机认证
     * **/
    @POST("api/cmcc/token/android")
    Observable<Response<ResultBean>> cmcctoekn(@Body Map<String, String> body, @Header("Authorization") long aut);

    /****
     * 退出
     * **/
    @POST("api/cmcc/logoff")
    Observable<Response<ResultBean>> logoff(@Body Map<String, String> body, @Header("Authorization") long aut);

    @POST("appbelong/name")
    Observable<Response<ResultBean>> appbelong(@Body Map<String, String> body, @Header("Authorization") long aut);

    @POST("user/upload/checkinfo")
    Observable<Response<ResultBean>> checkinfo(@Body Map<String, String> body, @Header("Authorization") long aut);

}
