/*
 * Binds DetectionHisActivity's num, selectTime, selectTime2, recycler, refreshLayout and no_data
 * views by id, with class checks. selectTime and selectTime2 are also wired, through debouncing
 * listeners, to target.click. unbind nulls the six activity fields and then detaches both
 * listeners.
 */
package com.obleren.khjc.view.detect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obleren.khjc.R;

public class DetectionHisActivity_ViewBinding implements Unbinder {
  private DetectionHisActivity target;

  /**
   * Copies of the two clickable views, kept so unbind can still reach them after the activity
   * fields are nulled.
   */
  private View selectTimeView;
  private View selectTime2View;

  public DetectionHisActivity_ViewBinding(DetectionHisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetectionHisActivity_ViewBinding(final DetectionHisActivity target, View source) {
    this.target = target;

    View view;
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    // One lookup serves both roles: the view must be a TextView to become target.selectTime, and
    // the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.selectTime, "field 'selectTime' and method 'click'");
    target.selectTime = Utils.castView(view, R.id.selectTime, "field 'selectTime'", TextView.class);
    selectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // selectTime2 uses the same click method, so click can tell the two apart only by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.selectTime2, "field 'selectTime2' and method 'click'");
    target.selectTime2 = Utils.castView(view, R.id.selectTime2, "field 'selectTime2'", TextView.class);
    selectTime2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The remaining views are stored without handlers. Each is found and type-checked in a single
    // call.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetectionHisActivity target = this.target;
    // A repeated unbind throws because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.num = null;
    target.selectTime = null;
    target.selectTime2 = null;
    target.recycler = null;
    target.refreshLayout = null;
    target.no_data = null;

    // The activity's own references were nulled above, so the binding's copies are used to remove
    // the listeners.
    selectTimeView.setOnClickListener(null);
    selectTimeView = null;
    selectTime2View.setOnClickListener(null);
    selectTime2View = null;
  }
}
