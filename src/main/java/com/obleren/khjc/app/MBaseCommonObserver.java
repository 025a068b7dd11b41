/*
 * Adapts the library's CommonObserver to Retrofit Response objects. It can show a loading dialog
 * on the given activity at construction and closes it when a result or error arrives. Successful
 * responses go to showSuccess. For failed ones, the error body is parsed into a ResultBean and its
 * error text goes to dialogErrMsg, as does the message of a transport error.
 */
package com.obleren.khjc.app;

import android.util.Log;

import com.google.gson.Gson;
import com.ljy.devring.http.support.observer.CommonObserver;
import com.ljy.devring.http.support.throwable.HttpThrowable;
import com.obleren.khjc.bean.ResultBean;

import retrofit2.Response;

public abstract class MBaseCommonObserver<T> extends CommonObserver<Response<T>> {
    MBaseActivity activity;
    int showDialog;

    public MBaseCommonObserver() {
        this(null, 0);
    }

    public MBaseCommonObserver(MBaseActivity activity) {
        this(activity, 1);
    }

    /**
     * Only a showDialog of 1 opens the dialog, but any non-zero value makes the callbacks close
     * it.
     */
    public MBaseCommonObserver(MBaseActivity activity, int showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
        if (showDialog == 1 && activity != null) {
            activity.mStartProgressDialog();
        }
    }

    @Override
    public void onResult(Response<T> response) {
        if (activity != null && showDialog != 0) {
            activity.mSancelDialogForLoading();
        }
        try {
            if (response.isSuccessful()) {
                showSuccess(response);
            } else {
                ResultBean resultBean = new Gson().fromJson(response.errorBody().string(), ResultBean.class);
                dialogErrMsg("" + resultBean.getErrorinfo());
            }
        } catch (Exception e) {
            // Exceptions from parsing or from showSuccess are logged and not rethrown, so
            // dialogErrMsg is not called for them.
            Log.e("===99", e.getMessage());
        }
    }

    @Override
    public void onError(HttpThrowable throwable) {
        if (activity != null && showDialog != 0) {
            activity.mSancelDialogForLoading();
        }
        dialogErrMsg("" + throwable.message);
    }

    public abstract void showSuccess(Response<T> response);

    public abstract void dialogErrMsg(String msg);
}
