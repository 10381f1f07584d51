/*
 * Wires StopTimeDialog to its layout. Five views are both stored in fields and given click
 * listeners that forward to the dialog's onClick: the close button, the confirm text and the three
 * options. tv_title is only stored in its field. unbind nulls every field, removes the five
 * listeners and can succeed only once.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class StopTimeDialog_ViewBinding implements Unbinder {
  private StopTimeDialog target;

  /**
   * Holds the iv_close view. The fields below hold, in order, tv_sure, tv_one, tv_two and
   * tv_three, all kept so that unbind can detach their listeners.
   */
  private View view2131296520;

  private View view2131296987;

  private View view2131296933;

  private View view2131297003;

  private View view2131296993;

  @UiThread
  public StopTimeDialog_ViewBinding(final StopTimeDialog target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding. castView then checks the type
    // and fails with an error naming ivClose if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131296520 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one was
    // handled, then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_title is bound only as a field, so it gets no click listener and needs no cleanup in
    // unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", QTextView.class);
    view2131296987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three option views follow the same lookup, cast and click pattern, each cast to
    // QTextView.
    view = Utils.findRequiredView(source, R.id.tv_one, "field 'tvOne' and method 'onClick'");
    target.tvOne = Utils.castView(view, R.id.tv_one, "field 'tvOne'", QTextView.class);
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two, "field 'tvTwo' and method 'onClick'");
    target.tvTwo = Utils.castView(view, R.id.tv_two, "field 'tvTwo'", QTextView.class);
    view2131297003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three, "field 'tvThree' and method 'onClick'");
    target.tvThree = Utils.castView(view, R.id.tv_three, "field 'tvThree'", QTextView.class);
    view2131296993 = view;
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
    StopTimeDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.tvSure = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;

    // Removing the listeners stops clicks from reaching the released dialog. Nulling the views
    // then drops the binding's references to them.
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296987.setOnClickListener(null);
    view2131296987 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131297003.setOnClickListener(null);
    view2131297003 = null;
    view2131296993.setOnClickListener(null);
    view2131296993 = null;
  }
}
