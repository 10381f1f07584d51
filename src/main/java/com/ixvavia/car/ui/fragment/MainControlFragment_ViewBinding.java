/*
 * Wires the views of a MainControlFragment layout into that fragment's fields and sends clicks on
 * five of them to its onClick(View). The constructor looks up each id under the given root view
 * and assigns it. For each clickable view it also attaches a debouncing listener that calls the
 * fragment. unbind undoes both steps. The window, trunk and lock views take clicks but have no
 * fragment field, so this class holds them only to remove their listeners later. Call unbind once;
 * a second call throws.
 */
package com.ixvavia.car.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.GradientTextView;
import com.ixvavia.library.widget.QTextView;

public class MainControlFragment_ViewBinding implements Unbinder {
  /**
   * Fragment currently bound. The constructor sets it and unbind clears it, and unbind's null
   * check uses it to reject a repeated call.
   */
  private MainControlFragment target;

  /**
   * Click targets kept so unbind can detach their listeners. The first two are also stored on the
   * fragment; the other three are held only here.
   */
  private View tvUnlockView;
  private View llAutoLockView;
  private View llWindowView;
  private View llTrunkView;
  private View tvLockView;

  /**
   * Every lookup is required. If source lacks one of these ids, or a view has a different type,
   * ButterKnife throws with the quoted description naming the field. The layout and these ids must
   * therefore change together.
   */
  @UiThread
  public MainControlFragment_ViewBinding(final MainControlFragment fragment, View source) {
    target = fragment;

    // Scratch variable reused for each clickable view: look it up once, cast it into its field if
    // it has one, record it for unbind, then attach its listener.
    View view;
    fragment.ivGpsStatus = Utils.findRequiredViewAsType(source, R.id.iv_gps_status, "field 'ivGpsStatus'", ImageView.class);
    fragment.ivNetStatus = Utils.findRequiredViewAsType(source, R.id.iv_net_status, "field 'ivNetStatus'", ImageView.class);
    fragment.ivBleStatus = Utils.findRequiredViewAsType(source, R.id.iv_ble_status, "field 'ivBleStatus'", ImageView.class);
    fragment.tvDoorState = Utils.findRequiredViewAsType(source, R.id.tv_door_state, "field 'tvDoorState'", GradientTextView.class);
    fragment.tvWindowStatus = Utils.findRequiredViewAsType(source, R.id.tv_window_status, "field 'tvWindowStatus'", TextView.class);
    fragment.tvTrunkStatus = Utils.findRequiredViewAsType(source, R.id.tv_trunk_status, "field 'tvTrunkStatus'", TextView.class);
    fragment.tvCarTemp = Utils.findRequiredViewAsType(source, R.id.tv_car_temp, "field 'tvCarTemp'", GradientTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unlock, "field 'tvUnlock' and method 'onClick'");
    fragment.tvUnlock = Utils.castView(view, R.id.tv_unlock, "field 'tvUnlock'", QTextView.class);
    tvUnlockView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread handles
    // its next queued message, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners call the same fragment method and pass the view that was clicked.
        fragment.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_lock, "field 'llAutoLock' and method 'onClick'");
    fragment.llAutoLock = Utils.castView(view, R.id.ll_auto_lock, "field 'llAutoLock'", LinearLayout.class);
    llAutoLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
    fragment.tvAutoLockStatus = Utils.findRequiredViewAsType(source, R.id.tv_auto_lock_status, "field 'tvAutoLockStatus'", TextView.class);
    fragment.carBg = Utils.findRequiredViewAsType(source, R.id.car_bg, "field 'carBg'", ImageView.class);
    fragment.car = Utils.findRequiredViewAsType(source, R.id.car, "field 'car'", ImageView.class);
    fragment.carLeftEar = Utils.findRequiredViewAsType(source, R.id.car_left_ear, "field 'carLeftEar'", ImageView.class);
    fragment.carRightEar = Utils.findRequiredViewAsType(source, R.id.car_right_ear, "field 'carRightEar'", ImageView.class);
    fragment.carSkyWindow = Utils.findRequiredViewAsType(source, R.id.car_sky_window, "field 'carSkyWindow'", ImageView.class);
    fragment.carStart = Utils.findRequiredViewAsType(source, R.id.car_start, "field 'carStart'", ImageView.class);
    fragment.carDoorLb = Utils.findRequiredViewAsType(source, R.id.car_door_lb, "field 'carDoorLb'", ImageView.class);
    fragment.carDoorLt = Utils.findRequiredViewAsType(source, R.id.car_door_lt, "field 'carDoorLt'", ImageView.class);
    fragment.carDoorRt = Utils.findRequiredViewAsType(source, R.id.car_door_rt, "field 'carDoorRt'", ImageView.class);
    fragment.carDoorRb = Utils.findRequiredViewAsType(source, R.id.car_door_rb, "field 'carDoorRb'", ImageView.class);
    fragment.carWindowRb = Utils.findRequiredViewAsType(source, R.id.car_window_rb, "field 'carWindowRb'", ImageView.class);
    fragment.carWindowRt = Utils.findRequiredViewAsType(source, R.id.car_window_rt, "field 'carWindowRt'", ImageView.class);
    fragment.carWindowLt = Utils.findRequiredViewAsType(source, R.id.car_window_lt, "field 'carWindowLt'", ImageView.class);
    fragment.carWindowLb = Utils.findRequiredViewAsType(source, R.id.car_window_lb, "field 'carWindowLb'", ImageView.class);
    fragment.carLight = Utils.findRequiredViewAsType(source, R.id.car_light, "field 'carLight'", ImageView.class);
    fragment.carTrunk = Utils.findRequiredViewAsType(source, R.id.car_trunk, "field 'carTrunk'", ImageView.class);
    fragment.carTheHood = Utils.findRequiredViewAsType(source, R.id.car_the_hood, "field 'carTheHood'", ImageView.class);
    // The description names only the method because ll_window has no fragment field. The same
    // holds for ll_trunk and tv_lock below.
    view = Utils.findRequiredView(source, R.id.ll_window, "method 'onClick'");
    llWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trunk, "method 'onClick'");
    llTrunkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lock, "method 'onClick'");
    tvLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a repeated unbind fail fast with
    // IllegalStateException instead of touching cleared views.
    MainControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field leaves the fragment holding no views from the old layout.
    // Fragment code that reads these fields after unbind gets null.
    target.ivGpsStatus = null;
    target.ivNetStatus = null;
    target.ivBleStatus = null;
    target.tvDoorState = null;
    target.tvWindowStatus = null;
    target.tvTrunkStatus = null;
    target.tvCarTemp = null;
    target.tvUnlock = null;
    target.llAutoLock = null;
    target.tvAutoLockStatus = null;
    target.carBg = null;
    target.car = null;
    target.carLeftEar = null;
    target.carRightEar = null;
    target.carSkyWindow = null;
    target.carStart = null;
    target.carDoorLb = null;
    target.carDoorLt = null;
    target.carDoorRt = null;
    target.carDoorRb = null;
    target.carWindowRb = null;
    target.carWindowRt = null;
    target.carWindowLt = null;
    target.carWindowLb = null;
    target.carLight = null;
    target.carTrunk = null;
    target.carTheHood = null;

    // Detaching the listeners drops the views' references to the fragment, which the anonymous
    // listener classes capture. All five views are non-null here because the constructor either
    // set every one or threw.
    tvUnlockView.setOnClickListener(null);
    tvUnlockView = null;
    llAutoLockView.setOnClickListener(null);
    llAutoLockView = null;
    llWindowView.setOnClickListener(null);
    llWindowView = null;
    llTrunkView.setOnClickListener(null);
    llTrunkView = null;
    tvLockView.setOnClickListener(null);
    tvLockView = null;
  }
}
