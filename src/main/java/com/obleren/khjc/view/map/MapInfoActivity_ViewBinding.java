/*
 * Wires MapInfoActivity's views by id. The one-argument constructor searches the window's decor
 * view; the two-argument one stores the tab bar, pager and map view into the activity's fields and
 * puts a debounced click handler on the scan row that calls click(). unbind() reverses this once:
 * it nulls the fields and detaches the listener, and a second call throws.
 */
package com.obleren.khjc.view.map;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.google.android.material.tabs.TabLayout;
import com.obleren.khjc.R;

public class MapInfoActivity_ViewBinding implements Unbinder {
  private MapInfoActivity target;

  /**
   * Kept only so unbind can detach its listener, because the scan row has no field on the
   * activity.
   */
  private View rl_scanView;

  public MapInfoActivity_ViewBinding(MapInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapInfoActivity_ViewBinding(final MapInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapview'", MapView.class);
    view = Utils.findRequiredView(source, R.id.rl_scan, "method 'click'");
    rl_scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    MapInfoActivity target = this.target;
    // The cleared target is the marker that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.viewpage = null;
    target.mapview = null;

    rl_scanView.setOnClickListener(null);
    rl_scanView = null;
  }
}
