/*
 * Fills an SSSSadapter.ViewHolder's row container and store-name text from a row view, and clears
 * them on unbind. The constructor must run first; unbind drops the views and its own holder
 * reference.
 */
package com.ixvavia.car.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

/**
 * Binds the two views of an SSSSadapter row and releases them on unbind.
 */
public class SSSSadapter$ViewHolder_ViewBinding implements Unbinder {
  private SSSSadapter.ViewHolder target;

  @UiThread
  public SSSSadapter$ViewHolder_ViewBinding(SSSSadapter.ViewHolder target, View source) {
    this.target = target;

    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    // Throws if the row has no tv_ssss_name view or that view is not a TextView.
    target.tvSsssName = Utils.findRequiredViewAsType(source, R.id.tv_ssss_name, "field 'tvSsssName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SSSSadapter.ViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.tvSsssName = null;
  }
}
