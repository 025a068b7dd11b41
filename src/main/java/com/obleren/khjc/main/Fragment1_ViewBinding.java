/*
 * Looks up the status bar and back TextViews on the given root view and assigns them to the
 * Fragment1 fields. It then gives the btn and map views debouncing click listeners, and both
 * forward to the fragment's same click method. unbind undoes each assignment and listener, and it
 * may run only once, because a second call throws.
 */
package com.obleren.khjc.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Fragment1_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind then finds null and throws.
     */
    private Fragment1 target;

    /**
     * Both clicked views are kept so unbind can detach their listeners.
     */
    private View btnView;
    private View mapView;

    public Fragment1_ViewBinding(final Fragment1 target, View source) {
        this.target = target;

        target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn, "method 'click'");
        btnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.map, "method 'click'");
        mapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Fragment1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.status_bar = null;
        target.btnBack = null;

        btnView.setOnClickListener(null);
        btnView = null;
        mapView.setOnClickListener(null);
        mapView = null;
    }
}
