/*
 * Binds StartPwdSetActivity's title and four method toggles by id, and routes taps on the toggles
 * and the back icon to the activity's one onClick through debounced listeners. The four toggles
 * are stored both in the activity's fields and in view1 to view4, and the back icon only in view5.
 * unbind needs all five to detach their listeners after it has cleared the fields.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.QTextView;

public class StartPwdSetActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check there makes a second unbind throw.
     */
    private StartPwdSetActivity target;

    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;

    @UiThread
    public StartPwdSetActivity_ViewBinding(StartPwdSetActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartPwdSetActivity_ViewBinding(final StartPwdSetActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class makes these calls throw IllegalStateException
        // naming the quoted field or method, so layout mismatches surface at bind time.
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", QTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_face, "field 'tvFace' and method 'onClick'");
        target.tvFace = Utils.castView(view, R.id.tv_face, "field 'tvFace'", QTextView.class);
        view1 = view;
        // The debounced listener drops a click that comes while an earlier debounced click is
        // still pending, so a double tap on a toggle reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on unchanged; the activity's switch on its id picks
                // the face, fingerprint, gesture, number or back branch.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fingerprint, "field 'tvFingerprint' and method 'onClick'");
        target.tvFingerprint = Utils.castView(view, R.id.tv_fingerprint, "field 'tvFingerprint'", QTextView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gesture, "field 'tvGesture' and method 'onClick'");
        target.tvGesture = Utils.castView(view, R.id.tv_gesture, "field 'tvGesture'", QTextView.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_number, "field 'tvNumber' and method 'onClick'");
        target.tvNumber = Utils.castView(view, R.id.tv_number, "field 'tvNumber'", QTextView.class);
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view5 = view;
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
        StartPwdSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeated call is caught by the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvFace = null;
        target.tvFingerprint = null;
        target.tvGesture = null;
        target.tvNumber = null;

        // Detaching the listeners removes the references to the activity that the anonymous
        // listeners hold.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
    }
}
