/*
 * Connects AuthDetailActivity's fields to the views in its layout and sends clicks on four views
 * to the activity's onClick. The constructor looks up each view by id, assigns it to the matching
 * field, and keeps each clickable view in a field of its own. unbind then uses those fields to
 * remove the listeners and clears every field it set. The fields holding the four clickable views
 * are shared state between the constructor and unbind, so unbind only works after a full
 * construction.
 */
package com.ixvavia.car.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

public class AuthDetailActivity_ViewBinding implements Unbinder {
    private AuthDetailActivity target;

    private View view2131296806;

    private View view2131296879;

    private View view2131296903;

    private View view2131296477;

    @UiThread
    public AuthDetailActivity_ViewBinding(AuthDetailActivity target) {
        // Uses the window's decor view as the root to search, so the whole activity layout is
        // covered.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthDetailActivity_ViewBinding(final AuthDetailActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with an exception naming the field when the id is absent from
        // the layout.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn' and method 'onClick'");
        target.tvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'", QTextView.class);
        view2131296879 = view;
        // The debouncing listener filters rapid repeated taps before forwarding the click to the
        // activity's single onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbAuthSwitch = Utils.findRequiredViewAsType(source, R.id.cb_auth_switch, "field 'cbAuthSwitch'", CheckBox.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", QEditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", QEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", QTextView.class);
        view2131296903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
        target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", QTextView.class);
        view2131296806 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbLocationSwitch = Utils.findRequiredViewAsType(source, R.id.cb_location_switch, "field 'cbLocationSwitch'", CheckBox.class);
        // The back button has no field in the activity; it is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131296477 = view;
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
        AuthDetailActivity target = this.target;
        // A second call to unbind fails here, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvRightBtn = null;
        target.cbAuthSwitch = null;
        target.etPhone = null;
        target.etName = null;
        target.tvTime = null;
        target.tv_delete = null;
        target.cbLocationSwitch = null;

        // Removing the listeners stops the views from keeping anonymous listeners that refer to
        // the activity.
        view2131296879.setOnClickListener(null);
        view2131296879 = null;
        view2131296903.setOnClickListener(null);
        view2131296903 = null;
        view2131296806.setOnClickListener(null);
        view2131296806 = null;
        view2131296477.setOnClickListener(null);
        view2131296477 = null;
    }
}
