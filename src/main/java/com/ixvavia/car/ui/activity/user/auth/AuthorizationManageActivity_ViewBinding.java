/*
 * Connects AuthorizationManageActivity to its layout. The constructor looks up each required view
 * by id, casts it into the activity's matching field, and for the five clickable ids installs a
 * debouncing listener that forwards to the activity's onClick. It keeps its own references to
 * those clickable views so unbind can detach the listeners after clearing the activity fields. The
 * binding is single-use: unbind clears target, and a second call throws IllegalStateException.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class AuthorizationManageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the binding was already cleared.
   */
  private AuthorizationManageActivity target;

  /**
   * These view fields exist only so unbind can remove their click listeners; the mobile, QR code
   * and WeChat views have no matching field in the activity.
   */
  private View viewIvBack;

  private View viewLlMobileAuth;

  private View viewLlQrcodeAuth;

  private View viewLlWechatAuth;

  private View viewLlCurrentAuth;

  /**
   * Uses the window's decor view as the search root, so it must run after the content view is set,
   * or the required lookups throw.
   */
  @UiThread
  public AuthorizationManageActivity_ViewBinding(AuthorizationManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationManageActivity_ViewBinding(final AuthorizationManageActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error message if the id is missing or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.rvAuthorization = Utils.findRequiredViewAsType(source, R.id.rv_authorization, "field 'rvAuthorization'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", QTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", QTextView.class);
    target.tvTimeValidity = Utils.findRequiredViewAsType(source, R.id.tv_time_validity, "field 'tvTimeValidity'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_current_auth, "field 'llCurrentAuth' and method 'onClick'");
    target.llCurrentAuth = Utils.castView(view, R.id.ll_current_auth, "field 'llCurrentAuth'", LinearLayout.class);
    viewLlCurrentAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCurrentEmpty = Utils.findRequiredViewAsType(source, R.id.ll_current_empty, "field 'llCurrentEmpty'", LinearLayout.class);
    target.llHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.ll_history_empty, "field 'llHistoryEmpty'", LinearLayout.class);
    target.cbCurrentAuth = Utils.findRequiredViewAsType(source, R.id.cb_current_auth, "field 'cbCurrentAuth'", CheckBox.class);
    target.cbAuthHistory = Utils.findRequiredViewAsType(source, R.id.cb_auth_history, "field 'cbAuthHistory'", CheckBox.class);
    // Bound only for clicks, so the view is kept here and not in an activity field.
    view = Utils.findRequiredView(source, R.id.ll_mobile_auth, "method 'onClick'");
    viewLlMobileAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat_auth, "method 'onClick'");
    viewLlWechatAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qrcode_auth, "method 'onClick'");
    viewLlQrcodeAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationManageActivity target = this.target;
    // The guard makes a second unbind fail loudly instead of working on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rvAuthorization = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvTimeValidity = null;
    target.llCurrentAuth = null;
    target.llCurrentEmpty = null;
    target.llHistoryEmpty = null;
    target.cbCurrentAuth = null;
    target.cbAuthHistory = null;

    // Listeners are removed as well as fields cleared, because the views would otherwise keep the
    // anonymous listeners, which reference the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlCurrentAuth.setOnClickListener(null);
    viewLlCurrentAuth = null;
    viewLlMobileAuth.setOnClickListener(null);
    viewLlMobileAuth = null;
    viewLlWechatAuth.setOnClickListener(null);
    viewLlWechatAuth = null;
    viewLlQrcodeAuth.setOnClickListener(null);
    viewLlQrcodeAuth = null;
  }
}
