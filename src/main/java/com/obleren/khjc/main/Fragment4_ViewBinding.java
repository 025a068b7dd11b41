/*
 * Binds Fragment4's views and seven click sources through Butter Knife. loginOut, loginOut2,
 * zhuxiao and version are stored on the fragment and also wired to click. fuwu, yinsi and rjsj are
 * wired only, and status_bar, phone and updateMarker are stored only. Every click passes through a
 * debouncing listener to target.click. unbind clears the fragment fields and then the listeners,
 * and a second call throws.
 */
package com.obleren.khjc.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Fragment4_ViewBinding implements Unbinder {
  private Fragment4 target;

  private View loginOutView;
  private View loginOut2View;
  private View zhuxiaoView;
  private View versionView;
  private View fuwuView;
  private View yinsiView;
  private View rjsjView;

  public Fragment4_ViewBinding(final Fragment4 target, View source) {
    this.target = target;

    View view;
    // One lookup serves both roles. castView checks that the view is a Button before it becomes
    // target.loginOut, and that same view object receives the listener.
    view = Utils.findRequiredView(source, R.id.loginOut, "field 'loginOut' and method 'click'");
    target.loginOut = Utils.castView(view, R.id.loginOut, "field 'loginOut'", Button.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginOut2, "field 'loginOut2' and method 'click'");
    target.loginOut2 = Utils.castView(view, R.id.loginOut2, "field 'loginOut2'", Button.class);
    loginOut2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // A view with no handler is found and type-checked in a single call.
    target.status_bar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'status_bar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhuxiao, "field 'zhuxiao' and method 'click'");
    target.zhuxiao = Utils.castView(view, R.id.zhuxiao, "field 'zhuxiao'", LinearLayout.class);
    zhuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'click'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", TextView.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    // The field updateMarker is bound to the id u, and the view found there must be an ImageView.
    target.updateMarker = Utils.findRequiredViewAsType(source, R.id.u, "field 'updateMarker'", ImageView.class);
    // fuwu, yinsi and rjsj have no fragment field. Their views are kept here only so unbind can
    // detach the listeners.
    view = Utils.findRequiredView(source, R.id.fuwu, "method 'click'");
    fuwuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinsi, "method 'click'");
    yinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rjsj, "method 'click'");
    rjsjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Fragment4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes any later call fail the check above.
    this.target = null;

    // Fragment fields are cleared first, then the listeners. Every view field here is non-null
    // once the constructor has finished.
    target.loginOut = null;
    target.loginOut2 = null;
    target.status_bar = null;
    target.zhuxiao = null;
    target.version = null;
    target.phone = null;
    target.updateMarker = null;

    // Listeners are removed through the references kept in this binding, because the fragment's
    // own fields were just nulled.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    loginOut2View.setOnClickListener(null);
    loginOut2View = null;
    zhuxiaoView.setOnClickListener(null);
    zhuxiaoView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    fuwuView.setOnClickListener(null);
    fuwuView = null;
    yinsiView.setOnClickListener(null);
    yinsiView = null;
    rjsjView.setOnClickListener(null);
    rjsjView = null;
  }
}
