/*
 * Binds Step2Activity to its layout. status_bar and btn are required views found under the decor
 * view or a given root, and btn's debounced clicks go to click. unbind may run only once: it nulls
 * the field, removes the listener and then rejects further calls.
 */
package com.obleren.khjc.view.step;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Step2Activity_ViewBinding implements Unbinder {
  private Step2Activity target;

  private View btnView;

  public Step2Activity_ViewBinding(Step2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Step2Activity_ViewBinding(final Step2Activity target, View source) {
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
    Step2Activity target = this.target;
    // Guards against a double unbind, which would otherwise dereference the already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
