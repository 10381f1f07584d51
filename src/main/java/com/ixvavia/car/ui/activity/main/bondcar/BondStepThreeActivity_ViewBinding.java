/*
 * Wires BondStepThreeActivity's @BindView fields to views. The constructor looks up each id under
 * a source view and casts the view to the field's type, and unbind nulls the same fields. The
 * one-argument constructor uses the activity's decor view as the source, so the content layout
 * must already be set.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.HorizontalStepView;

public class BondStepThreeActivity_ViewBinding implements Unbinder {
  private BondStepThreeActivity target;

  @UiThread
  public BondStepThreeActivity_ViewBinding(BondStepThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws IllegalStateException naming the field when an id is missing, so
   * the layout must contain all eleven views, each of the declared type.
   */
  @UiThread
  public BondStepThreeActivity_ViewBinding(BondStepThreeActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", HorizontalStepView.class);
    target.llStep = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'llStep'", LinearLayout.class);
    target.tvSelectBrand = Utils.findRequiredViewAsType(source, R.id.tv_select_brand, "field 'tvSelectBrand'", TextView.class);
    target.tvSelectType = Utils.findRequiredViewAsType(source, R.id.tv_select_type, "field 'tvSelectType'", TextView.class);
    target.tvSelectVersion = Utils.findRequiredViewAsType(source, R.id.tv_select_version, "field 'tvSelectVersion'", TextView.class);
    target.tvInputCarStructNo = Utils.findRequiredViewAsType(source, R.id.tv_input_car_struct_no, "field 'tvInputCarStructNo'", TextView.class);
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    target.etSsssName = Utils.findRequiredViewAsType(source, R.id.et_ssss_name, "field 'etSsssName'", EditText.class);
  }

  /**
   * Runs once per binding: target is cleared first, so a second call throws IllegalStateException.
   * Nulling the fields drops the activity's references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    BondStepThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.stepView = null;
    target.llStep = null;
    target.tvSelectBrand = null;
    target.tvSelectType = null;
    target.tvSelectVersion = null;
    target.tvInputCarStructNo = null;
    target.etDeviceName = null;
    target.etSsssName = null;
  }
}
