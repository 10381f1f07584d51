/*
 * Binds SetSecurityProblemActivity's views in the ButterKnife manner. The constructor looks up
 * each required view in the source view, stores it in the activity's field, and gives six views a
 * debounced click listener that calls the activity's onClick. unbind undoes both steps. The
 * clickable views are also kept in this object, because iv_back and tv_forget_answer have no field
 * on the activity, and their listeners still have to be removed.
 */
package com.ixvavia.car.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class SetSecurityProblemActivity_ViewBinding implements Unbinder {
  private SetSecurityProblemActivity target;

  private View tvQuestion1View;
  private View tvQuestion2View;
  private View tvRegisterView;
  private View tvCodeResetView;
  private View ivBackView;
  private View tvForgetAnswerView;

  /**
   * Uses the window's decor view as the root, so it must run after the activity has set its
   * content view.
   */
  @UiThread
  public SetSecurityProblemActivity_ViewBinding(SetSecurityProblemActivity target) {
    // Delegating keeps a single lookup path for both constructors.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetSecurityProblemActivity_ViewBinding(final SetSecurityProblemActivity target,
                                                View source) {
    this.target = target;

    View view;
    // A required view missing from the layout makes the lookup fail, and the message names the
    // field it was meant for.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
    // The description names both the field and the method, so a failure points to both uses of the
    // view.
    view = Utils.findRequiredView(source, R.id.tv_question_1, "field 'tvQuestion1' and method 'onClick'");
    target.tvQuestion1 = Utils.castView(view, R.id.tv_question_1, "field 'tvQuestion1'", QTextView.class);
    tvQuestion1View = view;
    // The debouncing listener blocks rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAnswer1 = Utils.findRequiredViewAsType(source, R.id.et_answer_1, "field 'etAnswer1'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_question_2, "field 'tvQuestion2' and method 'onClick'");
    target.tvQuestion2 = Utils.castView(view, R.id.tv_question_2, "field 'tvQuestion2'", QTextView.class);
    tvQuestion2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAnswer2 = Utils.findRequiredViewAsType(source, R.id.et_answer_2, "field 'etAnswer2'", QEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", QTextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_reset, "field 'tvCodeReset' and method 'onClick'");
    target.tvCodeReset = Utils.castView(view, R.id.tv_code_reset, "field 'tvCodeReset'", QTextView.class);
    tvCodeResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCheckButton = Utils.findRequiredViewAsType(source, R.id.ll_check_button, "field 'llCheckButton'", LinearLayout.class);
    target.llQuestion2 = Utils.findRequiredViewAsType(source, R.id.ll_question2, "field 'llQuestion2'", LinearLayout.class);
    // This view is only wired to onClick and is kept locally so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_answer, "method 'onClick'");
    tvForgetAnswerView = view;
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
    SetSecurityProblemActivity target = this.target;
    // Clearing target before any other step makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbinding.
    target.tvTitle = null;
    target.tvQuestion1 = null;
    target.etAnswer1 = null;
    target.tvQuestion2 = null;
    target.etAnswer2 = null;
    target.tvRegister = null;
    target.tvCodeReset = null;
    target.llCheckButton = null;
    target.llQuestion2 = null;

    // Removing each listener drops the inner class's reference to the activity, so the views no
    // longer keep it alive.
    tvQuestion1View.setOnClickListener(null);
    tvQuestion1View = null;
    tvQuestion2View.setOnClickListener(null);
    tvQuestion2View = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvCodeResetView.setOnClickListener(null);
    tvCodeResetView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvForgetAnswerView.setOnClickListener(null);
    tvForgetAnswerView = null;
  }
}
