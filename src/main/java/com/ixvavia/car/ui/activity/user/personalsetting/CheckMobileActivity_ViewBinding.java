/*
 * Binds CheckMobileActivity's title, phone, code field, countdown button and submit view by id
 * with ButterKnife. Clicks from the get-code, submit and back views go to its onClick switch.
 * unbind clears those fields, detaches the three listeners, and may be called only once.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.CountTimeButton;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class CheckMobileActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private CheckMobileActivity target;

  private View btnGetCodeView;

  private View tvRegisterLoginView;

  private View ivBackView;

  @UiThread
  public CheckMobileActivity_ViewBinding(CheckMobileActivity target) {
    // Using the decor view as the root covers the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckMobileActivity_ViewBinding(final CheckMobileActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", QTextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    // castView checks that the found view is a CountTimeButton and throws with the field name if
    // it is not, so a layout type change fails at bind time.
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", CountTimeButton.class);
    btnGetCodeView = view;
    // Debounced: while one click is being dispatched, further clicks on debounced views are
    // dropped, so a quick double tap triggers one send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_login, "field 'tvRegisterLogin' and method 'onClick'");
    target.tvRegisterLogin = Utils.castView(view, R.id.tv_register_login, "field 'tvRegisterLogin'", QTextView.class);
    tvRegisterLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back has no field, so this listener can be removed only through ivBackView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    CheckMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.tvRegisterLogin = null;

    // Detaching the listeners drops their references to the activity once the bindings are
    // cleared.
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    tvRegisterLoginView.setOnClickListener(null);
    tvRegisterLoginView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
