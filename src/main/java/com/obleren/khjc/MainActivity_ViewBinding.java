/*
 * Wires MainActivity's views for Butter Knife. The constructor finds four tab views and gives each
 * a debounced listener that forwards to target.click. It also fills the imgs and texts lists with
 * four ImageViews and four TextViews in layout-id order. unbind clears the lists and detaches the
 * listeners; a second call throws.
 */
package com.obleren.khjc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View tab1View;
    private View tab2View;
    private View tab3View;
    private View tab4View;

    /**
     * With no root given, the search starts at the window's decor view, so the activity's content
     * must already be set when this runs.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string appears only in
        // that error. Each tab view is kept in a field so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.tab1, "method 'click'");
        tab1View = view;
        // DebouncingOnClickListener drops clicks that arrive before a previous one has been
        // handled, so a fast double tap calls click once. All four tabs share target.click, which
        // receives the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab2, "method 'click'");
        tab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab3, "method 'click'");
        tab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab4, "method 'click'");
        tab4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Every lookup is required and throws rather than returning null, so the filter removes
        // nothing and the list always holds four views. imgs index 0 is main_image1 and pairs with
        // texts index 0, main_text1.
        target.imgs = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.main_image1, "field 'imgs'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.main_image2, "field 'imgs'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.main_image3, "field 'imgs'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.main_image4, "field 'imgs'", ImageView.class));
        target.texts = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.main_text1, "field 'texts'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.main_text2, "field 'texts'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.main_text3, "field 'texts'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.main_text4, "field 'texts'", TextView.class));
    }

    @Override
    public void unbind() {
        // The target is read into a local before the field is nulled, so a second call sees null
        // and throws instead of touching cleared views.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgs = null;
        target.texts = null;

        // Detaching the listeners drops the anonymous classes' references to the target activity.
        tab1View.setOnClickListener(null);
        tab1View = null;
        tab2View.setOnClickListener(null);
        tab2View = null;
        tab3View.setOnClickListener(null);
        tab3View = null;
        tab4View.setOnClickListener(null);
        tab4View = null;
    }
}
