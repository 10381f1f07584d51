/*
 * Connects the activity's annotated fields and click handler to the views of its layout, and later
 * releases them. The constructor looks up each required view by id and stores it in the activity.
 * It also gives the three rows, the confirm button and the back icon a debouncing listener that
 * calls the activity's onClick. unbind reverses this, clearing the fields and listeners, and can
 * run only once.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class TimingStartActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private TimingStartActivity target;

    /**
     * Kept so unbind can still remove the listeners after the activity's fields are cleared; the
     * back icon has no field in the activity, so this is its only reference.
     */
    private View viewBack;
    private View viewStartFrequency;
    private View viewStartTime1;
    private View viewStartTime2;
    private View viewRightBtn;

    @UiThread
    public TimingStartActivity_ViewBinding(TimingStartActivity target) {
        // Binds against the window's decor view, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimingStartActivity_ViewBinding(final TimingStartActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing from the
        // layout or the view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        target.cbStartTiming = Utils.findRequiredViewAsType(source, R.id.cb_start_timing, "field 'cbStartTiming'", CheckBox.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", QTextView.class);
        target.tvStartTime1 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_1, "field 'tvStartTime1'", QTextView.class);
        target.tvStartTime2 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_2, "field 'tvStartTime2'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.ll_start_frequency, "field 'llStartFrequency' and method 'onClick'");
        target.llStartFrequency = Utils.castView(view, R.id.ll_start_frequency, "field 'llStartFrequency'", LinearLayout.class);
        viewStartFrequency = view;
        // DebouncingOnClickListener ignores further clicks until a task it posts re-enables it,
        // which filters taps that arrive almost together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_start_time_1, "field 'llStartTime1' and method 'onClick'");
        target.llStartTime1 = Utils.castView(view, R.id.ll_start_time_1, "field 'llStartTime1'", LinearLayout.class);
        viewStartTime1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_start_time_2, "field 'llStartTime2' and method 'onClick'");
        target.llStartTime2 = Utils.castView(view, R.id.ll_start_time_2, "field 'llStartTime2'", LinearLayout.class);
        viewStartTime2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
        target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
        viewRightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back icon is bound only for its click, not to a field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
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
        TimingStartActivity target = this.target;
        // A second call throws instead of clearing fields that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.cbStartTiming = null;
        target.tvStartDate = null;
        target.tvStartTime1 = null;
        target.tvStartTime2 = null;
        target.llStartFrequency = null;
        target.llStartTime1 = null;
        target.llStartTime2 = null;
        target.tvRightBtn = null;

        // Removing the listeners stops the views from holding a reference back to the activity
        // through target.
        viewStartFrequency.setOnClickListener(null);
        viewStartFrequency = null;
        viewStartTime1.setOnClickListener(null);
        viewStartTime1 = null;
        viewStartTime2.setOnClickListener(null);
        viewStartTime2 = null;
        viewRightBtn.setOnClickListener(null);
        viewRightBtn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
