/*
 * Wires Fragment2's five buttons to its click method through Butter Knife and removes that wiring
 * again. The constructor finds each required view in the inflated layout, keeps it in a field, and
 * installs a DebouncingOnClickListener that passes the clicked view to target.click. unbind
 * detaches every listener and drops every reference, and may run only once.
 */
package com.obleren.khjc.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class Fragment2_ViewBinding implements Unbinder {
  private Fragment2 target;

  private View btnBluetoothView;
  private View btnHistoryView;
  private View btnFirmwareView;
  private View btnUserinfoView;
  private View btnLoginView;

  /**
   * findRequiredView throws when an id is missing from source. A layout lacking one of these
   * buttons therefore fails here, at bind time, not on a tap.
   */
  public Fragment2_ViewBinding(final Fragment2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "method 'click'");
    btnBluetoothView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap starts the screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "method 'click'");
    btnHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_firmware, "method 'click'");
    btnFirmwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_userinfo, "method 'click'");
    btnUserinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'click'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is checked and then cleared, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops the views from holding the fragment through the anonymous
    // listener classes.
    btnBluetoothView.setOnClickListener(null);
    btnBluetoothView = null;
    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
    btnFirmwareView.setOnClickListener(null);
    btnFirmwareView = null;
    btnUserinfoView.setOnClickListener(null);
    btnUserinfoView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
