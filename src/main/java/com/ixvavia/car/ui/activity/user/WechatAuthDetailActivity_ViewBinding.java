/*
 * Wires WechatAuthDetailActivity to its layout: four fields are filled from required views, and
 * four views forward clicks to the activity's onClick. The delete link, tv_del_wechat_auth, is
 * bound only for its click and has no field on the activity. So unbind clears four fields,
 * detaches four listeners, and throws if called again.
 */
package com.ixvavia.car.ui.activity.user;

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
  /**
   * Becomes null in unbind, which marks the binding as released.
   */
  private WechatAuthDetailActivity target;

  private View ivBackView;
  private View tvRightBtnView;
  private View tvTimeView;
  /**
   * The only reference to the delete link, since the activity keeps none, so unbind relies on it
   * to detach that view's listener.
   */
  private View tvDelWechatAuthView;

  @UiThread
  public WechatAuthDetailActivity_ViewBinding(WechatAuthDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the layout can be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatAuthDetailActivity_ViewBinding(final WechatAuthDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call, for views that need
    // no listener.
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
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", QTextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method, because no field is bound to this view.
    view = Utils.findRequiredView(source, R.id.tv_del_wechat_auth, "method 'onClick'");
    tvDelWechatAuthView = view;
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
    // A second call finds null here and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.tvTime = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    // Detaching this listener matters as much as the others, because it also holds the activity
    // even though the activity has no field for this view.
    tvDelWechatAuthView.setOnClickListener(null);
    tvDelWechatAuthView = null;
  }
}
