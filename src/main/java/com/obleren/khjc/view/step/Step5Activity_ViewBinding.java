/*
 * Attaches Step5Activity to its views. It finds the required status_bar TextView and btn under the
 * root, defaulting to the decor view, and sends debounced btn clicks to click. unbind clears the
 * field, the target and btn's listener, leaving nothing that still points at the activity.
 */
package com.obleren.khjc.view.step;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Step5Activity_ViewBinding implements Unbinder {
  private Step5Activity target;

  private View btnView;

  public Step5Activity_ViewBinding(Step5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Step5Activity_ViewBinding(final Step5Activity target, View source) {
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
    Step5Activity target = this.target;
    // Throws when bindings were already cleared, so a second unbind cannot act on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
