/*
 * Connects FenceDetailActivity's fields to views in its layout and sends clicks on six views to
 * its single onClick method. Required views are looked up by id and cast to the field types. Each
 * click listener is debounced before it calls onClick. unbind must be called at most once; it
 * nulls the fields and removes the listeners.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class FenceDetailActivity_ViewBinding implements Unbinder {
  private FenceDetailActivity target;

  /**
   * Click views are kept only so that unbind can remove their listeners; three of them, such as
   * iv_back, are never assigned to fields.
   */
  private View cbStateClick;
  private View llPlaceClick;
  private View ivBackClick;
  private View tvRightBtnClick;
  private View llNameClick;
  private View llTypeClick;

  @UiThread
  public FenceDetailActivity_ViewBinding(FenceDetailActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FenceDetailActivity_ViewBinding(final FenceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // cb_state is both a field and a click source, so it is looked up once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.cb_state, "field 'cbState' and method 'onClick'");
    target.cbState = Utils.castView(view, R.id.cb_state, "field 'cbState'", CheckBox.class);
    cbStateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", QTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", QTextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", QTextView.class);
    target.sbRange = Utils.findRequiredViewAsType(source, R.id.sb_range, "field 'sbRange'", SeekBar.class);
    target.tvMinRange = Utils.findRequiredViewAsType(source, R.id.tv_min_range, "field 'tvMinRange'", QTextView.class);
    target.tvMaxRange = Utils.findRequiredViewAsType(source, R.id.tv_max_range, "field 'tvMaxRange'", QTextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", QTextView.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    target.llArea2 = Utils.findRequiredViewAsType(source, R.id.ll_area_2, "field 'llArea2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_place, "field 'llPlace' and method 'onClick'");
    target.llPlace = Utils.castView(view, R.id.ll_place, "field 'llPlace'", LinearLayout.class);
    llPlaceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back, tv_right_btn, ll_name and ll_type only forward clicks and are stored in no field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "method 'onClick'");
    tvRightBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    llNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type, "method 'onClick'");
    llTypeClick = view;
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
    FenceDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity must not touch these views after unbind.
    target.map = null;
    target.tvTitle = null;
    target.cbState = null;
    target.tvType = null;
    target.tvName = null;
    target.tvRange = null;
    target.sbRange = null;
    target.tvMinRange = null;
    target.tvMaxRange = null;
    target.tvPlace = null;
    target.llArea = null;
    target.llArea2 = null;
    target.llPlace = null;

    // Removes each click listener so the detached views no longer call back into the activity.
    cbStateClick.setOnClickListener(null);
    cbStateClick = null;
    llPlaceClick.setOnClickListener(null);
    llPlaceClick = null;
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    tvRightBtnClick.setOnClickListener(null);
    tvRightBtnClick = null;
    llNameClick.setOnClickListener(null);
    llNameClick = null;
    llTypeClick.setOnClickListener(null);
    llTypeClick = null;
  }
}
