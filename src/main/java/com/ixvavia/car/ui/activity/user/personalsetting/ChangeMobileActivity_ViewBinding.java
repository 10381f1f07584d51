/*
 * Binds ChangeMobileActivity's eight view fields from a view tree and connects its three clickable
 * views (code button, next button, back arrow) to the activity's onClick through debouncing
 * listeners. Views that are both a field and a click source are looked up once, cast, and kept in
 * a private field so unbind can detach their listener. unbind nulls every bound field on the
 * activity, detaches and drops the three listeners, and throws if it is called a second time.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.CountTimeButton;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
  private ChangeMobileActivity target;

  private View viewGetChangeCode;

  private View viewNext;

  private View viewBack;

  /**
   * Looks views up under the window's decor view, so the content view must already be set.
   */
  @UiThread
  public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobileActivity_ViewBinding(final ChangeMobileActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", QEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", QEditText.class);
    target.etChangeCode = Utils.findRequiredViewAsType(source, R.id.et_change_code, "field 'etChangeCode'", QEditText.class);
    // findRequiredView and castView throw with the given description if the id is absent or the
    // view has the wrong type. This makes a layout mismatch fail at bind time, not later on a
    // click.
    view = Utils.findRequiredView(source, R.id.btn_get_change_code, "field 'btnGetChangeCode' and method 'onClick'");
    target.btnGetChangeCode = Utils.castView(view, R.id.btn_get_change_code, "field 'btnGetChangeCode'", CountTimeButton.class);
    viewGetChangeCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two step layouts are bound here and toggled by the activity when type changes.
    target.llCheckMobile = Utils.findRequiredViewAsType(source, R.id.ll_check_mobile, "field 'llCheckMobile'", LinearLayout.class);
    target.llChangeMobile = Utils.findRequiredViewAsType(source, R.id.ll_change_mobile, "field 'llChangeMobile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", QTextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow is bound only for its listener and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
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
    ChangeMobileActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etPwd = null;
    target.etPhone = null;
    target.etChangeCode = null;
    target.btnGetChangeCode = null;
    target.llCheckMobile = null;
    target.llChangeMobile = null;
    target.tvNext = null;

    // Each listener is detached before its reference is dropped, so a held view no longer calls
    // into the activity.
    viewGetChangeCode.setOnClickListener(null);
    viewGetChangeCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
