/*
 * Wires a WinterTemperatureSelectDialog to its layout. The constructor finds the close icon, the
 * confirm text and the temperature wheel in the source view and stores them on the target's
 * fields. It also routes taps on the first two to the target's onClick through debouncing
 * listeners. unbind undoes this only once: it clears the fields and listeners, and a second call
 * throws.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;
import com.ixvavia.library.widget.WheelView;

public class WinterTemperatureSelectDialog_ViewBinding implements Unbinder {
  private WinterTemperatureSelectDialog target;

  /**
   * Kept so that unbind can still detach the click listener after the target's ivClose field has
   * been set to null.
   */
  private View ivCloseView;

  private View tvConfirmView;

  @UiThread
  public WinterTemperatureSelectDialog_ViewBinding(WinterTemperatureSelectDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", QTextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.wvTemperature = Utils.findRequiredViewAsType(source, R.id.wv_temperature, "field 'wvTemperature'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinterTemperatureSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes unbind one-shot; the null check above rejects any later call.
    this.target = null;

    target.ivClose = null;
    target.tvConfirm = null;
    target.wvTemperature = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
