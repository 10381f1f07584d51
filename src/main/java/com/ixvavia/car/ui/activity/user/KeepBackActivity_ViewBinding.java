/*
 * Connects KeepBackActivity's title field and back handler to views found under a root view, and
 * unbind removes both again. The decor-view constructor needs the content view already set. A
 * layout missing tv_title or iv_back makes the required lookup throw.
 */
package com.ixvavia.car.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Binds KeepBackActivity's title; back routes to onClick.
 */
public class KeepBackActivity_ViewBinding implements Unbinder {
  private KeepBackActivity target;

  /**
   * Held only so unbind can remove the back listener; the activity keeps no field for this view.
   */
  private View ivBackView;

  @UiThread
  public KeepBackActivity_ViewBinding(KeepBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeepBackActivity_ViewBinding(final KeepBackActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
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
    KeepBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field and listener, so any later unbind hits the guard above.
    this.target = null;

    target.tvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
