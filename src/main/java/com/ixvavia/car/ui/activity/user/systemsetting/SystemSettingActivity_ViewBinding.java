/*
 * Binds SystemSettingActivity's three labels and five clickable views to their layout ids and
 * sends every click to the activity's single onClick method. The constructor must run after the
 * layout is set, because it looks the views up in the given root; unbind clears the activity's
 * fields and every listener and may run only once.
 */
package com.ixvavia.car.ui.activity.user.systemsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

/**
 * Keeps the target and each clickable view so that unbind can detach what the constructor
 * attached.
 */
public class SystemSettingActivity_ViewBinding implements Unbinder {
    private SystemSettingActivity target;

    /**
     * Each of these fields holds one clickable view so unbind can remove its listener.
     */
    private View view2131296509;
    private View view2131296838;
    private View view2131296652;
    private View view2131296625;
    private View view2131296601;

    @UiThread
    public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or has another type, instead of leaving the field null.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", QTextView.class);
        target.tvDeviceVersion= Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131296509 = view;
        // DebouncingOnClickListener ignores further clicks on bound views until the main thread
        // has handled the current one, so a fast double tap does not open two screens or dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
        view2131296838 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_restore_factory_settings, "method 'onClick'");
        view2131296652 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_device_version, "method 'onClick'");
        view2131296625 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_app_version, "method 'onClick'");
        view2131296601 = view;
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
        SystemSettingActivity target = this.target;
        // A second call throws, because the first call sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvAppVersion = null;
        target.tvDeviceVersion = null;
        // Listeners are removed before the references are dropped, so the views stop calling into
        // the finished activity.
        view2131296509.setOnClickListener(null);
        view2131296509 = null;
        view2131296838.setOnClickListener(null);
        view2131296838 = null;
        view2131296652.setOnClickListener(null);
        view2131296652 = null;
        view2131296625.setOnClickListener(null);
        view2131296625 = null;
        view2131296601.setOnClickListener(null);
        view2131296601 = null;
    }
}
