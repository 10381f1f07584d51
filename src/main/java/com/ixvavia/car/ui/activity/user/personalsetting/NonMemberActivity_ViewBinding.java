/*
 * Connects NonMemberActivity to its layout. The constructor looks up each view by id, stores five
 * of them in the activity's fields and hooks four clickable views to the activity's onClick;
 * unbind undoes both. Lookups use ButterKnife's required-view helpers, which throw with the quoted
 * field or method description when a view is missing or has the wrong type. The clicked views are
 * also kept here, because back and pay have no activity field and unbind must detach every
 * listener.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class NonMemberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NonMemberActivity target;

  /**
   * Views whose click listeners this binding installed, kept only so unbind can remove them again.
   */
  private View view2131296509;

  private View view2131296631;

  private View view2131296681;

  private View view2131296941;

  @UiThread
  public NonMemberActivity_ViewBinding(NonMemberActivity target) {
    // With no explicit root, the window's decor view is searched, so any id inside the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NonMemberActivity_ViewBinding(final NonMemberActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_half_year_vip, "field 'llHalfYearVip' and method 'onClick'");
    target.llHalfYearVip = Utils.castView(view, R.id.ll_half_year_vip, "field 'llHalfYearVip'", LinearLayout.class);
    view2131296631 = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, then
    // passes the clicked view to onClick, where its id picks the case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_year_vip, "field 'llYearVip' and method 'onClick'");
    target.llYearVip = Utils.castView(view, R.id.ll_year_vip, "field 'llYearVip'", LinearLayout.class);
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", QTextView.class);
    // Back and pay are bound only for clicks, so they get no activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    view2131296941 = view;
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
    // Clearing target first makes any later call throw instead of clearing twice. The fields and
    // listeners are then released, so the views no longer hold listeners that reference the
    // activity.
    NonMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llHalfYearVip = null;
    target.llYearVip = null;
    target.rgPay = null;
    target.tvPayMoney = null;

    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296941.setOnClickListener(null);
    view2131296941 = null;
  }
}
