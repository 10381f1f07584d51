/*
 * Binds the six views of the warn layout to the matching WarnFragment fields, failing if any id is
 * missing or has the wrong type, and clears them again on unbind. No listeners are attached here,
 * because the fragment sets up its own.
 */
package com.ixvavia.car.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvavia.car.R;

public class WarnFragment_ViewBinding implements Unbinder {
  private WarnFragment target;

  @UiThread
  public WarnFragment_ViewBinding(WarnFragment target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.cb_auth_history = Utils.findRequiredViewAsType(source, R.id.cb_auth_history, "field 'cb_auth_history'", CheckBox.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", XRecyclerView.class);
    target.ivEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty_view, "field 'ivEmptyView'", TextView.class);
    target.ivDeleteLog = Utils.findRequiredViewAsType(source, R.id.iv_delete_log, "field 'ivDeleteLog'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_time = null;
    target.cb_auth_history = null;
    target.rvData = null;
    target.ivEmptyView = null;
    target.ivDeleteLog = null;
  }
}
