/*
 * Stand-in for the com.github.library recycler adapter: the row click callback.
 */
package com.github.library.listener;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
