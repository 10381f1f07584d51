/*
 * Looks up the six annotated view fields of SafeTipFragment in the given view by id and sets them
 * on the fragment, then sets them to null again on unbind.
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

public class SafeTipFragment_ViewBinding implements Unbinder {
  private SafeTipFragment target;

  @UiThread
  public SafeTipFragment_ViewBinding(SafeTipFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", XRecyclerView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.cb_auth_history = Utils.findRequiredViewAsType(source, R.id.cb_auth_history, "field 'cb_auth_history'", CheckBox.class);
    target.ivEmptyView = Utils.findRequiredViewAsType(source, R.id.iv_empty_view, "field 'ivEmptyView'", TextView.class);
    target.ivDeleteLog = Utils.findRequiredViewAsType(source, R.id.iv_delete_log, "field 'ivDeleteLog'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeTipFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so this binding counts as unbound before the view fields are
    // nulled.
    this.target = null;

    target.rvData = null;
    target.tv_name = null;
    target.tv_time = null;
    target.cb_auth_history = null;
    target.ivEmptyView = null;
    target.ivDeleteLog = null;
  }
}
