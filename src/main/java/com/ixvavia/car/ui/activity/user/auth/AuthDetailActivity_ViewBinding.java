/*
 * Connects AuthDetailActivity's annotated view fields and its onClick method to the views of a
 * layout. The constructor looks up each required view by id, assigns it to the activity's field,
 * and attaches a debouncing listener that forwards clicks on the five clickable ids to
 * target.onClick. References to the clicked views are kept so unbind can later detach their
 * listeners and clear every field it set.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class AuthDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AuthDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on each view.
   */
  private View tvAddAuthView;
  private View tvTimeView;
  private View tvDeleteView;
  private View ivBackView;
  private View tvRightBtnView;

  @UiThread
  public AuthDetailActivity_ViewBinding(AuthDetailActivity target) {
    // Binds against the activity's whole window, so every id must be somewhere in its current view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthDetailActivity_ViewBinding(final AuthDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type ends with an exception whose message names the
    // field or method given here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_auth, "field 'tvAddAuth' and method 'onClick'");
    target.tvAddAuth = Utils.castView(view, R.id.tv_add_auth, "field 'tvAddAuth'", QTextView.class);
    tvAddAuthView = view;
    // The debouncing listener drops clicks that arrive too quickly after an earlier one, so
    // repeated taps on the submit button do not send duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbAuthSwitch = Utils.findRequiredViewAsType(source, R.id.cb_auth_switch, "field 'cbAuthSwitch'", CheckBox.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", QEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", QTextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", QTextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbLocationSwitch = Utils.findRequiredViewAsType(source, R.id.cb_location_switch, "field 'cbLocationSwitch'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view only gets a listener and has no field in the activity, so it is not nulled on the
    // target in unbind.
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "method 'onClick'");
    tvRightBtnView = view;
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
    AuthDetailActivity target = this.target;
    // Calling unbind twice fails here rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAddAuth = null;
    target.cbAuthSwitch = null;
    target.etPhone = null;
    target.etName = null;
    target.tvTime = null;
    target.tv_delete = null;
    target.cbLocationSwitch = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // activity.
    tvAddAuthView.setOnClickListener(null);
    tvAddAuthView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
  }
}
