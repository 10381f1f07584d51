/*
 * Finds each view named by the activity's @BindView fields, by id, inside a source view and
 * assigns it to the matching field; unbind clears those fields again. Utils.findRequiredViewAsType
 * throws if an id is missing or has the wrong type, so the layout and the fields must stay in
 * step.
 */
package com.ixvavia.car.ui.activity.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.ExperienceView;
import com.ixvavia.library.widget.QTextView;

public class AutoLockActivity_ViewBinding implements Unbinder {
  private AutoLockActivity target;

  @UiThread
  public AutoLockActivity_ViewBinding(AutoLockActivity target) {
    // With no explicit source, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoLockActivity_ViewBinding(AutoLockActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivAutoStatus = Utils.findRequiredViewAsType(source, R.id.iv_auto_status, "field 'ivAutoStatus'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    target.tvAutoBleLock = Utils.findRequiredViewAsType(source, R.id.tv_auto_ble_lock, "field 'tvAutoBleLock'", QTextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", QTextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", QTextView.class);
    target.exView = Utils.findRequiredViewAsType(source, R.id.ex_view, "field 'exView'", ExperienceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields are cleared so that a second unbind call is caught by the
    // check above and throws.
    this.target = null;

    target.ivBack = null;
    target.ivAutoStatus = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.tvAutoBleLock = null;
    target.tvOpen = null;
    target.tvClose = null;
    target.exView = null;
  }
}
