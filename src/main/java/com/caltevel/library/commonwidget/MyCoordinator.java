/*
 * A CoordinatorLayout whose touch interception is passed to the parent class only for down and up
 * events positioned past the touch slop on both axes; in every other case it returns false,
 * leaving the events to its children.
 */
package com.caltevel.library.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class MyCoordinator extends CoordinatorLayout {
    public MyCoordinator(Context context) {
        this(context, null);
    }

    public MyCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCoordinator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is in pixels, scaled to the screen density by ViewConfiguration.
        minTouchLenth = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    int       minTouchLenth   = 0;               //最小的滑动

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float dx = 0;
        float dy = 0;
        // Any action other than DOWN or UP, such as MOVE, leaves dx and dy at 0, so the check
        // below fails. For example, with a slop of 8 a DOWN at x=5, y=40 is not intercepted
        // either.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                dx = ev.getX();
                dy = ev.getY();
                break;
        }
        // Only intercept when both coordinates lie beyond the touch slop
        if (!(dx <= minTouchLenth) && !(dy <= minTouchLenth)) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
