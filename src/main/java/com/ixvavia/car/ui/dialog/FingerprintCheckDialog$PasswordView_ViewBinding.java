/*
 * Binds a FingerprintCheckDialog.PasswordView holder by looking up its keypad widget, container
 * and tips label in the inflated layout. No click handlers are wired here, because the holder
 * installs its own listeners on the keypad. unbind may run once, and it nulls the three fields.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.customerpasswordview.PasswordKeyboardView;
import com.ixvavia.library.widget.QTextView;

public class FingerprintCheckDialog$PasswordView_ViewBinding  implements Unbinder {
  private FingerprintCheckDialog.PasswordView target;

  @UiThread
  public FingerprintCheckDialog$PasswordView_ViewBinding(FingerprintCheckDialog.PasswordView target,
      View source) {
    this.target = target;

    target.password_view = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'password_view'", PasswordKeyboardView.class);
    target.ll_password_view = Utils.findRequiredViewAsType(source, R.id.ll_password_view, "field 'll_password_view'", LinearLayout.class);
    target.tv_number_tips = Utils.findRequiredViewAsType(source, R.id.tv_number_tips, "field 'tv_number_tips'", QTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying and then nulling target makes unbind one-shot; calling it again throws
    // IllegalStateException.
    FingerprintCheckDialog.PasswordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.password_view = null;
    target.ll_password_view = null;
    target.tv_number_tips = null;
  }
}
