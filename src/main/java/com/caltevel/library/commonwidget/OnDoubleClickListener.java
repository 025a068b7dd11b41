/*
 * Counts clicks in pairs and calls onDoubleClick when the second click of a pair comes within one
 * second of the first.
 */
package com.caltevel.library.commonwidget;

import android.view.View;

public abstract class OnDoubleClickListener implements View.OnClickListener {

    private int count = 0;//点击次数
    private long firClick = 0;//第一次点击时间
    private long secClick = 0;//第二次点击时间

    @Override
    public void onClick(View view) {
        count++;
        if (count == 1) {
            firClick = System.currentTimeMillis();
        } else if (count == 2) {
            secClick = System.currentTimeMillis();
            // For example, clicks at 0 and 800 ms fire; clicks at 0 and 1500 ms do not, and the
            // reset below starts a fresh pair either way.
            if (secClick - firClick < 1000) {
                onDoubleClick(view);
            }
            count = 0;
            firClick = 0;
            secClick = 0;
        }
    }

    protected abstract void onDoubleClick(View view);
}
