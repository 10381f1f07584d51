/*
 * Binds AirSettingActivity's views from its layout, routes the clicks of five views to its
 * onClick, and undoes all of it in unbind. The constructor looks up each required view by id,
 * assigns the activity's fields, and keeps each clickable view so unbind can detach its listener.
 * Binding must run after the layout is set, because a missing required id makes the lookup throw.
 * unbind may run only once.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class AirSettingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private AirSettingActivity target;

  /**
   * The five viewSource fields hold the clickable views in order: back, confirm, temperature row,
   * summer row and winter row.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  @UiThread
  public AirSettingActivity_ViewBinding(AirSettingActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirSettingActivity_ViewBinding(final AirSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewSource = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // posting, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title, checkbox and label are only assigned; they get no click wiring here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbAirConditioner = Utils.findRequiredViewAsType(source, R.id.cb_air_conditioner, "field 'cbAirConditioner'", CheckBox.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_temperature, "field 'llTemperature' and method 'onClick'");
    target.llTemperature = Utils.castView(view, R.id.ll_temperature, "field 'llTemperature'", LinearLayout.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The summer and winter rows have no field on the activity; only their clicks are wired.
    view = Utils.findRequiredView(source, R.id.ll_summer_temperature, "method 'onClick'");
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_winter_temperature, "method 'onClick'");
    viewSource5 = view;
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
    AirSettingActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity with no references to the bound views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.cbAirConditioner = null;
    target.tvTemp = null;
    target.llTemperature = null;

    // Removing the listeners drops the views' references to the activity, which each anonymous
    // listener holds through target.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
  }
}
