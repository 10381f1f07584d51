/*
 * Binds BondStepTwoActivity's nine annotated fields to views found by id under a source view, and
 * clears them on unbind. The one-argument constructor searches the activity's decor view, so the
 * layout must be set first. A missing id makes findRequiredViewAsType throw IllegalStateException
 * naming the field, and a view of a different type also fails the lookup.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.HorizontalStepView;

public class BondStepTwoActivity_ViewBinding implements Unbinder {
  private BondStepTwoActivity target;

  @UiThread
  public BondStepTwoActivity_ViewBinding(BondStepTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BondStepTwoActivity_ViewBinding(BondStepTwoActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", HorizontalStepView.class);
    target.llStep = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'llStep'", LinearLayout.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.tvReconnect = Utils.findRequiredViewAsType(source, R.id.tv_reconnect, "field 'tvReconnect'", TextView.class);
    target.unlock = Utils.findRequiredViewAsType(source, R.id.unlock, "field 'unlock'", Button.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.lock, "field 'lock'", Button.class);
  }

  /**
   * Clears target before the fields, so a second unbind throws IllegalStateException. Afterwards
   * the activity holds none of the view references this binding set, so its touch and click code
   * must not run on these fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    BondStepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.stepView = null;
    target.llStep = null;
    target.llOption = null;
    target.tvReconnect = null;
    target.unlock = null;
    target.lock = null;
  }
}
