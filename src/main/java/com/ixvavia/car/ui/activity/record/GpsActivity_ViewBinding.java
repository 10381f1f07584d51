/*
 * Connects GpsActivity's layout to its fields and click handler in the ButterKnife style. The
 * constructor looks up each required view by id, casts it into the matching activity field and,
 * for clickable views, attaches a debouncing listener that forwards the clicked view to
 * target.onClick. The private View fields hold every view that has a listener so that unbind can
 * detach them. unbind clears the activity fields and listeners and may run only once.
 */
package com.ixvavia.car.ui.activity.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixvavia.car.R;

/**
 * Binds GpsActivity's map, texts and buttons; back, car location, search car, my location, the
 * locate icon, destination and fence route to onClick.
 */
public class GpsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private GpsActivity target;

  /**
   * This field and the View fields below are kept only so that unbind can remove their click
   * listeners.
   */
  private View tvCarLocationView;

  private View tvMyLocationView;

  private View tvSearchCarView;

  private View ivLocationView;

  private View ivBackView;

  private View ivCarLocationView;

  private View ivMyLocationView;

  private View ivDestinationView;

  private View tvDestinationView;

  private View ivFenceView;

  private View tvFenceView;

  @UiThread
  public GpsActivity_ViewBinding(GpsActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GpsActivity_ViewBinding(final GpsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in the error message.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    // Views that are both a field and clickable are found once, cast into the field, saved for
    // unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_car_location, "field 'tvCarLocation' and method 'onClick'");
    target.tvCarLocation = Utils.castView(view, R.id.tv_car_location, "field 'tvCarLocation'", TextView.class);
    tvCarLocationView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. Every button sends its view to
    // the same onClick, which tells the buttons apart by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_location, "field 'tvMyLocation' and method 'onClick'");
    target.tvMyLocation = Utils.castView(view, R.id.tv_my_location, "field 'tvMyLocation'", TextView.class);
    tvMyLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_car, "field 'tvSearchCar' and method 'onClick'");
    target.tvSearchCar = Utils.castView(view, R.id.tv_search_car, "field 'tvSearchCar'", TextView.class);
    tvSearchCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'iv_location' and method 'onClick'");
    target.iv_location = Utils.castView(view, R.id.iv_location, "field 'iv_location'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views: they are assigned to fields but have no listener, so unbind only clears
    // their fields.
    target.tvDesp = Utils.findRequiredViewAsType(source, R.id.tv_desp, "field 'tvDesp'", TextView.class);
    target.tvDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tvDetailAddress'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.llOpenMap = Utils.findRequiredViewAsType(source, R.id.ll_open_map, "field 'llOpenMap'", LinearLayout.class);
    // From here on the views are wired only for clicks; the activity has no field for them, so
    // only the saved View reference holds them.
    view = Utils.findRequiredView(source, R.id.iv_car_location, "method 'onClick'");
    ivCarLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_location, "method 'onClick'");
    ivMyLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_destination, "method 'onClick'");
    ivDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_destination, "method 'onClick'");
    tvDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fence, "method 'onClick'");
    ivFenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fence, "method 'onClick'");
    tvFenceView = view;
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
    GpsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.map = null;
    target.tvCarLocation = null;
    target.tvMyLocation = null;
    target.tvSearchCar = null;
    target.iv_location = null;
    target.tvDesp = null;
    target.tvDetailAddress = null;
    target.ivShare = null;
    target.ivBack = null;
    target.llBtn = null;
    target.llOpenMap = null;

    // Removing the listeners releases the anonymous listeners, each of which holds the activity
    // through target.
    tvCarLocationView.setOnClickListener(null);
    tvCarLocationView = null;
    tvMyLocationView.setOnClickListener(null);
    tvMyLocationView = null;
    tvSearchCarView.setOnClickListener(null);
    tvSearchCarView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCarLocationView.setOnClickListener(null);
    ivCarLocationView = null;
    ivMyLocationView.setOnClickListener(null);
    ivMyLocationView = null;
    ivDestinationView.setOnClickListener(null);
    ivDestinationView = null;
    tvDestinationView.setOnClickListener(null);
    tvDestinationView = null;
    ivFenceView.setOnClickListener(null);
    ivFenceView = null;
    tvFenceView.setOnClickListener(null);
    tvFenceView = null;
  }
}
