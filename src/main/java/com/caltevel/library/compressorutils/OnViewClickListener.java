/*
 * Drops any click that comes less than 500 ms after the last accepted one, passing only accepted
 * clicks to the subclass's onViewClick.
 */
package com.caltevel.library.compressorutils;

import android.view.View;

/**
 * 防止多次点击
 */
public abstract class OnViewClickListener implements View.OnClickListener
{
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        long currentClickTime = System.currentTimeMillis();
        // Ignored clicks leave lastClickTime unchanged, so the 500 ms window is always measured
        // from the last accepted click.
        if ((currentClickTime - lastClickTime) >= 500) {
            lastClickTime = currentClickTime;
            onViewClick(v);
        }
    }
    public abstract void onViewClick(View v);
}
