/*
 * Binds the views of a user-center layout to fields of a UserCenterFragment and routes clicks on
 * eleven views to the fragment's single onClick method. The constructor looks up each view in the
 * given root and stores it on the fragment. For clickable views, it also keeps the view in a
 * private field so that unbind can later detach the listener. unbind can succeed only once, and a
 * second call throws. Every click handler forwards the clicked view, so the fragment tells actions
 * apart by the view it receives.
 */
package com.ixvavia.car.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.CircleImageview;
import com.ixvavia.library.widget.QTextView;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields receive the views; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private UserCenterFragment target;

  /**
   * Each of these View fields holds one view that received a click listener in the constructor,
   * kept only so unbind can remove that listener.
   */
  private View view2131296934;

  private View view2131296361;

  private View view2131296851;

  private View view2131296866;

  private View view2131296610;

  private View view2131296988;

  private View view2131297016;

  private View view2131296741;

  private View view2131296743;

  private View view2131296900;

  private View view2131296877;

  /**
   * Must run on the UI thread; source is the root view that contains every id looked up here, and
   * a missing id or a view of the wrong type makes the lookup fail instead of leaving a field
   * null.
   */
  @UiThread
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once as a plain View, cast for the fragment
    // field, and then stored for unbind.
    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", QTextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageview.class);
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    // The description string names both the field and onClick, so a failed lookup reports what the
    // fragment expected.
    view = Utils.findRequiredView(source, R.id.tv_one_call_help, "field 'tvOneCallHelp' and method 'onClick'");
    target.tvOneCallHelp = Utils.castView(view, R.id.tv_one_call_help, "field 'tvOneCallHelp'", QTextView.class);
    view2131296934 = view;
    // The debouncing listener collapses rapid repeat taps before forwarding the view to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A display-only view: it is bound to the fragment but gets no listener, so unbind only nulls
    // its field.
    target.tvKeyLockState = Utils.findRequiredViewAsType(source, R.id.tv_key_lock_state, "field 'tvKeyLockState'", QTextView.class);
    view = Utils.findRequiredView(source, R.id.cb_watch_pair, "field 'cbWatchPair' and method 'onClick'");
    target.cbWatchPair = Utils.castView(view, R.id.cb_watch_pair, "field 'cbWatchPair'", QTextView.class);
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_authorization_manage, "field 'tvAuthorizationManage' and method 'onClick'");
    target.tvAuthorizationManage = Utils.castView(view, R.id.tv_authorization_manage, "field 'tvAuthorizationManage'", QTextView.class);
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_manage, "field 'tvCarManage' and method 'onClick'");
    target.tvCarManage = Utils.castView(view, R.id.tv_car_manage, "field 'tvCarManage'", QTextView.class);
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the other clickable targets, this one is a LinearLayout, so the cast uses that type.
    view = Utils.findRequiredView(source, R.id.ll_car_auto_setting, "field 'llCarAutoSetting' and method 'onClick'");
    target.llCarAutoSetting = Utils.castView(view, R.id.ll_car_auto_setting, "field 'llCarAutoSetting'", LinearLayout.class);
    view2131296610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_system_setting, "field 'tvSystemSetting' and method 'onClick'");
    target.tvSystemSetting = Utils.castView(view, R.id.tv_system_setting, "field 'tvSystemSetting'", QTextView.class);
    view2131296988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_violation_inquiry, "field 'tvViolationInquiry' and method 'onClick'");
    target.tvViolationInquiry = Utils.castView(view, R.id.tv_violation_inquiry, "field 'tvViolationInquiry'", QTextView.class);
    view2131297016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, the views only get a click listener and are not stored on the fragment, so
    // unbind reaches them only through their private fields.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onClick'");
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_one_key_lock, "method 'onClick'");
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_problem, "method 'onClick'");
    view2131296877 = view;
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
    UserCenterFragment target = this.target;
    // A null target means unbind already ran; this check makes a repeat call fail loudly instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views once the layout is gone.
    target.tvName = null;
    target.ivHead = null;
    target.ivHeadBg = null;
    target.tvOneCallHelp = null;
    target.tvKeyLockState = null;
    target.cbWatchPair = null;
    target.tvAuthorizationManage = null;
    target.tvCarManage = null;
    target.llCarAutoSetting = null;
    target.tvSystemSetting = null;
    target.tvViolationInquiry = null;

    // Detaching each listener removes the anonymous class that captures the fragment, so the view
    // no longer refers to it; each private field is then cleared as well.
    view2131296934.setOnClickListener(null);
    view2131296934 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296610.setOnClickListener(null);
    view2131296610 = null;
    view2131296988.setOnClickListener(null);
    view2131296988 = null;
    view2131297016.setOnClickListener(null);
    view2131297016 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296900.setOnClickListener(null);
    view2131296900 = null;
    view2131296877.setOnClickListener(null);
    view2131296877 = null;
  }
}
