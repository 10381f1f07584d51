/*
 * Binds WechatAuthActivity's five view fields from its layout. Clicks on four of those views
 * (back, right button, time row and authorise button) go to the activity's single onClick, which
 * switches on the view id. unbind clears the fields, detaches the four listeners, and may be
 * called only once.
 */
package com.ixvavia.car.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class WechatAuthActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, so a repeat unbind throws.
   */
  private WechatAuthActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener even after the activity's
   * fields are nulled.
   */
  private View ivBackView;
  private View tvRightBtnView;
  private View tvTimeView;
  private View tvAuthWechatView;

  @UiThread
  public WechatAuthActivity_ViewBinding(WechatAuthActivity target) {
    // Uses the decor view as the root so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatAuthActivity_ViewBinding(final WechatAuthActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView checks the found view against the declared type and throws with the description
    // when the layout uses a different class.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    tvRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    // tvTime is bound as QTextView, so the view with id tv_time in the layout must be of that
    // class.
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", QTextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_wechat, "field 'tvAuthWechat' and method 'onClick'");
    // tvAuthWechat is declared as a plain TextView, so any TextView subclass in the layout is
    // accepted.
    target.tvAuthWechat = Utils.castView(view, R.id.tv_auth_wechat, "field 'tvAuthWechat'", TextView.class);
    tvAuthWechatView = view;
    // Like the other listeners, this one passes on the clicked view so onClick can tell which id
    // was tapped.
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
    WechatAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind throws IllegalStateException.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.tvTime = null;
    target.tvAuthWechat = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listener classes hold.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvAuthWechatView.setOnClickListener(null);
    tvAuthWechatView = null;
  }
}
