/*
 * Binds a FingerprintCheckDialog.GestureView holder to its inflated layout. The constructor
 * resolves five required child views and fails fast if any id is missing. It attaches debounced
 * listeners to the two text links, so both clicks reach the holder's single onClick, which tells
 * them apart by view id. unbind can run only once: it nulls the holder fields, then removes both
 * listeners through the views kept here.
 */
package com.ixvavia.car.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvavia.car.R;
import com.ixvavia.library.widget.GestureLockViewGroup;
import com.ixvavia.library.widget.QTextView;

public class FingerprintCheckDialog$GestureView_ViewBinding  implements Unbinder {
    private FingerprintCheckDialog.GestureView target;

    /**
     * The two clickable links are kept here because unbind nulls the holder's own fields before it
     * detaches the listeners.
     */
    private View view2131297010;

    private View view2131296906;

    @UiThread
    public FingerprintCheckDialog$GestureView_ViewBinding(
            final FingerprintCheckDialog.GestureView target, View source) {
        this.target = target;

        View view;
        target.tv_gesture_tips = Utils.findRequiredViewAsType(source, R.id.tv_gesture_tips, "field 'tv_gesture_tips'", QTextView.class);
        // findRequiredView throws with the quoted description if the id is absent, and castView
        // checks the type separately so that its error names the field.
        view = Utils.findRequiredView(source, R.id.tv_use_number_cipher, "field 'tv_use_number_cipher' and method 'onClick'");
        target.tv_use_number_cipher = Utils.castView(view, R.id.tv_use_number_cipher, "field 'tv_use_number_cipher'", QTextView.class);
        view2131297010 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password' and method 'onClick'");
        target.tv_forget_password = Utils.castView(view, R.id.tv_forget_password, "field 'tv_forget_password'", QTextView.class);
        view2131296906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_gesture = Utils.findRequiredViewAsType(source, R.id.ll_gesture, "field 'll_gesture'", LinearLayout.class);
        target.glv_check = Utils.findRequiredViewAsType(source, R.id.glv_check, "field 'glv_check'", GestureLockViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FingerprintCheckDialog.GestureView target = this.target;
        // Reading and then nulling target up front makes a second unbind throw rather than run on
        // cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_gesture_tips = null;
        target.tv_use_number_cipher = null;
        target.tv_forget_password = null;
        target.ll_gesture = null;
        target.glv_check = null;

        // Removing the listeners drops each anonymous listener's capture of target, so the layout
        // no longer holds on to the holder.
        view2131297010.setOnClickListener(null);
        view2131297010 = null;

        view2131296906.setOnClickListener(null);
        view2131296906 = null;
    }
}
