/*
 * Binds LoginActivity's phone, fuwu and gou views as fields. It wires yjLogin and checkService to
 * target.click through debouncing listeners. unbind nulls the three fields, detaches both
 * listeners and throws if called again.
 */
package com.obleren.khjc.view.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The activity has no fields for the two click sources. They are kept here because unbind needs
   * them to remove the listeners.
   */
  private View yjLoginView;
  private View checkServiceView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.fuwu = Utils.findRequiredViewAsType(source, R.id.fuwu, "field 'fuwu'", TextView.class);
    target.gou = Utils.findRequiredViewAsType(source, R.id.gou, "field 'gou'", ImageView.class);
    // fuwu is stored as a field only, while checkService is a separate view that carries a click.
    // If either yjLogin or checkService is missing from the layout, binding fails at once.
    view = Utils.findRequiredView(source, R.id.yjLogin, "method 'click'");
    yjLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkService, "method 'click'");
    checkServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.fuwu = null;
    target.gou = null;

    // Listeners are detached only after the activity fields are cleared, and the order does not
    // matter because the binding keeps its own references.
    yjLoginView.setOnClickListener(null);
    yjLoginView = null;
    checkServiceView.setOnClickListener(null);
    checkServiceView = null;
  }
}
