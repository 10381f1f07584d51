/*
 * Binds the activity's view fields by id from a given root view and routes clicks on six views to
 * its single onClick method. Every lookup is required, so a missing id or a view of the wrong type
 * fails at construction. Clicks pass through DebouncingOnClickListener, which drops rapid repeated
 * taps. unbind reverses the work once: it nulls the activity's fields and removes the listeners,
 * and a second call throws.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Holds the activity and each clicked view so that unbind can later clear both.
 */
public class AutoSettingActivity_ViewBinding implements Unbinder {
  private AutoSettingActivity target;

  private View viewInductionDistance;

  private View viewRightBtn;

  private View viewBack;

  private View viewStartTime;

  private View viewAutoOpenWindow;

  private View viewAutoCloseWindow;

  @UiThread
  public AutoSettingActivity_ViewBinding(AutoSettingActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoSettingActivity_ViewBinding(final AutoSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvInductionDistance = Utils.findRequiredViewAsType(source, R.id.tv_induction_distance, "field 'tvInductionDistance'", QTextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", QTextView.class);
    target.tvAutoOpenWindow = Utils.findRequiredViewAsType(source, R.id.tv_auto_open_window, "field 'tvAutoOpenWindow'", QTextView.class);
    target.tvAutoCloseWindow = Utils.findRequiredViewAsType(source, R.id.tv_auto_close_window, "field 'tvAutoCloseWindow'", QTextView.class);
    // The distance row is both a field and a click source, so one lookup serves both the field
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.ll_induction_distance, "field 'llInductionDistance' and method 'onClick'");
    target.llInductionDistance = Utils.castView(view, R.id.ll_induction_distance, "field 'llInductionDistance'", LinearLayout.class);
    viewInductionDistance = view;
    // Any click on the row passes through here, but onClick only sees it while the row is enabled,
    // since initView disables the row when the checkbox is unchecked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbAutoUnlockLock = Utils.findRequiredViewAsType(source, R.id.cb_auto_unlock_lock, "field 'cbAutoUnlockLock'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back, start time and both window rows are bound only for clicks, so the activity keeps no
    // field for them and only this class holds their references.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_time, "method 'onClick'");
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_open_window, "method 'onClick'");
    viewAutoOpenWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_close_window, "method 'onClick'");
    viewAutoCloseWindow = view;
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
    AutoSettingActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; using any of them afterward
    // throws NullPointerException.
    target.tvTitle = null;
    target.tvInductionDistance = null;
    target.tvStartTime = null;
    target.tvAutoOpenWindow = null;
    target.tvAutoCloseWindow = null;
    target.llInductionDistance = null;
    target.cbAutoUnlockLock = null;
    target.tvRightBtn = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    viewInductionDistance.setOnClickListener(null);
    viewInductionDistance = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewAutoOpenWindow.setOnClickListener(null);
    viewAutoOpenWindow = null;
    viewAutoCloseWindow.setOnClickListener(null);
    viewAutoCloseWindow = null;
  }
}
