/*
 * Binds BondActivity's six view fields to the views with matching ids in its layout and clears
 * them again. The one-argument constructor searches the window's decor view; unbind nulls every
 * field and may run only once.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.car.view.HorizontalStepView;

public class BondActivity_ViewBinding implements Unbinder {
    private BondActivity target;

    @UiThread
    public BondActivity_ViewBinding(BondActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BondActivity_ViewBinding(BondActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has the
        // wrong type, so layout changes must keep these ids and types.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", HorizontalStepView.class);
        target.llStep = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'llStep'", LinearLayout.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BondActivity target = this.target;
        // A second unbind throws because the first one already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvNext = null;
        target.stepView = null;
        target.llStep = null;
        target.flContainer = null;
    }
}
