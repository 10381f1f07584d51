/*
 * Connects a StartSettingActivity to its layout. The constructor looks up the title, three status
 * labels and the low-power checkbox, and it attaches debounced click listeners to six views that
 * all call the activity's onClick with the clicked view. unbind nulls those activity fields and
 * detaches the listeners, and it may run only once.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * 启动设置
 */

public class StartSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound, cleared by unbind so that a second release can be detected.
   */
  private StartSettingActivity target;

  /**
   * Listener views kept for unbind, and apart from the checkbox none of them is an activity field.
   */
  private View cbStartAutoView;

  private View ivBackView;

  private View llAirConditioningSettingView;

  private View llStartTimingView;

  private View llStartAutoView;

  private View llStopSetView;

  @UiThread
  public StartSettingActivity_ViewBinding(StartSettingActivity target) {
    // The decor view is the search root, so every required id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartSettingActivity_ViewBinding(final StartSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing or the view has the wrong type, so the layout must
    // contain all of these ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvAirConditioningSetting = Utils.findRequiredViewAsType(source, R.id.tv_air_conditioning_setting, "field 'tvAirConditioningSetting'", QTextView.class);
    target.tvStartTiming = Utils.findRequiredViewAsType(source, R.id.tv_start_timing, "field 'tvStartTiming'", QTextView.class);
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", QTextView.class);
    // The checkbox is both a field and a click source, and its click reaches onClick after the
    // CheckBox has already toggled itself, which the activity then undoes.
    view = Utils.findRequiredView(source, R.id.cb_start_auto, "field 'cbStartAuto' and method 'onClick'");
    target.cbStartAuto = Utils.castView(view, R.id.cb_start_auto, "field 'cbStartAuto'", CheckBox.class);
    cbStartAutoView = view;
    // Routing the checkbox through the same onClick as its row lets the activity treat both taps
    // alike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_air_conditioning_setting, "method 'onClick'");
    llAirConditioningSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_timing, "method 'onClick'");
    llStartTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row around the checkbox gets its own listener, so a tap anywhere on the row reaches the
    // low-power logic.
    view = Utils.findRequiredView(source, R.id.ll_start_auto, "method 'onClick'");
    llStartAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stop_set, "method 'onClick'");
    llStopSetView = view;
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
    StartSettingActivity target = this.target;
    // Guards against a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAirConditioningSetting = null;
    target.tvStartTiming = null;
    target.tvStopTime = null;
    target.cbStartAuto = null;

    // Detaching the listeners keeps clicks from reaching the activity after its view fields are
    // cleared.
    cbStartAutoView.setOnClickListener(null);
    cbStartAutoView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llAirConditioningSettingView.setOnClickListener(null);
    llAirConditioningSettingView = null;
    llStartTimingView.setOnClickListener(null);
    llStartTimingView = null;
    llStartAutoView.setOnClickListener(null);
    llStartAutoView = null;
    llStopSetView.setOnClickListener(null);
    llStopSetView = null;
  }
}
