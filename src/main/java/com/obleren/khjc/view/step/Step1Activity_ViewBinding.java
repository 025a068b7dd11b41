/*
 * Wires Step1Activity's views. The constructor looks up the required status_bar TextView and the
 * btn view under the given root, which defaults to the window's decor view, then attaches a
 * debounced listener that forwards to click. unbind reverses this once, clearing the field and the
 * listener.
 */
package com.obleren.khjc.view.step;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Step1Activity_ViewBinding implements Unbinder {
  private Step1Activity target;

  private View btnView;

  public Step1Activity_ViewBinding(Step1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Step1Activity_ViewBinding(final Step1Activity target, View source) {
    this.target = target;

    View view;
    target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'click'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Step1Activity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
