/*
 * Binds FeedbackCommitActivity's six view fields to its layout. Clicks on both the submit text and
 * the back view go to the same onClick, which tells them apart by view id. The submit view is
 * found once and serves both as the tvRightBtn field, cast to QTextView, and as a click source.
 * unbind nulls the fields and detaches both listeners, and it throws if called a second time.
 */
package com.ixvavia.car.ui.activity.user.systemsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class FeedbackCommitActivity_ViewBinding implements Unbinder {
  private FeedbackCommitActivity target;

  /**
   * The submit view, kept so unbind can remove its listener.
   */
  private View view2131296960;

  /**
   * The back view, kept so unbind can remove its listener.
   */
  private View view2131296509;

  @UiThread
  public FeedbackCommitActivity_ViewBinding(FeedbackCommitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackCommitActivity_ViewBinding(final FeedbackCommitActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first, so one lookup serves both the click listener and, through
    // castView, the typed field.
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
    view2131296960 = view;
    // Debounced, so a quick double tap submits through onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup fails with the quoted field name if the layout lacks that id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    target.tvFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.tv_feedback_title, "field 'tvFeedbackTitle'", QTextView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'etDetail'", QEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", QEditText.class);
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
    FeedbackCommitActivity target = this.target;
    // After a first unbind, target is null and this check throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightBtn = null;
    target.tvTitle = null;
    target.tvFeedbackTitle = null;
    target.rvType = null;
    target.etDetail = null;
    target.etPhone = null;

    // Both listeners are detached before the references are dropped. Both views were set in the
    // constructor, so neither is null at this point.
    view2131296960.setOnClickListener(null);
    view2131296960 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
