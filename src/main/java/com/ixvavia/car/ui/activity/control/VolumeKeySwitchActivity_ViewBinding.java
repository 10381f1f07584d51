/*
 * Binds VolumeKeySwitchActivity's five view fields to its layout and clears them again. Each view
 * is looked up as a required view of the expected type in the given root, which defaults to the
 * window decor view. No click listeners are set here because the activity attaches its own in
 * initListener. unbind therefore only nulls the fields, and it throws if called a second time.
 */
package com.ixvavia.car.ui.activity.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class VolumeKeySwitchActivity_ViewBinding implements Unbinder {
  private VolumeKeySwitchActivity target;

  @UiThread
  public VolumeKeySwitchActivity_ViewBinding(VolumeKeySwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VolumeKeySwitchActivity_ViewBinding(VolumeKeySwitchActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivAutoStatus = Utils.findRequiredViewAsType(source, R.id.iv_auto_status, "field 'ivAutoStatus'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", QTextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", QTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VolumeKeySwitchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivAutoStatus = null;
    target.tvTitle = null;
    target.tvOpen = null;
    target.tvClose = null;
  }
}
