/*
 * Fills MainActivity's annotated view fields by id from a root view and clears them again in
 * unbind(). No click listeners are set, so unbinding only nulls fields.
 */
package com.ixvavia.car.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.ExperienceView;
import com.ixvavia.library.widget.QTextView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The target is kept so unbind() can clear its fields; unbind() then sets this reference to
    // null.
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class. A layout change
    // that drops or retypes one of these views therefore fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvKeepStatus = Utils.findRequiredViewAsType(source, R.id.tv_keep_status, "field 'tvKeepStatus'", TextView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    // Bound as a plain View with no type check, unlike the other fields.
    target.vHomeDot = Utils.findRequiredView(source, R.id.v_home_dot, "field 'vHomeDot'");
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvRssi = Utils.findRequiredViewAsType(source, R.id.tv_rssi, "field 'tvRssi'", QTextView.class);
    target.rbMain = Utils.findRequiredViewAsType(source, R.id.rb_main, "field 'rbMain'", RadioButton.class);
    target.rbControl = Utils.findRequiredViewAsType(source, R.id.rb_control, "field 'rbControl'", RadioButton.class);
    target.rbUserCenter = Utils.findRequiredViewAsType(source, R.id.rb_user_center, "field 'rbUserCenter'", RadioButton.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    target.experienceView = Utils.findRequiredViewAsType(source, R.id.experience_view, "field 'experienceView'", ExperienceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind() has already run; calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's view references after unbinding.
    target.tvTitle = null;
    target.tvKeepStatus = null;
    target.ivLocation = null;
    target.ivMessage = null;
    target.llTop = null;
    target.vHomeDot = null;
    target.flContainer = null;
    target.tvRssi = null;
    target.rbMain = null;
    target.rbControl = null;
    target.rbUserCenter = null;
    target.rgMain = null;
    target.experienceView = null;
  }
}
