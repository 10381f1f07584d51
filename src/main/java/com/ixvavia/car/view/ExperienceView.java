/*
 * Builds a draggable floating button that is visible only while no session is logged in. When
 * tapped while logged out, it clears the stored test-mode flag and resets the machine state to its
 * default before opening the login screen.
 */
package com.ixvavia.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.login.LoginActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;

public class ExperienceView extends DragFloatActionButton {
    /**
     * Assigned only after the base constructor returns, so it is still null while renderView runs.
     * The click listener reads it only when a click happens.
     */
    private Context mContext;

    public ExperienceView(Context context) {
        this(context, null);
    }

    public ExperienceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExperienceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initButton();
    }

    private void initButton() {
    }

    @Override
    public void renderView(View view) {
        // The view is the button container itself, so this hides or shows the whole button. The
        // decision is made once, at construction.
        view.setVisibility(SessionManager.getInstance().isLogin() ? GONE : VISIBLE);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SessionManager.getInstance().isLogin()) {
                    SPUtils.getInstance().put("test_model", false);
                    // The row keyed -1 is deleted, then a default machine state is inserted, and
                    // the test_model car setting is removed.
                    DaoUtils.getInstance().getMachineStateDao().delete(-1L);
                    MachineState machineState = MachineState.getDefaultState();
                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);
                    DaoUtils.getInstance().getCarSettingDao().delete("test_model");
                }
                // Reached whether or not a session is logged in.
                LoginActivity.startAct(mContext);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.experience_layout;
    }
}
