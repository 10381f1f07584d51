/*
 * Links the fields and click handler of TemperatureSelectDialog to views in its inflated layout,
 * and removes those links on unbind. Close and confirm get click listeners that forward to
 * target.onClick. The wheel and the tips text are only looked up and assigned. unbind clears every
 * field and detaches both listeners.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;
import com.ixvavia.library.widget.WheelView;

public class TemperatureSelectDialog_ViewBinding implements Unbinder {
  private TemperatureSelectDialog target;

  private View ivCloseClickView;

  private View tvConfirmClickView;

  @UiThread
  public TemperatureSelectDialog_ViewBinding(TemperatureSelectDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if iv_close is missing from source, naming both the field and the method
    // in its message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseClickView = view;
    // The debouncing listener drops a click that arrives while another is in progress, so a double
    // tap cannot dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", QTextView.class);
    // The view is kept so unbind can remove its listener.
    tvConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The wheel and the tips line only need field assignment, because they have no click handlers.
    target.wvTemperature = Utils.findRequiredViewAsType(source, R.id.wv_temperature, "field 'wvTemperature'", WheelView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureSelectDialog target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvConfirm = null;
    target.wvTemperature = null;
    target.tvTips = null;

    // Detaching the listeners drops their references to the dialog.
    ivCloseClickView.setOnClickListener(null);
    ivCloseClickView = null;
    tvConfirmClickView.setOnClickListener(null);
    tvConfirmClickView = null;
  }
}
