/*
 * Stand-in for DevRing (com.ljy.devring) RxLifecycleUtil: bindUntilEvent for an activity or fragment
 * that is an androidx LifecycleOwner. Its androidx lifecycle events feed RxLifecycle 2's
 * bindUntilEvent, so a request ends when the owner reaches the event. Only the events both sides
 * have (CREATE, START, RESUME, PAUSE, STOP, DESTROY) can be used.
 */
package com.ljy.devring.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

public class RxLifecycleUtil {

    public static <T> LifecycleTransformer<T> bindUntilEvent(LifecycleOwner owner, ActivityEvent event) {
        return bind(owner, event.name());
    }

    public static <T> LifecycleTransformer<T> bindUntilEvent(LifecycleOwner owner, FragmentEvent event) {
        return bind(owner, event.name());
    }

    private static <T> LifecycleTransformer<T> bind(LifecycleOwner owner, String event) {
        final BehaviorSubject<Lifecycle.Event> events = BehaviorSubject.create();
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event e) {
                events.onNext(e);
            }
        });
        return RxLifecycle.bindUntilEvent(events, Lifecycle.Event.valueOf("ON_" + event));
    }
}
