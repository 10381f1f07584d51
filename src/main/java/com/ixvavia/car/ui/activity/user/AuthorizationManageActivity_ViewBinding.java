/*
 * Connects an AuthorizationManageActivity's view fields to the views in its layout and routes
 * clicks on the back icon and the right-hand button to the activity's onClick. The constructor
 * needs the layout already set, because each lookup is required and throws when an id is absent.
 * unbind reverses every step and may run only once; afterwards the activity's fields are null.
 */
package com.ixvavia.car.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class AuthorizationManageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private AuthorizationManageActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still remove the click listener after
   * clearing those fields.
   */
  private View ivBackView;
  private View tvRightBtnView;

  @UiThread
  public AuthorizationManageActivity_ViewBinding(AuthorizationManageActivity target) {
    // The window's decor view holds the whole inflated layout, so every id in it can be found from
    // here.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationManageActivity_ViewBinding(final AuthorizationManageActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap reaches onClick once.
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
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", QTextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.rvAuthorization = Utils.findRequiredViewAsType(source, R.id.rv_authorization, "field 'rvAuthorization'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationManageActivity target = this.target;
    // A repeat call throws instead of working on a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
    target.rvAuthorization = null;

    // The anonymous listeners hold the activity, so they are detached here and the views no longer
    // refer back to it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
  }
}
