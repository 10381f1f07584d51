/*
 * Binds the violation result screen to a ViolationQueryResultActivity. Nine views are looked up in
 * the given root and stored in the activity's fields. Only the back view gets a click listener,
 * which calls the activity's onClick. unbind clears all of these once and detaches that listener.
 */
package com.ixvavia.car.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class ViolationQueryResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a repeated call is rejected with an exception.
   */
  private ViolationQueryResultActivity target;

  private View ivBackView;

  @UiThread
  public ViolationQueryResultActivity_ViewBinding(ViolationQueryResultActivity target) {
    // The decor view is the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationQueryResultActivity_ViewBinding(final ViolationQueryResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view is of
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvCarBond = Utils.findRequiredViewAsType(source, R.id.tv_car_bond, "field 'tvCarBond'", QTextView.class);
    target.tvVin = Utils.findRequiredViewAsType(source, R.id.tv_vin, "field 'tvVin'", QTextView.class);
    target.tvEngine = Utils.findRequiredViewAsType(source, R.id.tv_engine, "field 'tvEngine'", QTextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", QTextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", QTextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", QTextView.class);
    target.rvViolation = Utils.findRequiredViewAsType(source, R.id.rv_violation, "field 'rvViolation'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // Debounced, so rapid repeat taps on back are ignored.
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
    ViolationQueryResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCarBond = null;
    target.tvVin = null;
    target.tvEngine = null;
    target.tvPeriod = null;
    target.tv_detail = null;
    target.tvCarType = null;
    target.rvViolation = null;
    target.tvEmpty = null;

    // Removing the listener drops its reference back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
