/*
 * Connects a SetDestinationActivity to its layout. The constructor looks up each required view by
 * id under a source view and stores it in the activity's fields. It also attaches debounced click
 * listeners that pass the clicked view to the activity's single onClick. unbind reverses this by
 * nulling the activity fields and detaching every listener, and it may run only once per binding.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixvavia.car.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class SetDestinationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound, set in the constructor and cleared by unbind, so a null value here marks
   * a binding that was already released.
   */
  private SetDestinationActivity target;

  /**
   * Views that receive listeners are kept in their own fields, apart from the activity's fields,
   * so unbind can detach the listeners even from views the activity does not hold, such as the
   * back, cancel and location buttons.
   */
  private View tvSearchView;

  private View tvSetAddrView;

  private View ivBackView;

  private View tvCancelView;

  private View ivLocationView;

  @UiThread
  public SetDestinationActivity_ViewBinding(SetDestinationActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist
    // somewhere in the activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDestinationActivity_ViewBinding(final SetDestinationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout that drops any of these ids fails during binding rather
    // than later with a null.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", QEditText.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", QTextView.class);
    // A view that is both a field and a click source is fetched untyped first, so the same object
    // can be cast for the field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", QTextView.class);
    tvSearchView = view;
    // Every listener hands the clicked view to the activity's onClick, which tells the buttons
    // apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_addr, "field 'tvSetAddr' and method 'onClick'");
    target.tvSetAddr = Utils.castView(view, R.id.tv_set_addr, "field 'tvSetAddr'", QTextView.class);
    tvSetAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAddrDetail = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail, "field 'tvAddrDetail'", QTextView.class);
    target.llSearchClose = Utils.findRequiredViewAsType(source, R.id.ll_search_close, "field 'llSearchClose'", LinearLayout.class);
    target.llSearchOpen = Utils.findRequiredViewAsType(source, R.id.ll_search_open, "field 'llSearchOpen'", LinearLayout.class);
    target.llAddr = Utils.findRequiredViewAsType(source, R.id.ll_addr, "field 'llAddr'", LinearLayout.class);
    target.rvSearchDetail = Utils.findRequiredViewAsType(source, R.id.rv_search_detail, "field 'rvSearchDetail'", RecyclerView.class);
    // The back, cancel and location views have no activity field, so this local reference is the
    // only one kept for unbind to detach.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    ivLocationView = view;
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
    SetDestinationActivity target = this.target;
    // A second call to unbind fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the work marks the binding as released even if a later
    // step throws.
    this.target = null;

    target.map = null;
    target.etSearch = null;
    target.ivType = null;
    target.tvAddr = null;
    target.tvSearch = null;
    target.tvSetAddr = null;
    target.tvAddrDetail = null;
    target.llSearchClose = null;
    target.llSearchOpen = null;
    target.llAddr = null;
    target.rvSearchDetail = null;

    // Removing the listeners stops clicks from reaching an activity whose view fields are now
    // null.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvSetAddrView.setOnClickListener(null);
    tvSetAddrView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
  }
}
