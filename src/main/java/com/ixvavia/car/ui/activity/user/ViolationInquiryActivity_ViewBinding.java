/*
 * Binds the violation inquiry screen to a ViolationInquiryActivity. It stores the title, the three
 * edit texts, and the period and car type views in the activity's fields. Clicks on period, car
 * type, back and query go to the activity's onClick, which branches on the view id. The four
 * clickable views are kept here so unbind can detach their listeners and clear everything once.
 */
package com.ixvavia.car.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class ViolationInquiryActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws instead of touching cleared fields.
   */
  private ViolationInquiryActivity target;

  private View tvPeriodView;

  private View tvCarTypeView;

  private View ivBackView;

  private View tvQueryView;

  @UiThread
  public ViolationInquiryActivity_ViewBinding(ViolationInquiryActivity target) {
    // Searches from the window's decor view, so the ids must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationInquiryActivity_ViewBinding(final ViolationInquiryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is absent or the view has another
    // type, so the layout must contain all of these.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.etCarBond = Utils.findRequiredViewAsType(source, R.id.et_car_bond, "field 'etCarBond'", QEditText.class);
    target.etVin = Utils.findRequiredViewAsType(source, R.id.et_vin, "field 'etVin'", QEditText.class);
    target.etEngine = Utils.findRequiredViewAsType(source, R.id.et_engine, "field 'etEngine'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_period, "field 'tvPeriod' and method 'onClick'");
    target.tvPeriod = Utils.castView(view, R.id.tv_period, "field 'tvPeriod'", QTextView.class);
    tvPeriodView = view;
    // The debouncing listener ignores rapid repeat taps, which keeps a quick double tap from
    // opening the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type' and method 'onClick'");
    target.tv_car_type = Utils.castView(view, R.id.tv_car_type, "field 'tv_car_type'", QTextView.class);
    tvCarTypeView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'onClick'");
    tvQueryView = view;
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
    ViolationInquiryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etCarBond = null;
    target.etVin = null;
    target.etEngine = null;
    target.tvPeriod = null;
    target.tv_car_type = null;

    // Listeners are removed before the references are dropped, so the views no longer lead back to
    // the activity through them.
    tvPeriodView.setOnClickListener(null);
    tvPeriodView = null;
    tvCarTypeView.setOnClickListener(null);
    tvCarTypeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvQueryView.setOnClickListener(null);
    tvQueryView = null;
  }
}
