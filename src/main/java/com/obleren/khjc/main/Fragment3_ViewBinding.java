/*
 * Assigns Fragment3's recycler, refreshLayout and no_data fields by id, checking each type, and
 * unbind sets them back to null. No click handlers are bound.
 */
package com.obleren.khjc.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obleren.khjc.R;

public class Fragment3_ViewBinding implements Unbinder {
  private Fragment3 target;

  public Fragment3_ViewBinding(Fragment3 target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the nulling below run after this.target is cleared, while a repeated
    // unbind hits the check and throws.
    Fragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.refreshLayout = null;
    target.no_data = null;
  }
}
