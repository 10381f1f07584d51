/*
 * Binds BondPhoneActivity's six view fields under a root view and routes clicks from four views
 * (get code, login, back, agreement) to its onClick. unbind clears the fields and removes each
 * listener.
 */
package com.ixvavia.car.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.CountTimeButton;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class BondPhoneActivity_ViewBinding implements Unbinder {
  private BondPhoneActivity target;

  /**
   * Each of these four fields keeps a clicked view so unbind can remove its listener.
   */
  private View view2131296323;

  private View view2131296956;

  private View view2131296509;

  private View view2131296844;

  @UiThread
  public BondPhoneActivity_ViewBinding(BondPhoneActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BondPhoneActivity_ViewBinding(final BondPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", QEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", QEditText.class);
    // This view is both a field and a click source, so it is looked up once and then cast to the
    // field type.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    // castView fails with the given description if the view is not a CountTimeButton.
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", CountTimeButton.class);
    view2131296323 = view;
    // Debouncing suppresses rapid repeat clicks, so one tap sends one SMS request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_login, "field 'tvRegisterLogin' and method 'onClick'");
    target.tvRegisterLogin = Utils.castView(view, R.id.tv_register_login, "field 'tvRegisterLogin'", QTextView.class);
    view2131296956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The checkbox has no listener. login only reads its checked state.
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The agreement link has no field, only a click route.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BondPhoneActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.tvRegisterLogin = null;
    target.cbAgreement = null;

    // Removing each listener breaks the path from the views back to the activity.
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
  }
}
