/*
 * Records a gesture password in two passes and saves it for the current user. The lower grid takes
 * input while the disabled upper grid mirrors the first drawing. setTime counts passes: 0 for the
 * first draw and 1 for the confirmation. A first draw of four or more blocks becomes the expected
 * answer. A matching second draw is stored as JSON in the user's StartPassword record with the
 * gesture turned on, and a mismatch returns to the first pass.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixvavia.car.R;
import com.ixvavia.car.bean.StartPassword;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.GestureLockViewGroup;
import com.ixvavia.library.widget.QTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GestureSetActivity extends LibraryActivity {


    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.glv_show)
    GestureLockViewGroup glvShow;
    @BindView(R.id.tv_tips)
    QTextView tvTips;
    @BindView(R.id.glv_set)
    GestureLockViewGroup glvSet;

    /**
     * The user's stored record, or a fresh one holding only the user id when none exists.
     */
    private StartPassword query;
    /**
     * 0 while drawing the first pattern and 1 while confirming it; reset to 0 on a mismatch.
     */
    private int setTime;
    /**
     * Block ids selected so far in the first pass, fed to the preview grid; emptied at the end of
     * each gesture.
     */
    private List<Integer> choice = new ArrayList<>();
    private List<Integer> answer = new ArrayList<>();

    public static void startAct(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GestureSetActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.set_gesture_pwd);
        // Disabled because it serves only as a preview of the first drawing.
        glvShow.setEnabled(false);
        query = DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
        if (query == null) {
            query = new StartPassword();
            query.setUserId(SessionManager.getInstance().getUserInfo().getId());
        }
        // A previously saved gesture is decoded into answer, but the first valid draw replaces it.
        if (!TextUtils.isEmpty(query.getGesture())) {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            answer = GsonUtils.decodeJSON(query.getGesture(), type);
        }

        glvSet.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {
                // Only the first pass is mirrored; during confirmation the preview keeps showing
                // the first pattern.
                if (setTime == 0) {
                    glvShow.reset();
                    choice.add(cId);
                    glvShow.setChoose(choice);
                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {
            }

            @Override
            public void onGestureEvent(boolean matched) {
                choice.clear();
                // Fewer than four blocks is rejected and both grids are cleared. setTime is left
                // unchanged, so the user stays in the same pass.
                if (glvSet.getChoose().size() < 4) {
                    tvTips.setTextColor(getResources().getColor(R.color.text_color_red_e73861));
                    tvTips.setText(R.string.set_gesture_pwd_error);
                    glvSet.reset();
                    glvShow.reset();
                } else {
                    if (setTime == 0) {
                        setTime++;
                        tvTips.setTextColor(getResources().getColor(R.color.text_color_e9e9ea));
                        tvTips.setText(R.string.set_gesture_image_again);
                        answer = glvSet.getChoose();
                        // The pattern is copied into an array and set as the grid's answer, which
                        // lets the next gesture report matched.
                        Integer[] integers = new Integer[answer.size()];
                        answer.toArray(integers);
                        glvSet.reset();
                        glvSet.setAnswer(integers);
                    } else if (setTime == 1) {
                        if (matched) {
                            ToastHelper.showToast("手势密码设置成功");
                            query.setGesture(GsonUtils.encodeJSON(answer));
                            query.setGestureOpen(true);
                            DaoUtils.getInstance().getStartPasswordDao().insert(query);
                            setResult(RESULT_OK);
                            // Finishes 500 ms later rather than at once, after the toast is shown
                            // and the record is saved.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            tvTips.setTextColor(getResources().getColor(R.color.text_color_red_e73861));
                            tvTips.setText(R.string.the_two_password_is_inconsistent_redraw_plz);
                            // On a mismatch, answer and both grids are cleared and setTime returns
                            // to 0, so the next draw counts as a new first pattern.
                            answer.clear();
                            glvSet.reset();
                            glvShow.reset();
                            setTime = 0;
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
