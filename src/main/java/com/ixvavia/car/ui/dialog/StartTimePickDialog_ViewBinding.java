/*
 * Wires StartTimePickDialog to its layout. It looks up the mode, hour and minute wheels into the
 * dialog's fields and sends clicks on iv_close and tv_confirm to the dialog's onClick. The
 * clickable views are kept so that unbind can detach their listeners. unbind can succeed only
 * once.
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

public class StartTimePickDialog_ViewBinding implements Unbinder {
  private StartTimePickDialog target;

  /**
   * Holds the iv_close view; the next field holds tv_confirm. Both are kept for unbind.
   */
  private View view2131296520;

  private View view2131296880;

  @UiThread
  public StartTimePickDialog_ViewBinding(final StartTimePickDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming its field if the id is missing or the view
    // is not a WheelView.
    target.wvAm = Utils.findRequiredViewAsType(source, R.id.wv_am, "field 'wvAm'", WheelView.class);
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMin = Utils.findRequiredViewAsType(source, R.id.wv_min, "field 'wvMin'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131296520 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one was
    // handled.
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
    StartTimePickDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wvAm = null;
    target.wvHour = null;
    target.wvMin = null;

    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296880.setOnClickListener(null);
    view2131296880 = null;
  }
}
