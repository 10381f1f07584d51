/*
 * Binds BondStepTwoFragment's five view fields to views found by id in the inflated layout, and
 * sets them back to null on unbind. Each lookup is required, so a missing view or wrong type fails
 * while binding instead of later.
 */
package com.ixvavia.car.ui.fragment.bondstep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

public class BondStepTwoFragment_ViewBinding implements Unbinder {
  private BondStepTwoFragment target;

  @UiThread
  public BondStepTwoFragment_ViewBinding(BondStepTwoFragment target, View source) {
    this.target = target;

    target.unlock = Utils.findRequiredViewAsType(source, R.id.unlock, "field 'unlock'", Button.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.lock, "field 'lock'", Button.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.tvReconnect = Utils.findRequiredViewAsType(source, R.id.tv_reconnect, "field 'tvReconnect'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BondStepTwoFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unlock = null;
    target.lock = null;
    target.llOption = null;
    target.tvReconnect = null;
    target.tvMac = null;
  }
}
