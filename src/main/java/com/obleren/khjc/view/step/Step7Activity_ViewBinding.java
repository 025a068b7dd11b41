/*
 * Connects the Step7Activity layout to its fields. It looks up status_bar and btn in the given
 * source, or in the decor view by default, and sends btn clicks to click. unbind removes the
 * listener and nulls both references, and it can be called only once.
 */
package com.obleren.khjc.view.step;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Step7Activity_ViewBinding implements Unbinder {
  private Step7Activity target;

  private View btnView;

  public Step7Activity_ViewBinding(Step7Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Step7Activity_ViewBinding(final Step7Activity target, View source) {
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
    Step7Activity target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
