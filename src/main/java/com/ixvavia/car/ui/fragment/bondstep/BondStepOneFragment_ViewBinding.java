/*
 * Binds the ten view fields of BondStepOneFragment from a layout root and clears them again. The
 * constructor looks up each id as its expected type and fails when a view is missing or of another
 * type. unbind nulls every field; a second call throws because the first call cleared target.
 */
package com.ixvavia.car.ui.fragment.bondstep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

public class BondStepOneFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private BondStepOneFragment target;

  @UiThread
  public BondStepOneFragment_ViewBinding(BondStepOneFragment target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing or mismatched view produces an error naming that
    // field.
    target.ivBlueOn = Utils.findRequiredViewAsType(source, R.id.iv_blue_on, "field 'ivBlueOn'", ImageView.class);
    target.llBlueOff = Utils.findRequiredViewAsType(source, R.id.ll_blue_off, "field 'llBlueOff'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivConnect = Utils.findRequiredViewAsType(source, R.id.iv_connect, "field 'ivConnect'", ImageView.class);
    target.rlTapConnect = Utils.findRequiredViewAsType(source, R.id.rl_tap_connect, "field 'rlTapConnect'", RelativeLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvBlueOff = Utils.findRequiredViewAsType(source, R.id.tv_blue_off, "field 'tvBlueOff'", TextView.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ListView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BondStepOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind call fails at the check
    // above.
    this.target = null;

    target.ivBlueOn = null;
    target.llBlueOff = null;
    target.tvName = null;
    target.tvStatus = null;
    target.ivConnect = null;
    target.rlTapConnect = null;
    target.ivSearch = null;
    target.tvBlueOff = null;
    target.lvDevice = null;
    target.ivRefresh = null;
  }
}
