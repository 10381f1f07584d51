/*
 * Connects a FrequencySelectActivity to its layout: it finds the title and list views by id and
 * assigns them to the activity's fields, and it routes back-button clicks to the activity's
 * onClick through a debouncing listener. unbind reverses this by clearing the fields and the
 * listener.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class FrequencySelectActivity_ViewBinding implements Unbinder {
  private FrequencySelectActivity target;

  /**
   * Holds the back-button view so unbind can remove its click listener.
   */
  private View view2131296509;

  @UiThread
  public FrequencySelectActivity_ViewBinding(FrequencySelectActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FrequencySelectActivity_ViewBinding(final FrequencySelectActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.rvWeekday = Utils.findRequiredViewAsType(source, R.id.rv_weekday, "field 'rvWeekday'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296509 = view;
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
    FrequencySelectActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvWeekday = null;

    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
