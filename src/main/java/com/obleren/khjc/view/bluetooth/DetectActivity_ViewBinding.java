/*
 * Binds DetectActivity's ten display views and one click source through Butter Knife. The ten
 * views are found by id, checked for their class and written to the activity's fields.
 * flPrimaryRightBtn is kept only in this binding, so its debouncing listener, which passes the
 * view to target.click, can be removed. unbind nulls the fields and then detaches that listener.
 */
package com.obleren.khjc.view.bluetooth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obleren.khjc.R;

public class DetectActivity_ViewBinding implements Unbinder {
  private DetectActivity target;

  /**
   * The activity has no field for this button. It is held here only so unbind can remove its
   * listener.
   */
  private View flPrimaryRightBtnView;

  public DetectActivity_ViewBinding(DetectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetectActivity_ViewBinding(final DetectActivity target, View source) {
    this.target = target;

    View view;
    // scroll must be a ScrollView and resultState a LinearLayout, and the other eight must be
    // TextViews. A view of any other class fails the cast while binding.
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.detection = Utils.findRequiredViewAsType(source, R.id.detection, "field 'detection'", TextView.class);
    target.aoiid = Utils.findRequiredViewAsType(source, R.id.aoiid, "field 'aoiid'", TextView.class);
    target.reagentbatchnum = Utils.findRequiredViewAsType(source, R.id.reagentbatchnum, "field 'reagentbatchnum'", TextView.class);
    target.jubing = Utils.findRequiredViewAsType(source, R.id.jubing, "field 'jubing'", TextView.class);
    target.xmm = Utils.findRequiredViewAsType(source, R.id.xmm, "field 'xmm'", TextView.class);
    target.resultState = Utils.findRequiredViewAsType(source, R.id.resultState, "field 'resultState'", LinearLayout.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    // findRequiredView fails at once if the layout lacks flPrimaryRightBtn.
    view = Utils.findRequiredView(source, R.id.flPrimaryRightBtn, "method 'click'");
    flPrimaryRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetectActivity target = this.target;
    // this.target was set to null by any earlier unbind, so calling again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
    target.tip = null;
    target.scroll = null;
    target.detection = null;
    target.aoiid = null;
    target.reagentbatchnum = null;
    target.jubing = null;
    target.xmm = null;
    target.resultState = null;
    target.state = null;

    // The listener is removed after the fields are cleared. This uses the reference held by the
    // binding, not an activity field.
    flPrimaryRightBtnView.setOnClickListener(null);
    flPrimaryRightBtnView = null;
  }
}
