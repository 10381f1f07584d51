/*
 * Connects a CarVersionAdapter row holder's logo, name and row container fields to the views with
 * the matching ids inside that row, and later disconnects them. The constructor looks up each view
 * and stores it on the holder. unbind clears those fields and this binding's reference, and works
 * only once per binding.
 */
package com.ixvavia.car.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

public class CarVersionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarVersionAdapter.ViewHolder target;

  @UiThread
  public CarVersionAdapter$ViewHolder_ViewBinding(CarVersionAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text names the holder field, so any error from a failed lookup says which field
    // could not be filled.
    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.iv_car_logo, "field 'ivCarLogo'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.llCarItem = Utils.findRequiredViewAsType(source, R.id.ll_car_item, "field 'llCarItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarVersionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any second unbind call fail the null check
    // above.
    this.target = null;

    target.ivCarLogo = null;
    target.tvCarName = null;
    target.llCarItem = null;
  }
}
