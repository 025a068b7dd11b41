/*
 * Assigns MapInfoFragment2's serverRecycler and no_data fields from the inflated layout, and sets
 * them back to null in unbind.
 */
package com.obleren.khjc.view.map;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class MapInfoFragment2_ViewBinding implements Unbinder {
  private MapInfoFragment2 target;

  public MapInfoFragment2_ViewBinding(MapInfoFragment2 target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and to be of the given view type.
    target.serverRecycler = Utils.findRequiredViewAsType(source, R.id.serverRecycler, "field 'serverRecycler'", RecyclerView.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MapInfoFragment2 target = this.target;
    // A second unbind finds target already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverRecycler = null;
    target.no_data = null;
  }
}
