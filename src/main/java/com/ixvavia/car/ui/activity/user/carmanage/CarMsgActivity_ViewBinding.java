/*
 * Connects CarMsgActivity's annotated fields and its onClick handler to the views under a root
 * view. Each field is looked up by resource id and cast to its declared type, and each clickable
 * view gets a listener that forwards to target.onClick. Views that carry only the handler are kept
 * in private fields so unbind can remove their listeners. unbind may run once; a second call
 * throws.
 */
package com.ixvavia.car.ui.activity.user.carmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class CarMsgActivity_ViewBinding implements Unbinder {
  /**
   * Reference to the activity; unbind sets it to null, which also marks the bindings as cleared.
   */
  private CarMsgActivity target;

  /**
   * This field and the other view fields below exist so unbind can detach each listener.
   */
  private View viewUnBond;

  private View viewRestart;

  private View viewRightBtn;

  private View viewBack;

  private View viewDeviceName;

  private View viewBrand;

  private View viewCarType;

  private View viewCarVersion;

  private View viewCarNum;

  @UiThread
  public CarMsgActivity_ViewBinding(CarMsgActivity target) {
    // Uses the window's decor view as the search root, so every id must be found somewhere in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarMsgActivity_ViewBinding(final CarMsgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class, and the
    // string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", QTextView.class);
    target.tvCarMaster = Utils.findRequiredViewAsType(source, R.id.tv_car_master, "field 'tvCarMaster'", QTextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", QTextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", QTextView.class);
    target.tvCarVersion = Utils.findRequiredViewAsType(source, R.id.tv_car_version, "field 'tvCarVersion'", QTextView.class);
    // Find and cast are separate steps because the same view is also kept in viewUnBond for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_un_bond, "field 'tvUnBond' and method 'onClick'");
    target.tvUnBond = Utils.castView(view, R.id.tv_un_bond, "field 'tvUnBond'", QTextView.class);
    viewUnBond = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restart, "field 'tvRestart' and method 'onClick'");
    target.tvRestart = Utils.castView(view, R.id.tv_restart, "field 'tvRestart'", QTextView.class);
    viewRestart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound as fields only and get no listener.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.tvBrandTips = Utils.findRequiredViewAsType(source, R.id.tv_brand_tips, "field 'tvBrandTips'", QTextView.class);
    target.tvTypeTips = Utils.findRequiredViewAsType(source, R.id.tv_type_tips, "field 'tvTypeTips'", QTextView.class);
    target.tvVersionTips = Utils.findRequiredViewAsType(source, R.id.tv_version_tips, "field 'tvVersionTips'", QTextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", QTextView.class);
    // The back, device name, brand, type, version and plate rows get the handler but no field in
    // the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_name, "method 'onClick'");
    viewDeviceName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_brand, "method 'onClick'");
    viewBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_car_type, "method 'onClick'");
    viewCarType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_car_version, "method 'onClick'");
    viewCarVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_num, "method 'onClick'");
    viewCarNum = view;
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
    // Copying to a local lets the field be cleared first, so any later call fails the check below.
    CarMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views.
    target.tvTitle = null;
    target.tvDeviceName = null;
    target.tvCarMaster = null;
    target.tvBrand = null;
    target.tvCarType = null;
    target.tvCarVersion = null;
    target.tvUnBond = null;
    target.tvRestart = null;
    target.tvRightBtn = null;
    target.llControl = null;
    target.tvBrandTips = null;
    target.tvTypeTips = null;
    target.tvVersionTips = null;
    target.tvCarNum = null;

    // Listeners are removed before the view references go, since each listener holds the target.
    viewUnBond.setOnClickListener(null);
    viewUnBond = null;
    viewRestart.setOnClickListener(null);
    viewRestart = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDeviceName.setOnClickListener(null);
    viewDeviceName = null;
    viewBrand.setOnClickListener(null);
    viewBrand = null;
    viewCarType.setOnClickListener(null);
    viewCarType = null;
    viewCarVersion.setOnClickListener(null);
    viewCarVersion = null;
    viewCarNum.setOnClickListener(null);
    viewCarNum = null;
  }
}
