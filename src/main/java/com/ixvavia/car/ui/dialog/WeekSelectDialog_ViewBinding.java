/*
 * Links the fields and click handler of WeekSelectDialog to the nine clickable views in its
 * inflated layout, and removes those links on unbind. Each view is found by id and cast to its
 * field's type, and it gets a debouncing listener that forwards to target.onClick, where the
 * view's id chooses the branch. Each view is also kept in a matching field so unbind can detach
 * its listener.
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

public class WeekSelectDialog_ViewBinding implements Unbinder {
  /**
   * The dialog receiving the views. It is set to null on unbind so a second unbind can be
   * detected.
   */
  private WeekSelectDialog target;

  private View ivCloseClickView;

  private View tvSureClickView;

  private View tvOneClickView;

  private View tvTwoClickView;

  private View tvThreeClickView;

  private View tvFourClickView;

  private View tvFiveClickView;

  private View tvSixClickView;

  private View tvSevenClickView;

  @UiThread
  public WeekSelectDialog_ViewBinding(WeekSelectDialog target, View source) {
    this.target = target;

    View view;
    // Close is looked up first. findRequiredView throws with this message if the id is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseClickView = view;
    // The debouncing listener drops a click that arrives while another is in progress, so a double
    // tap on close dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Sure uses the same lookup, and a debounced click on it reaches onClick only once, so onsure
    // is not sent twice for one double tap.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", QTextView.class);
    tvSureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The day buttons follow the same pattern. Each one forwards to onClick, which flips its flag,
    // so a dropped duplicate click keeps a double tap from flipping the flag back.
    view = Utils.findRequiredView(source, R.id.tv_one, "field 'tvOne' and method 'onClick'");
    target.tvOne = Utils.castView(view, R.id.tv_one, "field 'tvOne'", QTextView.class);
    tvOneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The second button maps to flag index 1 in the dialog.
    view = Utils.findRequiredView(source, R.id.tv_two, "field 'tvTwo' and method 'onClick'");
    target.tvTwo = Utils.castView(view, R.id.tv_two, "field 'tvTwo'", QTextView.class);
    tvTwoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The third button maps to flag index 2.
    view = Utils.findRequiredView(source, R.id.tv_three, "field 'tvThree' and method 'onClick'");
    target.tvThree = Utils.castView(view, R.id.tv_three, "field 'tvThree'", QTextView.class);
    tvThreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fourth button maps to flag index 3.
    view = Utils.findRequiredView(source, R.id.tv_four, "field 'tvFour' and method 'onClick'");
    target.tvFour = Utils.castView(view, R.id.tv_four, "field 'tvFour'", QTextView.class);
    tvFourClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fifth button maps to flag index 4.
    view = Utils.findRequiredView(source, R.id.tv_five, "field 'tvFive' and method 'onClick'");
    target.tvFive = Utils.castView(view, R.id.tv_five, "field 'tvFive'", QTextView.class);
    tvFiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sixth button maps to flag index 5.
    view = Utils.findRequiredView(source, R.id.tv_six, "field 'tvSix' and method 'onClick'");
    target.tvSix = Utils.castView(view, R.id.tv_six, "field 'tvSix'", QTextView.class);
    tvSixClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seventh button maps to flag index 6, the last entry the dialog reads.
    view = Utils.findRequiredView(source, R.id.tv_seven, "field 'tvSeven' and method 'onClick'");
    target.tvSeven = Utils.castView(view, R.id.tv_seven, "field 'tvSeven'", QTextView.class);
    tvSevenClickView = view;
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
    WeekSelectDialog target = this.target;
    // Calling unbind a second time throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding views after unbind.
    target.ivClose = null;
    target.tvSure = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.tvFour = null;
    target.tvFive = null;
    target.tvSix = null;
    target.tvSeven = null;

    // Detaching each listener drops its reference to the dialog. The saved views are then cleared
    // as well.
    ivCloseClickView.setOnClickListener(null);
    ivCloseClickView = null;
    tvSureClickView.setOnClickListener(null);
    tvSureClickView = null;
    tvOneClickView.setOnClickListener(null);
    tvOneClickView = null;
    tvTwoClickView.setOnClickListener(null);
    tvTwoClickView = null;
    tvThreeClickView.setOnClickListener(null);
    tvThreeClickView = null;
    tvFourClickView.setOnClickListener(null);
    tvFourClickView = null;
    tvFiveClickView.setOnClickListener(null);
    tvFiveClickView = null;
    tvSixClickView.setOnClickListener(null);
    tvSixClickView = null;
    tvSevenClickView.setOnClickListener(null);
    tvSevenClickView = null;
  }
}
