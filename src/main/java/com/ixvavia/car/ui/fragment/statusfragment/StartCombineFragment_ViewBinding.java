/*
 * Fills StartCombineFragment's scroll view and two page containers from the inflated layout, and
 * clears the three fields on unbind. Binding fails at once if any id is missing or holds the wrong
 * type.
 */
package com.ixvavia.car.ui.fragment.statusfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

/**
 * Binds StartCombineFragment's scroll view and its two page containers.
 */
public class StartCombineFragment_ViewBinding implements Unbinder {
  private StartCombineFragment target;

  @UiThread
  public StartCombineFragment_ViewBinding(StartCombineFragment target, View source) {
    this.target = target;

    // These fields must be bound before initView runs. initView adds child fragments into the
    // containers by id and later sizes them from svCombine's height.
    target.svCombine = Utils.findRequiredViewAsType(source, R.id.sv_combine, "field 'svCombine'", ScrollView.class);
    target.flStartPage = Utils.findRequiredViewAsType(source, R.id.fl_start_page, "field 'flStartPage'", FrameLayout.class);
    target.flControlPage = Utils.findRequiredViewAsType(source, R.id.fl_control_page, "field 'flControlPage'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartCombineFragment target = this.target;
    // A second unbind throws. Once the fields are null, the fragment's posted height task sees
    // svCombine as null and does nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svCombine = null;
    target.flStartPage = null;
    target.flControlPage = null;
  }
}
