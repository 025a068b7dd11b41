/*
 * Connects the Step5ConnActivity layout to its fields. It looks up status_bar and the btn view in
 * the given source, or in the window's decor view when no source is passed, and sends btn clicks
 * to click. unbind clears both.
 */
package com.obleren.khjc.view.step;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Step5ConnActivity_ViewBinding implements Unbinder {
  private Step5ConnActivity target;

  private View btnView;

  public Step5ConnActivity_ViewBinding(Step5ConnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Step5ConnActivity_ViewBinding(final Step5ConnActivity target, View source) {
    this.target = target;

    View view;
    target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'click'");
    btnView = view;
    // The debouncing listener passes clicks on to target.click, which checks the view id again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Step5ConnActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
