/*
 * Looks up the list and the empty-state layout in FirmwareActivity's window by id and stores them
 * into its fields. unbind() nulls both and may run only once; a second call throws
 * IllegalStateException.
 */
package com.obleren.khjc.view.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class FirmwareActivity_ViewBinding implements Unbinder {
  private FirmwareActivity target;

  public FirmwareActivity_ViewBinding(FirmwareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirmwareActivity_ViewBinding(FirmwareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing from the layout
    // or the view has another type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FirmwareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.no_data = null;
  }
}
