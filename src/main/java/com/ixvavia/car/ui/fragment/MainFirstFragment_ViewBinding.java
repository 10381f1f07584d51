/*
 * Binds the bond button and the car image of MainFirstFragment's layout into its fields and clears
 * them on unbind. It sets no click listeners; the fragment attaches its own.
 */
package com.ixvavia.car.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

public class MainFirstFragment_ViewBinding implements Unbinder {
  private MainFirstFragment target;

  @UiThread
  public MainFirstFragment_ViewBinding(MainFirstFragment target, View source) {
    this.target = target;

    target.btnBondCar = Utils.findRequiredViewAsType(source, R.id.btn_bond_car, "field 'btnBondCar'", Button.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFirstFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBondCar = null;
    target.ivCar = null;
  }
}
