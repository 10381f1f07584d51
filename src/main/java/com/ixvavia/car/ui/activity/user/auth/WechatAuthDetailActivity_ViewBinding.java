/*
 * Connects WechatAuthDetailActivity's annotated fields to the views with matching ids and routes
 * clicks on four views to target.onClick through DebouncingOnClickListener. Two of the clickable
 * views, delete and add, have no field in the activity and only receive a listener. Each clickable
 * view is kept so that unbind can detach its listener, and unbind also clears the target's fields.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class WechatAuthDetailActivity_ViewBinding implements Unbinder {
  private WechatAuthDetailActivity target;

  private View view2131296509;

  private View view2131296840;

  private View view2131296883;

  private View view2131296994;

  @UiThread
  public WechatAuthDetailActivity_ViewBinding(WechatAuthDetailActivity target) {
    // With the window's decor view as the root, the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatAuthDetailActivity_ViewBinding(final WechatAuthDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTitle, tvNickName and ivWechatHead are display-only, so they are looked up and cast
    // without a listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", QTextView.class);
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", QTextView.class);
    target.ivWechatHead = Utils.findRequiredViewAsType(source, R.id.iv_wechat_icon, "field 'ivWechatHead'", ImageView.class);
    // The view is kept only to attach and later remove its listener, because the activity has no
    // field for it.
    view = Utils.findRequiredView(source, R.id.tv_del_wechat_auth, "method 'onClick'");
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_auth, "method 'onClick'");
    view2131296840 = view;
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
    WechatAuthDetailActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvNickName = null;
    target.ivWechatHead = null;

    // Detaching each listener stops the view from keeping the activity reachable after unbinding.
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
  }
}
