/*
 * Binds eight views of the Step8Activity layout to its fields by id: a status bar view, a scroll
 * view, text views, FontTextView widgets and a ClearEditText. No click listeners are attached
 * here. unbind nulls all eight fields and, as in the other bindings, throws when called a second
 * time.
 */
package com.obleren.khjc.view.step;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltevel.library.commonwidget.ClearEditText;
import com.caltevel.library.commonwidget.FontTextView;
import com.obleren.khjc.R;

public class Step8Activity_ViewBinding implements Unbinder {
  private Step8Activity target;

  public Step8Activity_ViewBinding(Step8Activity target) {
    // Without an explicit source, the views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public Step8Activity_ViewBinding(Step8Activity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view does not have the
    // requested class. For example, hh, mm and info must be FontTextView and sjbNum must be
    // ClearEditText.
    target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", FontTextView.class);
    target.hh = Utils.findRequiredViewAsType(source, R.id.hh, "field 'hh'", FontTextView.class);
    target.mm = Utils.findRequiredViewAsType(source, R.id.mm, "field 'mm'", FontTextView.class);
    target.sjbNum = Utils.findRequiredViewAsType(source, R.id.sjbNum, "field 'sjbNum'", ClearEditText.class);
    target.showlen = Utils.findRequiredViewAsType(source, R.id.showlen, "field 'showlen'", TextView.class);
  }

  @Override
  public void unbind() {
    Step8Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above rather than
    // reaching a null target.
    this.target = null;

    // Every field set in the constructor is nulled here, and a view added to one list must also be
    // added to the other.
    target.status_bar = null;
    target.scroll = null;
    target.tip = null;
    target.info = null;
    target.hh = null;
    target.mm = null;
    target.sjbNum = null;
    target.showlen = null;
  }
}
