/*
 * Connects WechatAuthActivity's annotated fields to the views with matching ids, found under a
 * root view. It routes clicks on four views to target.onClick through DebouncingOnClickListener.
 * Each clickable view is kept in a field so that unbind can detach its listener, and unbind also
 * clears the target's fields.
 */
package com.ixvavia.car.ui.activity.user.auth;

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
  private WechatAuthActivity target;

  private View view2131296509;

  private View view2131296850;

  private View view2131296960;

  private View view2131296994;

  @UiThread
  public WechatAuthActivity_ViewBinding(WechatAuthActivity target) {
    // With the window's decor view as the root, the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatAuthActivity_ViewBinding(final WechatAuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTitle has no click handler, so it is only looked up and cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    view2131296960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", QTextView.class);
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_wechat, "field 'tvAuthWechat' and method 'onClick'");
    target.tvAuthWechat = Utils.castView(view, R.id.tv_auth_wechat, "field 'tvAuthWechat'", TextView.class);
    view2131296850 = view;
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
    // The target is cleared first, so a second call to unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.tvTime = null;
    target.tvAuthWechat = null;

    // Removing each listener stops the view from holding a reference back to the activity after
    // unbinding.
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296960.setOnClickListener(null);
    view2131296960 = null;
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
  }
}
