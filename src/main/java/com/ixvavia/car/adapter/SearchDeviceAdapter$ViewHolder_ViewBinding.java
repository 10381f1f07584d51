package com.ixvavia.car.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

/**
 * Connects a SearchDeviceAdapter row holder's name, signal icon and row container fields to the
 * views with the matching ids inside that row, and later disconnects them. The constructor looks
 * up each view and stores it on the holder. unbind clears those fields and this binding's
 * reference, and works only once per binding.
 */
public class SearchDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchDeviceAdapter.ViewHolder target;

  @UiThread
  public SearchDeviceAdapter$ViewHolder_ViewBinding(SearchDeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text names the holder field, so any error from a failed lookup says which field
    // could not be filled.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'ivSignal'", ImageView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDeviceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any second unbind call fail the null check
    // above.
    this.target = null;

    target.tvName = null;
    target.ivSignal = null;
    target.ll_item = null;
  }
}
