/*
 * Wires NewStartTimePickDialog to its inflated layout. Both wheels are looked up into the dialog's
 * fields, and clicks on iv_close and tv_confirm are routed to the dialog's onClick. The two
 * clickable views are kept so unbind can detach their listeners later. unbind can succeed only
 * once per binding.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.WheelView;

public class NewStartTimePickDialog_ViewBinding implements Unbinder {
  private NewStartTimePickDialog target;

  /**
   * Holds the iv_close view; the field below holds tv_confirm. Both are kept only so unbind can
   * remove their click listeners.
   */
  private View view2131296520;

  private View view2131296880;

  @UiThread
  public NewStartTimePickDialog_ViewBinding(final NewStartTimePickDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the layout lacks the id or the
    // view is not a WheelView.
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMin = Utils.findRequiredViewAsType(source, R.id.wv_min, "field 'wvMin'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131296520 = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view2131296880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewStartTimePickDialog target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of touching released
    // views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wvHour = null;
    target.wvMin = null;

    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296880.setOnClickListener(null);
    view2131296880 = null;
  }
}
