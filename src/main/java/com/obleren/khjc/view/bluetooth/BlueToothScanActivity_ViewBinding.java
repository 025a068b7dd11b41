/*
 * Finds BlueToothScanActivity's no_data and recycler views by id, checking each type, and sets
 * both back to null in unbind. A repeated unbind throws.
 */
package com.obleren.khjc.view.bluetooth;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class BlueToothScanActivity_ViewBinding implements Unbinder {
  private BlueToothScanActivity target;

  /**
   * The decor view of the activity's window is the search root, so the content view must be set
   * before binding.
   */
  public BlueToothScanActivity_ViewBinding(BlueToothScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlueToothScanActivity_ViewBinding(BlueToothScanActivity target, View source) {
    this.target = target;

    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BlueToothScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_data = null;
    target.recycler = null;
  }
}
