/*
 * Binds CarSettingActivity's view fields and click handlers to its layout for Butter Knife. The
 * constructor looks up each id under a root view, by default the window's decor view, and assigns
 * the matching field. For six ids it also installs a DebouncingOnClickListener that forwards to
 * the activity's onClick, and keeps those views in its own fields. unbind undoes this once,
 * clearing the target's fields and the six listeners; a second call throws IllegalStateException.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class CarSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind is detected.
   */
  private CarSettingActivity target;

  /**
   * Views whose listeners are installed here are kept so that unbind can remove them.
   */
  private View viewAutoCharge;

  private View viewAutoCloseWindow;

  private View viewAirSwitch;

  private View viewTimeStart;

  private View viewStopTimeSet;

  private View viewAutoLock;

  @UiThread
  public CarSettingActivity_ViewBinding(CarSettingActivity target) {
    // Uses the decor view as the root so every id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarSettingActivity_ViewBinding(final CarSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws, naming the field, if the id is missing or has the wrong type,
    // so a layout change fails at binding rather than later.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", RelativeLayout.class);
    target.ivStartSetArrow = Utils.findRequiredViewAsType(source, R.id.iv_start_set_arrow, "field 'ivStartSetArrow'", ImageView.class);
    target.llStart = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'llStart'", LinearLayout.class);
    target.tvAirSwitch = Utils.findRequiredViewAsType(source, R.id.tv_air_switch, "field 'tvAirSwitch'", TextView.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.tvTimingSet = Utils.findRequiredViewAsType(source, R.id.tv_timing_set, "field 'tvTimingSet'", TextView.class);
    target.tvStopTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_stop_time_set, "field 'tvStopTimeSet'", TextView.class);
    target.tvAutoFill = Utils.findRequiredViewAsType(source, R.id.tv_auto_fill, "field 'tvAutoFill'", TextView.class);
    // cb_auto_charge is both a field and a click target, so it is found once, cast into the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.cb_auto_charge, "field 'cbAutoCharge' and method 'onClick'");
    target.cbAutoCharge = Utils.castView(view, R.id.cb_auto_charge, "field 'cbAutoCharge'", CheckBox.class);
    viewAutoCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cb_volume gets no listener here; its clicks come only from the activity's own initListener.
    target.cbVolume = Utils.findRequiredViewAsType(source, R.id.cb_volume, "field 'cbVolume'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.cb_auto_close_window, "field 'cbAutoCloseWindow' and method 'onClick'");
    target.cbAutoCloseWindow = Utils.castView(view, R.id.cb_auto_close_window, "field 'cbAutoCloseWindow'", CheckBox.class);
    viewAutoCloseWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These row ids have click handlers but no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_air_switch, "method 'onClick'");
    viewAirSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_start, "method 'onClick'");
    viewTimeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_stop_time_set, "method 'onClick'");
    viewStopTimeSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auto_lock, "method 'onClick'");
    viewAutoLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.llHead = null;
    target.ivStartSetArrow = null;
    target.llStart = null;
    target.tvAirSwitch = null;
    target.tvTimeStart = null;
    target.tvTimingSet = null;
    target.tvStopTimeSet = null;
    target.tvAutoFill = null;
    target.cbAutoCharge = null;
    target.cbVolume = null;
    target.cbAutoCloseWindow = null;

    // Removing the listeners stops the views from calling back into the activity after its fields
    // are cleared.
    viewAutoCharge.setOnClickListener(null);
    viewAutoCharge = null;
    viewAutoCloseWindow.setOnClickListener(null);
    viewAutoCloseWindow = null;
    viewAirSwitch.setOnClickListener(null);
    viewAirSwitch = null;
    viewTimeStart.setOnClickListener(null);
    viewTimeStart = null;
    viewStopTimeSet.setOnClickListener(null);
    viewStopTimeSet = null;
    viewAutoLock.setOnClickListener(null);
    viewAutoLock = null;
  }
}
