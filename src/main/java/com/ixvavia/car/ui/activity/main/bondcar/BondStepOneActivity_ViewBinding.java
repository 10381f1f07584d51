/*
 * Binds BondStepOneActivity's fourteen package-visible view fields to the views with matching ids
 * in its layout and clears them on unbind. The one-argument constructor searches the window's
 * decor view, and unbind may run only once per binding.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.HorizontalStepView;

public class BondStepOneActivity_ViewBinding implements Unbinder {
    private BondStepOneActivity target;

    @UiThread
    public BondStepOneActivity_ViewBinding(BondStepOneActivity target) {
        // Looks up views across the whole window, so the ids must be present in the content set
        // from the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BondStepOneActivity_ViewBinding(BondStepOneActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view is not of
        // the given type. The fields are package-visible rather than private, so this class can
        // assign them from the same package.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", HorizontalStepView.class);
        target.llStep = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'llStep'", LinearLayout.class);
        target.ivBlueOn = Utils.findRequiredViewAsType(source, R.id.iv_blue_on, "field 'ivBlueOn'", ImageView.class);
        target.llBlueOff = Utils.findRequiredViewAsType(source, R.id.ll_blue_off, "field 'llBlueOff'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.ivConnect = Utils.findRequiredViewAsType(source, R.id.iv_connect, "field 'ivConnect'", ImageView.class);
        target.rlTapConnect = Utils.findRequiredViewAsType(source, R.id.rl_tap_connect, "field 'rlTapConnect'", RelativeLayout.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.tvBlueOff = Utils.findRequiredViewAsType(source, R.id.tv_blue_off, "field 'tvBlueOff'", TextView.class);
        target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BondStepOneActivity target = this.target;
        // Throws on a second unbind, since the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, any activity code that touches these view fields finds null.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvNext = null;
        target.stepView = null;
        target.llStep = null;
        target.ivBlueOn = null;
        target.llBlueOff = null;
        target.tvName = null;
        target.tvStatus = null;
        target.ivConnect = null;
        target.rlTapConnect = null;
        target.ivSearch = null;
        target.tvBlueOff = null;
        target.lvDevice = null;
    }
}
