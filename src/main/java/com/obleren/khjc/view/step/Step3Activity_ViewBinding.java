/*
 * Connects Step3Activity's status_bar field and btn click to the inflated views. Both lookups fail
 * if the view is missing. A debounced listener calls click. unbind clears the target reference,
 * the field and the listener, and is meant to be called once.
 */
package com.obleren.khjc.view.step;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Step3Activity_ViewBinding implements Unbinder {
  private Step3Activity target;

  private View btnView;

  public Step3Activity_ViewBinding(Step3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Step3Activity_ViewBinding(final Step3Activity target, View source) {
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
    Step3Activity target = this.target;
    // The null target marks bindings already released, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
