/*
 * Binds the fence screen's title, add button, fence list and empty text into the activity, and
 * routes add and back clicks into its onClick. Item clicks on the list are set up by the activity
 * itself. The add button is found once, cast to QTextView and given the listener, so one lookup
 * serves both the field and the handler. unbind nulls the four fields, detaches both listeners and
 * rejects a second call.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Binds ElectronicFenceActivity's title, add button, list and empty text; back and add route to
 * onClick.
 */
public class ElectronicFenceActivity_ViewBinding implements Unbinder {
  private ElectronicFenceActivity target;

  /**
   * The raw add view is kept so its listener can still be removed after target.tvRightBtn is
   * nulled.
   */
  private View tvRightBtnView;

  private View ivBackView;

  @UiThread
  public ElectronicFenceActivity_ViewBinding(ElectronicFenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectronicFenceActivity_ViewBinding(final ElectronicFenceActivity target, View source) {
    this.target = target;

    View view;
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
    // A widget other than a RecyclerView at rv_fence fails the type check here rather than when
    // the activity sets the adapter.
    target.rvFence = Utils.findRequiredViewAsType(source, R.id.rv_fence, "field 'rvFence'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", QTextView.class);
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
    ElectronicFenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind throws at the guard above.
    this.target = null;

    target.tvTitle = null;
    target.tvRightBtn = null;
    target.rvFence = null;
    target.tvEmpty = null;

    tvRightBtnView.setOnClickListener(null);
    tvRightBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
