/*
 * Stand-in for com.google.android.cameraview AspectRatio. The stand-in NBZxingView has no preview
 * to shape, so a ratio holds nothing.
 */
package com.google.android.cameraview;

public class AspectRatio {

    public static AspectRatio of(int x, int y) {
        return new AspectRatio();
    }
}
