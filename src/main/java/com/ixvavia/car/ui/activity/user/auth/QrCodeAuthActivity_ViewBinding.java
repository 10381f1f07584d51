/*
 * Binds QrCodeAuthActivity's title, time label and QR image fields to their layout views. Clicks
 * on the time label, back button and QR button go through debouncing listeners to the activity's
 * onClick. The stored click views let unbind detach those listeners, and unbind also clears the
 * activity fields and may run only once.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class QrCodeAuthActivity_ViewBinding implements Unbinder {
  private QrCodeAuthActivity target;

  private View viewTvTime;

  private View viewIvBack;

  private View viewTvAuthQrcode;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  @UiThread
  public QrCodeAuthActivity_ViewBinding(QrCodeAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeAuthActivity_ViewBinding(final QrCodeAuthActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // tv_time is both a field and a click target, so it is cast into the field and also kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", QTextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_qrcode, "method 'onClick'");
    viewTvAuthQrcode = view;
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
    QrCodeAuthActivity target = this.target;
    // A second unbind throws instead of working on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.ivQrCode = null;

    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAuthQrcode.setOnClickListener(null);
    viewTvAuthQrcode = null;
  }
}
