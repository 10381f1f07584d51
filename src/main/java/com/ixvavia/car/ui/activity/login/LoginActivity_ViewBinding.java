/*
 * Binds LoginActivity's views and clicks. The constructor looks up each required view in the
 * source view and assigns the four annotated fields. It routes clicks on all five clickable views
 * to LoginActivity.onClick through debouncing listeners. unbind reverses this and may run only
 * once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private LoginActivity target;

  /**
   * Each view field keeps a clickable view so unbind can detach its listener. tv_forget_password,
   * tv_register and tv_login_wechat have no activity field, so these fields are their only
   * references here.
   */
  private View view2131296897;

  private View view2131296956;

  private View view2131296906;

  private View view2131296955;

  private View view2131296920;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, lookups start from the window's decor view, so the activity's
    // content must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is not in the layout, and
    // castView throws if the view is not a QTextView.
    view = Utils.findRequiredView(source, R.id.tv_experience_model, "field 'tvExperienceModel' and method 'onClick'");
    target.tvExperienceModel = Utils.castView(view, R.id.tv_experience_model, "field 'tvExperienceModel'", QTextView.class);
    view2131296897 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", QEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_login, "field 'tvRegisterLogin' and method 'onClick'");
    target.tvRegisterLogin = Utils.castView(view, R.id.tv_register_login, "field 'tvRegisterLogin'", QTextView.class);
    view2131296956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    view2131296906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    view2131296955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_wechat, "method 'onClick'");
    view2131296920 = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExperienceModel = null;
    target.etPhone = null;
    target.etPwd = null;
    target.tvRegisterLogin = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity.
    view2131296897.setOnClickListener(null);
    view2131296897 = null;
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
    view2131296906.setOnClickListener(null);
    view2131296906 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
  }
}
