/*
 * Finds the title, confirm button and name input under the root view and assigns them to the
 * activity's fields. Clicks on confirm and back both go into one onClick, which tells them apart
 * by view id. Confirm is both a field and a click target, so it is found once and then cast.
 * unbind clears the three fields and detaches both listeners, and a second unbind throws.
 */
package com.ixvavia.car.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

/**
 * Binds NameChangeActivity's title, confirm button and input; back and confirm route to onClick.
 */
public class NameChangeActivity_ViewBinding implements Unbinder {
  private NameChangeActivity target;

  /**
   * The raw confirm view is kept apart from target.tvRightBtn, because that field is nulled in
   * unbind before the listener is removed.
   */
  private View tvRightBtnView;

  private View ivBackView;

  @UiThread
  public NameChangeActivity_ViewBinding(NameChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameChangeActivity_ViewBinding(final NameChangeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    // castView checks the found view is a QTextView, so a layout with another widget at
    // tv_right_btn fails here rather than at first use.
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    tvRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", QEditText.class);
    // Back has no field, only the handler, so it is looked up with findRequiredView and never
    // cast.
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
    NameChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the guard above.
    this.target = null;

    target.tvTitle = null;
    target.tvRightBtn = null;
    target.etName = null;

    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
