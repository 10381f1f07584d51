/*
 * Lets the signed-in user turn startup unlock methods on and off: fingerprint, gesture and a
 * number code, each shown as a selected or unselected text view, while a tap on face unlock only
 * shows a toast. The state lives in one StartPassword record per user id. initView reads it, the
 * click handlers change it, and it is written back through the DAO's insert; the gesture and
 * number flows instead reload the record after another screen or dialog has saved it. A counter of
 * enabled methods decides whether leaving the screen first shows a warning dialog. Any change sets
 * RESULT_OK for the activity that started this one for a result.
 */
package com.ixvavia.car.ui.activity.user.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.StartPassword;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.dialog.FingerprintCheckDialog;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

public class StartPwdSetActivity extends LibraryActivity {
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_face)
    QTextView tvFace;
    @BindView(R.id.tv_fingerprint)
    QTextView tvFingerprint;
    @BindView(R.id.tv_gesture)
    QTextView tvGesture;
    @BindView(R.id.tv_number)
    QTextView tvNumber;

    /**
     * Request code for GestureSetActivity; onActivityResult matches it to know that a result
     * belongs to the gesture flow.
     */
    private static final int REQUEST_CODE_SET_GESTURE = 3;
    private DialogHelpUtils dialogHelpUtils;
    /**
     * The current user's start-password record; it is replaced by a fresh database read after the
     * number dialog succeeds and after the gesture screen returns OK.
     */
    private StartPassword query;
    // number of start password types currently enabled
    private int time = 0;

    /**
     * Started for a result, so the caller can learn through RESULT_OK whether any startup password
     * setting changed.
     */
    public static void startAct(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, StartPwdSetActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_pwd_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.password_open);

        // Looks the record up by the session user's id; when none exists a new one is built
        // carrying that id, so the toggles below always have a record to write.
        query = DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
        if (query == null) {
            query = new StartPassword();
            query.setUserId(SessionManager.getInstance().getUserInfo().getId());
        }

        tvGesture.setSelected(query.isGestureOpen());//手势
        tvFingerprint.setSelected(query.isFingerprintOpen());//手指
        // The number method counts as on when a code is stored; TextUtils.isEmpty treats both null
        // and an empty string as off.
        tvNumber.setSelected(!TextUtils.isEmpty(query.getNumber()));//数字

        // The counter starts as the number of methods already on, for example 2 when gesture and
        // number are set and fingerprint is not.
        if (tvGesture.isSelected())
            time++;
        if (tvFingerprint.isSelected())
            time++;
        if (tvNumber.isSelected())
            time++;
    }

    @OnClick({R.id.iv_back, R.id.tv_face, R.id.tv_fingerprint, R.id.tv_gesture, R.id.tv_number})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_face:
                ToastHelper.showToast(R.string.face_without_support);
                break;
            case R.id.tv_fingerprint:
                // A selected toggle asks for confirmation before turning off; an unselected one
                // must pass the fingerprint dialog before it is turned on.
                if (tvFingerprint.isSelected()) {
                    getDialogHelpUtils().showTipDialog(null, getString(R.string.close_fingerprint_pwd)
                            , getString(R.string.cancel), getString(R.string.complete), false, new OnButtonClickCallBack() {
                                @Override
                                public void onButtonClick(int index) {
                                    // Index 0 keeps fingerprint on and index 1 turns it off.
                                    // Either way the record is written back and RESULT_OK is set,
                                    // and only index 1 lowers the counter.
                                    tvFingerprint.setSelected(index == 0);
                                    query.setFingerprintOpen(index == 0);
                                    DaoUtils.getInstance().getStartPasswordDao().insert(query);
                                    StartPwdSetActivity.this.setResult(RESULT_OK);
                                    if (index == 1)
                                        time--;
                                }
                            });
                } else {
                    FingerprintCheckDialog fingerprintCheckDialog = new FingerprintCheckDialog();
                    fingerprintCheckDialog.show(StartPwdSetActivity.this, 0);
                    fingerprintCheckDialog.setOnSuccess(new FingerprintCheckDialog.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            StartPwdSetActivity.this.setResult(RESULT_OK);
                            ToastHelper.showToast(R.string.fingerprint_pwd_set_success);

                            // The view, the record and the counter are updated together only after
                            // the dialog reports success; a failure just shows a toast.
                            tvFingerprint.setSelected(true);
                            query.setFingerprintOpen(true);
                            DaoUtils.getInstance().getStartPasswordDao().insert(query);
                            time++;
                        }

                        @Override
                        public void onFail() {
                            ToastHelper.showToast(R.string.fingerprint_disable_wait_plz);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
                break;
            case R.id.tv_gesture:
                // Turning gesture on is handed to GestureSetActivity, whose OK result is handled
                // in onActivityResult.
                if (tvGesture.isSelected()) {
                    getDialogHelpUtils().showTipDialog(null, getString(R.string.close_gesture_pwd)
                            , getString(R.string.cancel), getString(R.string.complete), false, new OnButtonClickCallBack() {
                                @Override
                                public void onButtonClick(int index) {
                                    StartPwdSetActivity.this.setResult(RESULT_OK);
                                    tvGesture.setSelected(index == 0);
                                    query.setGestureOpen(index == 0);
                                    DaoUtils.getInstance().getStartPasswordDao().insert(query);
                                    if (index == 1)
                                        time--;
                                }
                            });
                } else {
                    GestureSetActivity.startAct(this, REQUEST_CODE_SET_GESTURE);
                    time++;
                }
                break;
            case R.id.tv_number:
                if (tvNumber.isSelected()) {
                    getDialogHelpUtils().showTipDialog(null, getString(R.string.close_number_pwd)
                            , getString(R.string.cancel), getString(R.string.complete), false, new OnButtonClickCallBack() {
                                @Override
                                public void onButtonClick(int index) {
                                    // Only index 1 turns the number code off, by clearing the
                                    // stored number; any other index leaves everything unchanged,
                                    // including the result.
                                    if (index == 1) {
                                        StartPwdSetActivity.this.setResult(RESULT_OK);
                                        tvNumber.setSelected(false);
                                        query.setNumber(null);
                                        DaoUtils.getInstance().getStartPasswordDao().insert(query);
                                        time--;
                                    }
                                }
                            });
                } else {
                    // Success marks the toggle and raises the counter; a failure or a dismissal
                    // changes nothing.
                    FingerprintCheckDialog fingerprintCheckDialog = new FingerprintCheckDialog();
                    fingerprintCheckDialog.show(StartPwdSetActivity.this, 3);
                    fingerprintCheckDialog.setOnSuccess(new FingerprintCheckDialog.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            StartPwdSetActivity.this.setResult(RESULT_OK);
                            ToastHelper.showToast(R.string.number_pwd_set_success);

                            // The dialog saved the number in the row; it is reloaded over the copy held here.
                            query = DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
                            tvNumber.setSelected(true);
                            time++;
                        }

                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Creates the dialog helper on first use and reuses that one instance for every later prompt.
     */
    private DialogHelpUtils getDialogHelpUtils() {
        if (dialogHelpUtils == null) {
            dialogHelpUtils = new DialogHelpUtils(this);
        }
        return dialogHelpUtils;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the gesture request is handled; a cancelled gesture screen leaves
        // the toggle as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SET_GESTURE) {
            setResult(RESULT_OK);
            // Reloads the record that the gesture screen wrote, so the toggle reflects what was
            // actually saved.
            query = DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
            tvGesture.setSelected(query.isGestureOpen());
        }
    }

    @Override
    public void onBackPressed() {
        // With zero or one method on, for example only fingerprint, leaving is interrupted by a
        // dialog advising two or more startup passwords; with two or more the screen finishes
        // directly.
        if (time <= 1) {
            getDialogHelpUtils().showTipDialog(null, "为保证使用安全，建议使用设置两种以上启动密码！"
                    , "取消", "继续设置", false, new OnButtonClickCallBack() {
                        @Override
                        public void onButtonClick(int index) {
                            // Index 1 keeps the user on this screen; any other index continues the
                            // normal back navigation through the superclass.
                            if (index == 1)
                                return;
                            StartPwdSetActivity.super.onBackPressed();
                        }
                    });
        } else
            finish();
    }
}
