package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Binds FingerprintCheckDialog's title and the three stubs its check views are inflated from;
 * close routes to onClick. The inflated views have their own bindings.
 */
public class FingerprintCheckDialog_ViewBinding implements Unbinder {
  private FingerprintCheckDialog target;

  private View tvCloseView;

  @UiThread
  public FingerprintCheckDialog_ViewBinding(final FingerprintCheckDialog target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", QTextView.class);
    target.vs_fingerprint = Utils.findRequiredViewAsType(source, R.id.vs_fingerprint, "field 'vs_fingerprint'", ViewStub.class);
    target.vs_gesture = Utils.findRequiredViewAsType(source, R.id.vs_gesture, "field 'vs_gesture'", ViewStub.class);
    target.vs_password = Utils.findRequiredViewAsType(source, R.id.vs_password, "field 'vs_password'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    tvCloseView = view;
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
    FingerprintCheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.vs_fingerprint = null;
    target.vs_gesture = null;
    target.vs_password = null;

    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
