/*
 * Fills MapFragment's two view fields from the inflated layout and sets them back to null on
 * unbind. findRequiredViewAsType throws if a view with that id or type is missing, so the layout
 * must contain both.
 */
package com.ixvavia.car.ui.fragment.statusfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Binds MapFragment's map and address text.
 */
public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.tvCarAddress = Utils.findRequiredViewAsType(source, R.id.tv_car_address, "field 'tvCarAddress'", QTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw. After unbind the fragment's map field is
    // null, which is what its network callback checks.
    this.target = null;

    target.map = null;
    target.tvCarAddress = null;
  }
}
