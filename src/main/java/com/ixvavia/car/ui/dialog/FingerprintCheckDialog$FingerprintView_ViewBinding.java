/*
 * Connects a FingerprintCheckDialog.FingerprintView holder to its inflated layout. The constructor
 * looks up three required child views in the source view, stores them in the holder's fields, and
 * sends debounced clicks on the switch label to the holder's onClick. unbind undoes this once,
 * clearing the fields and the listener; a second call throws.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class FingerprintCheckDialog$FingerprintView_ViewBinding  implements Unbinder {
  private FingerprintCheckDialog.FingerprintView target;

  /**
   * Keeps the clicked view so unbind can detach its listener after the holder's own field has
   * already been nulled.
   */
  private View view2131297009;

  @UiThread
  public FingerprintCheckDialog$FingerprintView_ViewBinding(
      final FingerprintCheckDialog.FingerprintView target, View source) {
    this.target = target;

    View view;
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_use_gesture_cipher, "field 'tv_use_gesture_cipher' and method 'onClick'");
    target.tv_use_gesture_cipher = Utils.castView(view, R.id.tv_use_gesture_cipher, "field 'tv_use_gesture_cipher'", QTextView.class);
    view2131297009 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // looper, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_fingerprint = Utils.findRequiredViewAsType(source, R.id.ll_fingerprint, "field 'll_fingerprint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerprintCheckDialog.FingerprintView target = this.target;
    // Nulling target first makes unbind one-shot: a repeat call fails this check and throws
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tips = null;
    target.tv_use_gesture_cipher = null;
    target.ll_fingerprint = null;

    view2131297009.setOnClickListener(null);
    view2131297009 = null;
  }
}
