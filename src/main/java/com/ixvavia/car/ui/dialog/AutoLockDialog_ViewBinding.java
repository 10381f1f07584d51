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

/**
 * Binds AutoLockDialog's close, confirm and three distance options; all route to onClick.
 */
public class AutoLockDialog_ViewBinding implements Unbinder {
  private AutoLockDialog target;

  private View ivCloseView;

  private View tvSureView;

  private View tvCloserView;

  private View tvSecondaryView;

  private View tvFarAwayView;

  @UiThread
  public AutoLockDialog_ViewBinding(final AutoLockDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", QTextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_closer, "field 'tvCloser' and method 'onClick'");
    target.tvCloser = Utils.castView(view, R.id.tv_closer, "field 'tvCloser'", QTextView.class);
    tvCloserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_secondary, "field 'tvSecondary' and method 'onClick'");
    target.tvSecondary = Utils.castView(view, R.id.tv_secondary, "field 'tvSecondary'", QTextView.class);
    tvSecondaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_far_away, "field 'tvFarAway' and method 'onClick'");
    target.tvFarAway = Utils.castView(view, R.id.tv_far_away, "field 'tvFarAway'", QTextView.class);
    tvFarAwayView = view;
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
    AutoLockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvSure = null;
    target.tvCloser = null;
    target.tvSecondary = null;
    target.tvFarAway = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvCloserView.setOnClickListener(null);
    tvCloserView = null;
    tvSecondaryView.setOnClickListener(null);
    tvSecondaryView = null;
    tvFarAwayView.setOnClickListener(null);
    tvFarAwayView = null;
  }
}
