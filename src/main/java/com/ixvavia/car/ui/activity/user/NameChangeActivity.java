/*
 * Reads the type, car id, hint, title and current name from the starting intent and prefills the
 * input. On confirm it trims the text and either sends it to the server or returns it at once. All
 * server paths share one callback. On success that callback updates the session for a nickname,
 * then finishes with the name as the result. A failure keeps the screen open with the typed text.
 * Back finishes without setResult, so the caller sees the default cancelled result.
 */
package com.ixvavia.car.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

/**
 * Edits one name and hands it back under "extras_name". Type 0 is a fence name (only returned,
 * the fence screen saves it), 1 the user's nickname (saved to the server and the session), 2 a
 * device name and 3 a plate number (both saved to the server for the given car id).
 */
public class NameChangeActivity extends LibraryActivity {

    private static final String EXTRAS_TYPE = "extras_type";
    private static final String EXTRAS_CAR_ID = "extras_car_id";
    private static final String EXTRAS_HINT = "extras_hint";
    private static final String EXTRAS_TITLE = "extras_title";
    /**
     * Used both for the incoming current name and for the outgoing result, so callers read the
     * edited name under the same key they passed it in.
     */
    private static final String EXTRAS_NAME = "extras_name";

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.et_name)
    QEditText etName;

    /**
     * Any value other than 1, 2 or 3 falls to the default branch in save and is returned without a
     * server call.
     */
    private int type;
    /**
     * Stays -1 when started through the overload without a car id; only types 2 and 3 send it.
     */
    private long carId;
    /**
     * Shown as the input hint and reused as the toast text when confirm is pressed with an empty
     * name.
     */
    private String hint;

    /**
     * For names that belong to no car: 0 fence name, 1 nickname.
     */
    public static void startAct(Activity activity, int type, String hint, String title, String name, int requestCode) {
        // Passes -1, the same value initView falls back to when the car id extra is absent.
        startAct(activity, type, -1, hint, title, name, requestCode);
    }

    /**
     * For names saved on a car: 2 device name, 3 plate number.
     */
    public static void startAct(Activity activity, int type, long carId, String hint, String title, String name, int requestCode) {
        Intent intent = new Intent(activity, NameChangeActivity.class);
        intent.putExtra(EXTRAS_TYPE, type);
        intent.putExtra(EXTRAS_CAR_ID, carId);
        intent.putExtra(EXTRAS_HINT, hint);
        intent.putExtra(EXTRAS_TITLE, title);
        intent.putExtra(EXTRAS_NAME, name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_change;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing type reads as 0, so the name is only returned, never saved.
        type = getIntent().getIntExtra(EXTRAS_TYPE, 0);
        carId = getIntent().getLongExtra(EXTRAS_CAR_ID, -1);
        hint = getIntent().getStringExtra(EXTRAS_HINT);
        tvTitle.setText(getIntent().getStringExtra(EXTRAS_TITLE));
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.confirm);
        etName.setHint(hint);
        String name = getIntent().getStringExtra(EXTRAS_NAME);
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
            // The cursor goes after the last character, e.g. a six-character name gets selection
            // 6, so typing appends.
            etName.setSelection(name.length());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_btn:
                // Trimmed first, so input of only spaces counts as empty and is rejected; the
                // trimmed text is what gets saved and returned.
                final String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showToast(hint);
                    return;
                }
                save(name);
                break;
        }
    }

    private void save(final String name) {
        // One callback serves types 1 to 3, so the success path and the finishing step are the
        // same for all of them.
        AHttpCallBack callBack = new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String data, String msg) {
                if (type == 1) {
                    // The session and the stored user are changed only after the server took the
                    // name; the profile screen reads it back from the session.
                    SessionManager.getInstance().getUserInfo().setUserName(name);
                    DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());
                }
                hideLoadingDialog();
                ToastHelper.showToast(msg);
                // Reached only after the server accepted the name, so the caller never gets a name
                // that failed to save.
                finishWithName(name);
            }

            @Override
            public void onFail(int code, String msg, String data) {
                // The activity stays open with the text still in the input, so confirm can be
                // pressed again.
                showFailedDialog(msg);
            }
        };
        switch (type) {
            case 1:
                new UserApi().updateUserInfo(SessionManager.getInstance().getUserInfo().getId(),
                        SessionManager.getInstance().getUserInfo().getToken(), name, null, callBack);
                break;
            case 2:
                // The device name goes in the first argument and the plate number in the second,
                // with the other text argument null.
                new CarSettingApi().updateCarInfo(name, null, null, carId, callBack);
                break;
            case 3:
                new CarSettingApi().updateCarInfo(null, name, null, carId, callBack);
                break;
            default:
                // Type 0 and any unknown type skip the network and the loading dialog entirely.
                finishWithName(name);
                break;
        }
    }

    /**
     * Sets RESULT_OK with the trimmed name under EXTRAS_NAME and closes the screen.
     */
    private void finishWithName(String name) {
        Intent data = new Intent();
        data.putExtra(EXTRAS_NAME, name);
        setResult(RESULT_OK, data);
        finish();
    }
}
