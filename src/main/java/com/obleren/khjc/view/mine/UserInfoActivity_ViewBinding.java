/*
 * Binds UserInfoActivity's avatar image and its two ClearEditText inputs. Taps on the image, the
 * image row and the submit button all go to the single click(View) method, which gets the tapped
 * view so it can tell the three apart. Each listener is debounced. unbind() nulls the fields,
 * detaches all three listeners and throws if it is called twice.
 */
package com.obleren.khjc.view.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltevel.library.commonwidget.CircleImageView;
import com.caltevel.library.commonwidget.ClearEditText;
import com.obleren.khjc.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Held only so unbind can detach the listeners; the image is also in target.image, but the row
   * and the submit button have no activity field.
   */
  private View imageView;
  private View ll_imageView;
  private View submitView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The image is found once as a plain View and then cast, because the same view is both a field
    // and a click source.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'click'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", CircleImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", ClearEditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_image, "method 'click'");
    ll_imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.remark = null;

    imageView.setOnClickListener(null);
    imageView = null;
    ll_imageView.setOnClickListener(null);
    ll_imageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
