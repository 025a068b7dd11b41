/*
 * Binds ResultActivity's img, info, err and status_bar views by id, checking each type, and clears
 * those four fields on unbind. It registers no click handlers, and a second unbind throws.
 */
package com.obleren.khjc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltevel.library.commonwidget.FontTextView;
import com.obleren.khjc.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  /**
   * Searches from the window's decor view. The activity's content view must therefore already be
   * set, or the required lookups throw.
   */
  public ResultActivity_ViewBinding(ResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", FontTextView.class);
    target.err = Utils.findRequiredViewAsType(source, R.id.err, "field 'err'", FontTextView.class);
    target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.info = null;
    target.err = null;
    target.status_bar = null;
  }
}
