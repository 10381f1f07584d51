/*
 * Binds a LibraryPullFragment's refresh layout and list fields to views in a source view, and
 * clears them on unbind, which may run only once.
 */
package com.ixvavia.library.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.library.R;

public class LibraryPullFragment_ViewBinding implements Unbinder {
  private LibraryPullFragment target;

  @UiThread
  public LibraryPullFragment_ViewBinding(LibraryPullFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is absent or the view has another
    // type.
    target.swr_refresh = Utils.findRequiredViewAsType(source, R.id.swr_refresh, "field 'swr_refresh'", SwipeRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryPullFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swr_refresh = null;
    target.rv_list = null;
  }
}
