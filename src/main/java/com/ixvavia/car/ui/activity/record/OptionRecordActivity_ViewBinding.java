/*
 * Looks up the record screen's title, tab row and pager under a root view and stores them into the
 * activity's fields. It also hooks the back image to the activity's onClick, and unbind later
 * undoes all of it. The one-argument constructor uses the window's decor view as the root, so the
 * content view must already be set, or the required lookups throw.
 */
package com.ixvavia.car.ui.activity.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Binds OptionRecordActivity's title, tab row and pager; back routes to onClick.
 */
public class OptionRecordActivity_ViewBinding implements Unbinder {
  private OptionRecordActivity target;

  /**
   * Kept only so unbind can detach the click listener, because the activity has no field for the
   * back view.
   */
  private View ivBackView;

  @UiThread
  public OptionRecordActivity_ViewBinding(OptionRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionRecordActivity_ViewBinding(final OptionRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.vpRecord = Utils.findRequiredViewAsType(source, R.id.vp_record, "field 'vpRecord'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on back reaches onClick
    // once.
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
    OptionRecordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llTab = null;
    target.vpRecord = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
