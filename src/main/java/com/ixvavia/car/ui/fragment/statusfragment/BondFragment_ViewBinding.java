package com.ixvavia.car.ui.fragment.statusfragment;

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
import com.ixvavia.car.view.SpecialFontTextView;
import com.ixvavia.library.widget.GradientTextView;

/**
 * Binds BondFragment's fields; its clicks are wired by the fragment itself.
 */
public class BondFragment_ViewBinding implements Unbinder {
  private BondFragment target;

  @UiThread
  public BondFragment_ViewBinding(BondFragment target, View source) {
    this.target = target;

    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.ivCarProtect = Utils.findRequiredViewAsType(source, R.id.iv_car_protect, "field 'ivCarProtect'", ImageView.class);
    target.ivCarLight = Utils.findRequiredViewAsType(source, R.id.iv_car_light, "field 'ivCarLight'", ImageView.class);
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    target.ivBtnBg = Utils.findRequiredViewAsType(source, R.id.iv_btn_bg, "field 'ivBtnBg'", ImageView.class);
    target.ivStartCar = Utils.findRequiredViewAsType(source, R.id.iv_start_car, "field 'ivStartCar'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'btnStart'", Button.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.temp_below_zero = Utils.findRequiredView(source, R.id.temp_below_zero, "field 'temp_below_zero'");
    target.ivGpsStatus = Utils.findRequiredViewAsType(source, R.id.iv_gps_status, "field 'ivGpsStatus'", ImageView.class);
    target.ivNetStatus = Utils.findRequiredViewAsType(source, R.id.iv_net_status, "field 'ivNetStatus'", ImageView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.tvTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_unit, "field 'tvTempUnit'", SpecialFontTextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", SpecialFontTextView.class);
    target.tvDoorStatus = Utils.findRequiredViewAsType(source, R.id.tv_door_status, "field 'tvDoorStatus'", GradientTextView.class);
    target.ivBleStatus = Utils.findRequiredViewAsType(source, R.id.iv_ble_status, "field 'ivBleStatus'", ImageView.class);
    target.tvOutsideTemp = Utils.findRequiredViewAsType(source, R.id.tv_outside_temp, "field 'tvOutsideTemp'", TextView.class);
    target.tvOutsideTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_outside_temp_unit, "field 'tvOutsideTempUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.ivCarProtect = null;
    target.ivCarLight = null;
    target.loadingImageView = null;
    target.ivBtnBg = null;
    target.ivStartCar = null;
    target.btnStart = null;
    target.tvTip = null;
    target.temp_below_zero = null;
    target.ivGpsStatus = null;
    target.ivNetStatus = null;
    target.llData = null;
    target.tvTempUnit = null;
    target.tvTemp = null;
    target.tvDoorStatus = null;
    target.ivBleStatus = null;
    target.tvOutsideTemp = null;
    target.tvOutsideTempUnit = null;
  }
}
