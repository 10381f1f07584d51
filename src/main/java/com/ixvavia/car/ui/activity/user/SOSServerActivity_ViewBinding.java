/*
 * Wires the SOS service screen's views to a SOSServerActivity. The constructor looks up each
 * required view in the given root and stores the typed ones in the activity's fields. Clicks on
 * the road SOS, violation service, service introduction, back and call views all go to the
 * activity's single onClick. The clickable views are also kept here so unbind can detach their
 * listeners. unbind runs once after binding and clears both the activity fields and these
 * references.
 */
package com.ixvavia.car.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class SOSServerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private SOSServerActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the other View fields
   * below.
   */
  private View tvRoadSosView;

  private View tvViolationServerView;

  private View tvServerIntroduceView;

  private View ivBackView;

  private View tvCallView;

  @UiThread
  public SOSServerActivity_ViewBinding(SOSServerActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SOSServerActivity_ViewBinding(final SOSServerActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception naming the field when the id is missing or the view
    // has another type, so a layout lacking any of these views cannot be bound.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_road_sos, "field 'tvRoadSos' and method 'onClick'");
    target.tvRoadSos = Utils.castView(view, R.id.tv_road_sos, "field 'tvRoadSos'", QTextView.class);
    tvRoadSosView = view;
    // The debouncing listener ignores rapid repeat taps; since every clickable view shares the
    // activity's onClick, that method has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRoadSos = Utils.findRequiredViewAsType(source, R.id.ll_road_sos, "field 'llRoadSos'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_violation_server, "field 'tvViolationServer' and method 'onClick'");
    target.tvViolationServer = Utils.castView(view, R.id.tv_violation_server, "field 'tvViolationServer'", QTextView.class);
    tvViolationServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llViolationServer = Utils.findRequiredViewAsType(source, R.id.ll_violation_server, "field 'llViolationServer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_server_introduce, "field 'tvServerIntroduce' and method 'onClick'");
    target.tvServerIntroduce = Utils.castView(view, R.id.tv_server_introduce, "field 'tvServerIntroduce'", QTextView.class);
    tvServerIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llServerIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_server_introduce, "field 'llServerIntroduce'", LinearLayout.class);
    // Back and call are bound for clicks only; the activity keeps no field for either view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onClick'");
    tvCallView = view;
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
    SOSServerActivity target = this.target;
    // Guards against a second unbind, since the view references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRoadSos = null;
    target.llRoadSos = null;
    target.tvViolationServer = null;
    target.llViolationServer = null;
    target.tvServerIntroduce = null;
    target.llServerIntroduce = null;

    tvRoadSosView.setOnClickListener(null);
    tvRoadSosView = null;
    tvViolationServerView.setOnClickListener(null);
    tvViolationServerView = null;
    tvServerIntroduceView.setOnClickListener(null);
    tvServerIntroduceView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCallView.setOnClickListener(null);
    tvCallView = null;
  }
}
