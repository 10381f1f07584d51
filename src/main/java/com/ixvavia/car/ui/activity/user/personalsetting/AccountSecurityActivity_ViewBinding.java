/*
 * Binds AccountSecurityActivity's views and click handlers onto a view tree and releases them in
 * unbind. The constructor looks up the title and the question row as fields. It attaches a
 * debouncing click listener to the question row, back arrow and password row, and each listener
 * forwards to target.onClick, which switches on the view id. Each clicked view is kept in its own
 * field so unbind can detach its listener later. unbind nulls the activity's fields and may run
 * only once.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  private View viewResetQuestion;

  private View viewBack;

  private View viewResetPassword;

  /**
   * Uses the window's decor view as the lookup root, so this must run after the activity's content
   * view is set.
   */
  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // The question row is looked up once and used both as the bound field and as a click source.
    // The description string appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_reset_question, "field 'tvResetQuestion' and method 'onClick'");
    target.tvResetQuestion = Utils.castView(view, R.id.tv_reset_question, "field 'tvResetQuestion'", TextView.class);
    viewResetQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow and password row have no field on the activity, only a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "method 'onClick'");
    viewResetPassword = view;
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
    AccountSecurityActivity target = this.target;
    // target is nulled on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvResetQuestion = null;

    viewResetQuestion.setOnClickListener(null);
    viewResetQuestion = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;
  }
}
