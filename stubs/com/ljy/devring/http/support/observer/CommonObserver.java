/*
 * Stand-in for DevRing (com.ljy.devring) CommonObserver: an RxJava 2 Observer that hands each value
 * to onResult and any failure, wrapped in an HttpThrowable, to onError.
 */
package com.ljy.devring.http.support.observer;

import com.ljy.devring.http.support.throwable.HttpThrowable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class CommonObserver<T> implements Observer<T> {

    public abstract void onResult(T result);

    public abstract void onError(HttpThrowable httpThrowable);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(HttpThrowable.from(e));
    }

    @Override
    public void onComplete() {
    }
}
