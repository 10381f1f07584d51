/*
 * Binds the title and the four site text views into CommonDestinationActivity. Clicks on back, the
 * home row and the company row all go to one onClick, which switches on the view id. The rows are
 * not activity fields; only their ids matter to onClick. unbind nulls the five fields, removes the
 * three listeners and throws if called twice.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Binds CommonDestinationActivity's site texts; back, home and company route to onClick.
 */
public class CommonDestinationActivity_ViewBinding implements Unbinder {
  private CommonDestinationActivity target;

  private View ivBackView;

  /**
   * Kept only so unbind can remove the home row's listener.
   */
  private View llHomeView;

  /**
   * Kept only so unbind can remove the company row's listener.
   */
  private View llCompanyView;

  @UiThread
  public CommonDestinationActivity_ViewBinding(CommonDestinationActivity target) {
    // The root is the decor view, so setContentView must already have run, or every required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDestinationActivity_ViewBinding(final CommonDestinationActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvHomeName = Utils.findRequiredViewAsType(source, R.id.tv_home_name, "field 'tvHomeName'", QTextView.class);
    target.tvHomeAddress = Utils.findRequiredViewAsType(source, R.id.tv_home_address, "field 'tvHomeAddress'", QTextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", QTextView.class);
    target.tvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'tvCompanyAddress'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rows are bound for clicks only, so they are never cast to a type.
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company, "method 'onClick'");
    llCompanyView = view;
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
    CommonDestinationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of touching cleared fields.
    this.target = null;

    target.tvTitle = null;
    target.tvHomeName = null;
    target.tvHomeAddress = null;
    target.tvCompanyName = null;
    target.tvCompanyAddress = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llCompanyView.setOnClickListener(null);
    llCompanyView = null;
  }
}
