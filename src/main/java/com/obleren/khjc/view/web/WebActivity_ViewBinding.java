/*
 * Binds three views from a WebActivity layout (progress bar, title bar and a linear layout) into
 * the activity's fields, and clears them on unbind. Each lookup uses ButterKnife's required-view
 * check, so a missing id or wrong view type throws at bind time.
 */
package com.obleren.khjc.view.web;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltevel.library.commonwidget.TitleView;
import com.obleren.khjc.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'progress'", ProgressBar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.web_titlebar, "field 'tv_title'", TitleView.class);
    target.web_ll = Utils.findRequiredViewAsType(source, R.id.web_ll, "field 'web_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind call throw at the check above.
    this.target = null;

    target.progress = null;
    target.tv_title = null;
    target.web_ll = null;
  }
}
