/*
 * Wires ProblemSelectDialog to its layout. It looks up the RecyclerView into the dialog's field
 * and sends clicks on iv_close to the dialog's onClick. unbind clears both of these and can
 * succeed only once.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;

public class ProblemSelectDialog_ViewBinding implements Unbinder {
  private ProblemSelectDialog target;

  /**
   * Holds the iv_close view so unbind can detach its click listener.
   */
  private View view2131296520;

  @UiThread
  public ProblemSelectDialog_ViewBinding(final ProblemSelectDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming rv_problem if the layout lacks it or it is not a RecyclerView.
    target.rv_problem = Utils.findRequiredViewAsType(source, R.id.rv_problem, "field 'rv_problem'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131296520 = view;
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
    ProblemSelectDialog target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rv_problem = null;

    view2131296520.setOnClickListener(null);
    view2131296520 = null;
  }
}
