/*
 * Binds the start page's twenty-one views to StartFragment's fields by id and type, and sets them
 * all back to null in unbind. Each lookup throws at bind time if the layout lacks the id or holds
 * a different type. So a layout change that removes or retypes any of these views fails as soon as
 * the page is inflated, not later when the field is used. The order of the lookups has no effect.
 * Only the id, the field name and the class must agree with the fragment and the layout.
 */
package com.ixvavia.car.ui.fragment.statusfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.SpecialFontTextView;
import com.ixvavia.car.view.StartCarView;
import com.ixvavia.library.widget.GradientTextView;

/**
 * Binds StartFragment's fields; its clicks are wired by the fragment itself.
 */
public class StartFragment_ViewBinding implements Unbinder {
  private StartFragment target;

  @UiThread
  public StartFragment_ViewBinding(StartFragment target, View source) {
    // The target is kept so unbind can reach the same fragment. It is the only state this class
    // holds.
    this.target = target;

    // llStartControl is bound as a RelativeLayout. The layout's view with this id must be one, or
    // a subclass, or binding throws.
    target.llStartControl = Utils.findRequiredViewAsType(source, R.id.ll_start_control, "field 'llStartControl'", RelativeLayout.class);
    target.tvOutsideTemp = Utils.findRequiredViewAsType(source, R.id.tv_outside_temp, "field 'tvOutsideTemp'", TextView.class);
    target.tvOutsideTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_outside_temp_unit, "field 'tvOutsideTempUnit'", TextView.class);
    target.tvStartWeather = Utils.findRequiredViewAsType(source, R.id.tv_start_weather, "field 'tvStartWeather'", TextView.class);
    // StartCarView is checked by type, so the layout must use that class or a subclass at this id.
    target.startCarView = Utils.findRequiredViewAsType(source, R.id.start_car_view, "field 'startCarView'", StartCarView.class);
    // The temperature value and unit are SpecialFontTextView, the type
    // CarViewStatusUtils.setTempColor takes for recolouring.
    target.tvStartTemp = Utils.findRequiredViewAsType(source, R.id.tv_start_temp, "field 'tvStartTemp'", SpecialFontTextView.class);
    target.tvTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_unit, "field 'tvTempUnit'", SpecialFontTextView.class);
    // tvDoorStatus must be a GradientTextView from the shared library; a plain TextView at this id
    // fails the type check.
    target.tvDoorStatus = Utils.findRequiredViewAsType(source, R.id.tv_door_status, "field 'tvDoorStatus'", GradientTextView.class);
    target.ivStartBleStatus = Utils.findRequiredViewAsType(source, R.id.iv_start_ble_status, "field 'ivStartBleStatus'", ImageView.class);
    target.ivStartNetStatus = Utils.findRequiredViewAsType(source, R.id.iv_start_net_status, "field 'ivStartNetStatus'", ImageView.class);
    target.ivStartGpsStatus = Utils.findRequiredViewAsType(source, R.id.iv_start_gps_status, "field 'ivStartGpsStatus'", ImageView.class);
    target.ivUpDrag = Utils.findRequiredViewAsType(source, R.id.iv_up_drag, "field 'ivUpDrag'", ImageView.class);
    target.btnStop = Utils.findRequiredViewAsType(source, R.id.btn_stop, "field 'btnStop'", Button.class);
    target.btnUnlock = Utils.findRequiredViewAsType(source, R.id.btn_unlock, "field 'btnUnlock'", Button.class);
    target.btnSureStop = Utils.findRequiredViewAsType(source, R.id.btn_sure_stop, "field 'btnSureStop'", Button.class);
    target.tvStartTip = Utils.findRequiredViewAsType(source, R.id.tv_start_tip, "field 'tvStartTip'", TextView.class);
    target.llStartData = Utils.findRequiredViewAsType(source, R.id.ll_start_data, "field 'llStartData'", LinearLayout.class);
    target.tvStopTip = Utils.findRequiredViewAsType(source, R.id.tv_stop_tip, "field 'tvStopTip'", TextView.class);
    // rlSureStop is also bound as a RelativeLayout, so the same type rule applies.
    target.rlSureStop = Utils.findRequiredViewAsType(source, R.id.rl_sure_stop, "field 'rlSureStop'", RelativeLayout.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    // findRequiredView has no type check, so any View at this id works, and the field must accept
    // a plain View.
    target.tempBelowZero = Utils.findRequiredView(source, R.id.temp_below_zero, "field 'tempBelowZero'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StartFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A view added to the constructor must also
    // be cleared here, or the fragment keeps a reference to the old view hierarchy.
    target.llStartControl = null;
    target.tvOutsideTemp = null;
    target.tvOutsideTempUnit = null;
    target.tvStartWeather = null;
    target.startCarView = null;
    target.tvStartTemp = null;
    target.tvTempUnit = null;
    target.tvDoorStatus = null;
    target.ivStartBleStatus = null;
    target.ivStartNetStatus = null;
    target.ivStartGpsStatus = null;
    target.ivUpDrag = null;
    target.btnStop = null;
    target.btnUnlock = null;
    target.btnSureStop = null;
    target.tvStartTip = null;
    target.llStartData = null;
    target.tvStopTip = null;
    target.rlSureStop = null;
    target.llControl = null;
    target.tempBelowZero = null;
  }
}
