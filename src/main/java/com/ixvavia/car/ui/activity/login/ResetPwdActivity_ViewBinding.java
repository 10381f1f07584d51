/*
 * Attaches ResetPwdActivity's title, two password fields and submit view, and forwards clicks on
 * the submit view and back arrow to its onClick; unbind detaches both listeners and clears the
 * fields, once only.
 */
package com.ixvavia.car.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null here means the bindings were already released, and a
   * second unbind throws.
   */
  private ResetPwdActivity target;

  private View tvRegisterView;

  /**
   * The back arrow is kept only here, since the activity declares no field for it.
   */
  private View ivBackView;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A lookup that finds no view, or a view of another type, throws at bind time with the field
   * named in the message.
   */
  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.etPwd = Utils
        .findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", QEditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", QTextView.class);
    tvRegisterView = view;
    // Forwards to onClick, which switches on the view id.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etPwd = null;
    target.etConfirmPwd = null;
    target.tvRegister = null;

    // Listeners are removed before the references are dropped, so neither view keeps calling the
    // released activity.
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
