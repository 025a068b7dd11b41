/*
 * Declares two Retrofit POST calls whose path is passed per call through @Url. The LinkedHashMap
 * body keeps its insertion order when serialized, and each call returns the raw Response inside an
 * RxJava Observable.
 */
package com.obleren.khjc.api;

import com.obleren.khjc.bean.device.DeviceListBean;
import com.obleren.khjc.bean.device.ResultBean2;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiDevice {
    @POST()
    Observable<Response<DeviceListBean>> get(@Url String url, @Body LinkedHashMap<String, Object> body);

    @POST()
    Observable<Response<ResultBean2>> cmdDrive(@Url String url, @Body LinkedHashMap<String, Object> body);
}
