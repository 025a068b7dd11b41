/*
 * Stand-in for DevRing (com.ljy.devring): only the members this app calls. configureHttp() fills one
 * OkHttp 3 builder and one Retrofit 2 builder; create() builds Retrofit over them (Gson converter,
 * RxJava 2 call adapter); httpManager().commonRequest runs a call on Schedulers.io() and delivers on
 * the main thread. The image, bus, cache and "other" settings are accepted and not used. init()
 * keeps a list of live activities for activityListManager().exitApp().
 */
package com.ljy.devring;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.ljy.devring.other.toast.ToastBlackStyle;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DevRing {
    /**
     * All three objects are static and shared. configureHttp() therefore returns the same
     * HttpConfig every time, and settings pile up on one pair of builders until create() uses
     * them.
     */
    private static final HttpConfig HTTP = new HttpConfig();
    private static final HttpManager HTTP_MANAGER = new HttpManager();
    private static final ActivityListManager ACTIVITIES = new ActivityListManager();

    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(ACTIVITIES);
    }

    public static HttpConfig configureHttp() {
        return HTTP;
    }

    public static ImageConfig configureImage() {
        return new ImageConfig();
    }

    public static void configureBus() {
    }

    public static CacheConfig configureCache() {
        return new CacheConfig();
    }

    public static OtherConfig configureOther() {
        return new OtherConfig();
    }

    /** 按配置生成 Retrofit */
    public static void create() {
        // setBaseUrl must run before this. Retrofit's baseUrl rejects null, so create() with no
        // base URL throws. create() also has to run before getService, which reads the Retrofit
        // built here.
        HTTP_MANAGER.retrofit = HTTP.retrofitBuilder
                .baseUrl(HTTP.baseUrl)
                .client(HTTP.okBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static HttpManager httpManager() {
        return HTTP_MANAGER;
    }

    public static ActivityListManager activityListManager() {
        return ACTIVITIES;
    }

    public static class HttpConfig {
        String baseUrl;
        final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        public HttpConfig setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** 秒 */
        public HttpConfig setConnectTimeout(int seconds) {
            okBuilder.connectTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        /**
         * Each call with true adds one more logging interceptor to the shared OkHttp builder.
         * Calling it twice would log every request twice.
         */
        public HttpConfig setIsUseLog(boolean useLog) {
            if (useLog) {
                okBuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        Log.d("DevRing", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                        return response;
                    }
                });
            }
            return this;
        }

        public OkHttpClient.Builder getOkHttpClientBuilder() {
            return okBuilder;
        }

        public Retrofit.Builder getRetrofitBuilder() {
            return retrofitBuilder;
        }
    }

    public static class HttpManager {
        Retrofit retrofit;

        public <T> T getService(Class<T> service) {
            return retrofit.create(service);
        }

        /** tag 只作标识，这里不用它取消请求 */
        public <T> void commonRequest(Observable<T> observable, Observer<T> observer, String tag) {
            commonRequest(observable, observer, (LifecycleTransformer<T>) null);
        }

        public <T> void commonRequest(Observable<T> observable, Observer<T> observer, LifecycleTransformer<T> transformer) {
            Observable<T> o = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            if (transformer != null) {
                o = o.compose(transformer);
            }
            o.subscribe(observer);
        }
    }

    public static class ActivityListManager implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> activities = new ArrayList<>();

        /** 关闭所有界面 */
        public void exitApp() {
            // The loop runs over a copy, so any callback that changes the list while activities
            // finish cannot break the iteration.
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    public static class ImageConfig {
        public ImageConfig setErrorResId(int resId) {
            return this;
        }
    }

    public static class CacheConfig {
        public CacheConfig setDiskCacheFolder(File folder) {
            return this;
        }
    }

    public static class OtherConfig {
        public OtherConfig setIsUseCrashDiary(boolean use) {
            return this;
        }

        public OtherConfig setIsShowRingLog(boolean show) {
            return this;
        }

        public OtherConfig setToastStyle(ToastBlackStyle style) {
            return this;
        }
    }
}
