/*
 * Binds AutoStopEngineActivity's views from its layout, routes the clicks of five views to its
 * onClick, and undoes all of it in unbind. The constructor finds each required view by id, assigns
 * the activity's fields, and keeps every clickable view so unbind can detach its listener. Binding
 * must follow setting the layout, because a missing required id makes the lookup throw; unbind may
 * run only once.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class AutoStopEngineActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is caught.
   */
  private AutoStopEngineActivity target;

  /**
   * The five viewSource fields hold the clickable views in order: back, confirm, then the 10, 20
   * and 30 minute options.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  @UiThread
  public AutoStopEngineActivity_ViewBinding(AutoStopEngineActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoStopEngineActivity_ViewBinding(final AutoStopEngineActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewSource = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // posting, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of the three option views is both assigned to a field and wired to onClick, which tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_10_min, "field 'tv10Min' and method 'onClick'");
    target.tv10Min = Utils.castView(view, R.id.tv_10_min, "field 'tv10Min'", QTextView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_20_min, "field 'tv20Min' and method 'onClick'");
    target.tv20Min = Utils.castView(view, R.id.tv_20_min, "field 'tv20Min'", QTextView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_30_min, "field 'tv30Min' and method 'onClick'");
    target.tv30Min = Utils.castView(view, R.id.tv_30_min, "field 'tv30Min'", QTextView.class);
    viewSource5 = view;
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
    AutoStopEngineActivity target = this.target;
    // Throws on a repeated call rather than ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer references any bound view.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightBtn = null;
    target.tv10Min = null;
    target.tv20Min = null;
    target.tv30Min = null;

    // Detaching the listeners drops the views' references to the activity, which each anonymous
    // listener holds through target.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
  }
}
