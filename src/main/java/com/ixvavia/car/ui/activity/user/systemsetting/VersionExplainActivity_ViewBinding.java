/*
 * Binds VersionExplainActivity's title, explanation, picture list and right button to their layout
 * ids and sends clicks on the right button and the back icon to the activity's onClick. unbind
 * nulls these fields and detaches both listeners, and throws if it is called a second time.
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
import com.ixvavia.library.widget.QTextView;

public class VersionExplainActivity_ViewBinding implements Unbinder {
    private VersionExplainActivity target;

    private View view2131296960;
    private View view2131296509;

    @UiThread
    public VersionExplainActivity_ViewBinding(VersionExplainActivity target) {
        // The decor view is the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VersionExplainActivity_ViewBinding(final VersionExplainActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", QTextView.class);
        target.rvPreviewPic = Utils.findRequiredViewAsType(source, R.id.rv_preview_pic, "field 'rvPreviewPic'", RecyclerView.class);
        // tv_right_btn is both a field and a click target, so it is found once as a plain view and
        // then cast to QTextView for the field; the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right_btn, "field 'tvRight'", QTextView.class);
        view2131296960 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        VersionExplainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvExplain = null;
        target.rvPreviewPic = null;
        target.tvRight = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the released activity.
        view2131296960.setOnClickListener(null);
        view2131296960 = null;
        view2131296509.setOnClickListener(null);
        view2131296509 = null;
    }
}
