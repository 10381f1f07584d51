/*
 * Links the annotated fields and click handler of StopTimeSetDialog to the views in its inflated
 * layout, and removes those links on unbind. The constructor looks up each required id and casts
 * the view to the field's type. For the three minute options it also installs a click listener
 * that forwards to target.onClick. unbind clears the fields and listeners so the dialog no longer
 * references its views.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class StopTimeSetDialog_ViewBinding implements Unbinder {
  private StopTimeSetDialog target;

  private View tv10MinClickView;

  private View tv20MinClickView;

  private View tv30MinClickView;

  @UiThread
  public StopTimeSetDialog_ViewBinding(StopTimeSetDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source. The quoted text names the
    // field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // One lookup serves both the field and the click handler. The view is also kept so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_10_min, "field 'tv10Min' and method 'onClick'");
    target.tv10Min = Utils.castView(view, R.id.tv_10_min, "field 'tv10Min'", QTextView.class);
    tv10MinClickView = view;
    // DebouncingOnClickListener drops a click that arrives while another is still being handled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_20_min, "field 'tv20Min' and method 'onClick'");
    target.tv20Min = Utils.castView(view, R.id.tv_20_min, "field 'tv20Min'", QTextView.class);
    tv20MinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_30_min, "field 'tv30Min' and method 'onClick'");
    target.tv30Min = Utils.castView(view, R.id.tv_30_min, "field 'tv30Min'", QTextView.class);
    tv30MinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvSure gets no listener here, because the dialog sets its own listener in initView.
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", QTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StopTimeSetDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv10Min = null;
    target.tv20Min = null;
    target.tv30Min = null;
    target.tvSure = null;

    // Removing the listeners drops their references to the dialog that was the target.
    tv10MinClickView.setOnClickListener(null);
    tv10MinClickView = null;
    tv20MinClickView.setOnClickListener(null);
    tv20MinClickView = null;
    tv30MinClickView.setOnClickListener(null);
    tv30MinClickView = null;
  }
}
