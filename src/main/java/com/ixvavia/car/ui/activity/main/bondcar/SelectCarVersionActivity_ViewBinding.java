/*
 * Binds SelectCarVersionActivity's header, search box and list fields to the views of its layout,
 * and releases them in unbind. With one argument, the views are looked up under the activity
 * window's decor view; with two, under the given root. Each binding object can be unbound once
 * only; a second call throws IllegalStateException.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class SelectCarVersionActivity_ViewBinding implements Unbinder {
  private SelectCarVersionActivity target;

  @UiThread
  public SelectCarVersionActivity_ViewBinding(SelectCarVersionActivity target) {
    // The window's decor view is used as the root, so any view set as the activity's content is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCarVersionActivity_ViewBinding(SelectCarVersionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is another type, and the message names
    // the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCarVersionActivity target = this.target;
    // Once target has been cleared, any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the views be released even if the activity object lives on.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.llHead = null;
    target.etSearch = null;
    target.rvData = null;
  }
}
