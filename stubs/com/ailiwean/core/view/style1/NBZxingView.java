/*
 * Stand-in for NBZxing (com.ailiwean.core.view.style1) NBZxingView. The camera is a device, so this
 * view has no preview and never scans by itself: it is a dark FrameLayout whose subclass says what
 * to do with a result (resultBack). setAspectRatio has no preview to shape;
 * synchLifeStart has no camera to tie to the fragment.
 */
package com.ailiwean.core.view.style1;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.ailiwean.core.Result;
import com.google.android.cameraview.AspectRatio;

public abstract class NBZxingView extends FrameLayout {
    public NBZxingView(Context context) {
        this(context, null);
    }

    public NBZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** 识别结果 */
    public abstract void resultBack(Result content);

    public void synchLifeStart(LifecycleOwner owner) {
    }

    public void setAspectRatio(AspectRatio ratio) {
    }
}
