/*
 * Binds RegisterCheckMobileActivity's title, phone, code, countdown button and submit views, and
 * sends clicks on the code button, submit text, back arrow and security-question link to the
 * activity's onClick. The constructor performs every lookup eagerly, so a layout missing any of
 * these ids fails at bind time. unbind reverses the work once and throws if called again.
 */
package com.ixvavia.car.ui.activity.login;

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

public class RegisterCheckMobileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses it as its already-cleared
   * marker.
   */
  private RegisterCheckMobileActivity target;

  /**
   * Held so unbind can remove the listeners; the back and security-question views are reached only
   * through these fields.
   */
  private View btnGetCodeView;

  private View tvRegisterLoginView;

  private View ivBackView;

  private View tvQuestionResetPwdView;

  /**
   * Uses the decor view as the lookup root, so it must run after the activity's layout is
   * inflated.
   */
  @UiThread
  public RegisterCheckMobileActivity_ViewBinding(RegisterCheckMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterCheckMobileActivity_ViewBinding(final RegisterCheckMobileActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", QEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", CountTimeButton.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Binding this view as a field as well lets the activity enable or disable it from its text
    // watcher.
    view = Utils.findRequiredView(source, R.id.tv_register_login, "field 'tvRegisterLogin' and method 'onClick'");
    target.tvRegisterLogin = Utils.castView(view, R.id.tv_register_login, "field 'tvRegisterLogin'", QTextView.class);
    tvRegisterLoginView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_question_reset_pwd, "method 'onClick'");
    tvQuestionResetPwdView = view;
    // Every listener funnels into the one onClick, whose switch on view id decides the action.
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
    RegisterCheckMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.tvRegisterLogin = null;

    // Detaching listeners breaks the link from each view to the activity that its anonymous
    // listener holds.
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    tvRegisterLoginView.setOnClickListener(null);
    tvRegisterLoginView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvQuestionResetPwdView.setOnClickListener(null);
    tvQuestionResetPwdView = null;
  }
}
