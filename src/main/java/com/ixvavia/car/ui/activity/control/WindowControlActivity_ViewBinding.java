/*
 * Connects WindowControlActivity to its layout: it fills each @BindView field with the view of the
 * matching id and routes clicks on iv_back, tv_open and tv_close to onClick. The two-argument
 * constructor does all the work, and unbind reverses it once, clearing the fields and listeners.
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

public class WindowControlActivity_ViewBinding implements Unbinder {
  private WindowControlActivity target;

  /**
   * The three view fields keep the click-bound views so unbind can detach their listeners; each is
   * set once in the constructor.
   */
  private View view2131296509;

  private View view2131296935;

  private View view2131296875;

  @UiThread
  public WindowControlActivity_ViewBinding(WindowControlActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WindowControlActivity_ViewBinding(final WindowControlActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view is of another type, so layout and field types must match.
    target.ivWindowLight = Utils.findRequiredViewAsType(source, R.id.iv_window_light, "field 'ivWindowLight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.ivTopDoor = Utils.findRequiredViewAsType(source, R.id.iv_top_door, "field 'ivTopDoor'", ImageView.class);
    target.bgVIew = Utils.findRequiredViewAsType(source, R.id.bg_view, "field 'bgVIew'", ImageView.class);
    target.ivBottomDoor = Utils.findRequiredViewAsType(source, R.id.iv_bottom_door, "field 'ivBottomDoor'", ImageView.class);
    target.ivTopLeftDoor = Utils.findRequiredViewAsType(source, R.id.iv_top_left_door, "field 'ivTopLeftDoor'", ImageView.class);
    target.ivBottomLeftDoor = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left_door, "field 'ivBottomLeftDoor'", ImageView.class);
    target.ivSkyWindow = Utils.findRequiredViewAsType(source, R.id.iv_sky_window, "field 'ivSkyWindow'", ImageView.class);
    target.ivWindowLf = Utils.findRequiredViewAsType(source, R.id.iv_window_lf, "field 'ivWindowLf'", ImageView.class);
    target.ivWindowLr = Utils.findRequiredViewAsType(source, R.id.iv_window_lr, "field 'ivWindowLr'", ImageView.class);
    target.ivWindowRr = Utils.findRequiredViewAsType(source, R.id.iv_window_rr, "field 'ivWindowRr'", ImageView.class);
    target.ivWindowRf = Utils.findRequiredViewAsType(source, R.id.iv_window_rf, "field 'ivWindowRf'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296509 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // on open or close reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onClick'");
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WindowControlActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; any later use of them in the activity throws
    // NullPointerException.
    target.ivWindowLight = null;
    target.tvTitle = null;
    target.ivTopDoor = null;
    target.bgVIew = null;
    target.ivBottomDoor = null;
    target.ivTopLeftDoor = null;
    target.ivBottomLeftDoor = null;
    target.ivSkyWindow = null;
    target.ivWindowLf = null;
    target.ivWindowLr = null;
    target.ivWindowRr = null;
    target.ivWindowRf = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
  }
}
