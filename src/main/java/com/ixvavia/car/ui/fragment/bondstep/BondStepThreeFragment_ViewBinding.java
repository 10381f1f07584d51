/*
 * Binds the six view fields of BondStepThreeFragment: the brand, type and version selectors,
 * tvInputCarStructNo, and the device-name and ssss-name inputs. unbind clears all of them again; a
 * second unbind call throws because target is already null.
 */
package com.ixvavia.car.ui.fragment.bondstep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

public class BondStepThreeFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind relies on this.
   */
  private BondStepThreeFragment target;

  @UiThread
  public BondStepThreeFragment_ViewBinding(BondStepThreeFragment target, View source) {
    this.target = target;

    target.tvSelectBrand = Utils.findRequiredViewAsType(source, R.id.tv_select_brand, "field 'tvSelectBrand'", TextView.class);
    target.tvSelectType = Utils.findRequiredViewAsType(source, R.id.tv_select_type, "field 'tvSelectType'", TextView.class);
    target.tvSelectVersion = Utils.findRequiredViewAsType(source, R.id.tv_select_version, "field 'tvSelectVersion'", TextView.class);
    target.tvInputCarStructNo = Utils.findRequiredViewAsType(source, R.id.tv_input_car_struct_no, "field 'tvInputCarStructNo'", TextView.class);
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    target.etSsssName = Utils.findRequiredViewAsType(source, R.id.et_ssss_name, "field 'etSsssName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BondStepThreeFragment target = this.target;
    // Throws IllegalStateException on a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectBrand = null;
    target.tvSelectType = null;
    target.tvSelectVersion = null;
    target.tvInputCarStructNo = null;
    target.etDeviceName = null;
    target.etSsssName = null;
  }
}
