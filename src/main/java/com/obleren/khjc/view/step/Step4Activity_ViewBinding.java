/*
 * Binds Step4Activity's required status_bar TextView and btn view from the given root, or the
 * decor view by default. Clicks on btn are debounced and forwarded to click, which starts the
 * permission and Bluetooth checks. unbind clears these references and removes the listener, and it
 * may be called only once.
 */
package com.obleren.khjc.view.step;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Step4Activity_ViewBinding implements Unbinder {
  private Step4Activity target;

  private View btnView;

  public Step4Activity_ViewBinding(Step4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Step4Activity_ViewBinding(final Step4Activity target, View source) {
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
    Step4Activity target = this.target;
    // A cleared target means unbind already ran, so the second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
