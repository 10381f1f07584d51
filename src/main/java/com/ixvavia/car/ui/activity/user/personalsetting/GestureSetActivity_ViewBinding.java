/*
 * Binds GestureSetActivity's title, the two gesture grids and the tips text by id through
 * ButterKnife, and sends back-button clicks to its onClick. unbind clears those fields and the
 * listener, and may run only once.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.GestureLockViewGroup;
import com.ixvavia.library.widget.QTextView;

public class GestureSetActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private GestureSetActivity target;

  private View ivBackView;

  @UiThread
  public GestureSetActivity_ViewBinding(GestureSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureSetActivity_ViewBinding(final GestureSetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if its id is absent from the layout or has a
    // different view type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.glvShow = Utils.findRequiredViewAsType(source, R.id.glv_show, "field 'glvShow'", GestureLockViewGroup.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", QTextView.class);
    target.glvSet = Utils.findRequiredViewAsType(source, R.id.glv_set, "field 'glvSet'", GestureLockViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // Back is bound only as a click source, so the view is kept in ivBackView for unbind to
    // detach.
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
    GestureSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.glvShow = null;
    target.tvTips = null;
    target.glvSet = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
