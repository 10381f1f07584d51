/*
 * Connects TrunkControlActivity's view fields and click handler to its layout. The constructor
 * looks up each required view in the given root, assigns it to the activity and gives tv_open and
 * iv_back a debouncing listener that forwards to onClick. unbind reverses this by nulling the
 * fields and removing both listeners, and it may run only once.
 */
package com.ixvavia.car.ui.activity.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class TrunkControlActivity_ViewBinding implements Unbinder {
  private TrunkControlActivity target;

  /**
   * Holds the tv_open view so unbind can detach its listener.
   */
  private View view2131296935;

  /**
   * Holds the iv_back view for the same reason.
   */
  private View view2131296509;

  @UiThread
  public TrunkControlActivity_ViewBinding(TrunkControlActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrunkControlActivity_ViewBinding(final TrunkControlActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // tv_open is both a bound field and a click source, so the view is found once, cast and kept.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", QTextView.class);
    view2131296935 = view;
    // DebouncingOnClickListener drops quick repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivWindowStatus = Utils.findRequiredViewAsType(source, R.id.iv_window_status, "field 'ivWindowStatus'", ImageView.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.ivDoorStatus = Utils.findRequiredViewAsType(source, R.id.iv_door_status, "field 'ivDoorStatus'", ImageView.class);
    target.ivTrunkStatus = Utils.findRequiredViewAsType(source, R.id.iv_trunk_status, "field 'ivTrunkStatus'", ImageView.class);
    target.ivWindowRightStatus = Utils.findRequiredViewAsType(source, R.id.iv_window_right_status, "field 'ivWindowRightStatus'", ImageView.class);
    target.ivDoorRightStatus = Utils.findRequiredViewAsType(source, R.id.iv_door_right_status, "field 'ivDoorRightStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296509 = view;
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
    TrunkControlActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvOpen = null;
    target.ivWindowStatus = null;
    target.ivStart = null;
    target.ivDoorStatus = null;
    target.ivTrunkStatus = null;
    target.ivWindowRightStatus = null;
    target.ivDoorRightStatus = null;

    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
