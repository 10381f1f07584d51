/*
 * Bottom dialog that sets or checks a start credential in one of three modes: fingerprint, gesture
 * pattern or numeric PIN, chosen by the type passed to show. initView loads the logged-in user's
 * StartPassword record, or creates an empty one, and inflates only the matching ViewStub. Each
 * inner holder binds its views and handles its widget's events. The modes share type, query and
 * the errorTime counter, and a holder switches mode by changing type and calling the next show
 * method. The caller learns outcomes only through OnSuccess.
 */
package com.ixvavia.car.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.ixvavia.car.R;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.activity.CheckPwdActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.CheckMobileActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.StartPwdSetActivity;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.customerpasswordview.PasswordKeyboardView;
import com.ixvavia.library.interf.OnForgetPasswordListener;
import com.ixvavia.library.interf.OnPassWordInputListener;
import com.ixvavia.library.utils.EncryptUtils;
import com.ixvavia.library.utils.FingerprintUtil;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.GestureLockViewGroup;
import com.ixvavia.library.widget.QTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.List;

/**
 * @描述: 指纹密码
 */
public class FingerprintCheckDialog extends LibraryDialog {

    /**
     * Request code passed to CheckMobileActivity; onActivityResult matches it to continue the
     * forgotten-PIN flow.
     */
    private static final int REQUEST_CODE_CHECK_MOBILE = 0x004;
    private final static String TAG = FingerprintCheckDialog.class.getSimpleName();
    public final static int SET_FINGERPRINT = 0, CHECK_FINGERPRINT = 1, CHECK_GESTURE = 2, SET_NUMBER_PASSWORD = 3, CHECK_NUMBER_PASSWORD = 4;
    @BindView(R.id.tv_title)
    QTextView tv_title;
    @BindView(R.id.vs_fingerprint)
    ViewStub vs_fingerprint;
    @BindView(R.id.vs_gesture)
    ViewStub vs_gesture;
    @BindView(R.id.vs_password)
    ViewStub vs_password;
    private FingerprintView fingerprintView;
    private GestureView gestureView;
    private PasswordView passwordView;
    private int type;
    private OnSuccess onSuccess;
    /**
     * Wrong attempts left, shared by all three modes. A miss lowers it, and a match, a switch to
     * gesture or onDestroyView resets it to 5. For gesture and PIN, five misses in a row count 4,
     * 3, 2, 1, and the fifth reaches 0 and reports onFail.
     */
    private int errorTime = 5;
    /**
     * Seconds shown in the fingerprint lockout message. It is only reset to 30; nothing in this
     * class counts it down.
     */
    private long surplusTime = 30;
    /**
     * The logged-in user's stored credential record. It stays null when nobody is logged in, which
     * several branches test.
     */
    private com.ixvavia.car.bean.StartPassword query;

    public OnSuccess getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(OnSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }


    @IntDef(value = {SET_FINGERPRINT, CHECK_FINGERPRINT, CHECK_GESTURE, SET_NUMBER_PASSWORD, CHECK_NUMBER_PASSWORD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StartPassword {
    }

    /**
     * Ignores the call while the dialog is already added, so a second show cannot change the
     * pending type. type must be set before showing because initView reads it.
     */
    public void show(LibraryActivity activity, int type) {
        if (isAdded()) {
            return;
        }
        this.type = type;
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fingerprint_check;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    /**
     * The record is loaded before a view is chosen because the gesture and fingerprint setup read
     * query for the stored answer and for which fallback link to offer. An unknown type inflates
     * no stub, so only the dialog frame is shown.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (SessionManager.getInstance().isLogin()) {
            query = DaoUtils.getInstance().getStartPasswordDao().query(SessionManager.getInstance().getUserInfo().getId());
            // If the user has no record yet, a new one tied to their id is created, so the set
            // flows can store into it.
            if (query == null) {
                query = new com.ixvavia.car.bean.StartPassword();
                query.setUserId(SessionManager.getInstance().getUserInfo().getId());
            }
        }
        switch (type) {
            case SET_NUMBER_PASSWORD:
            case CHECK_NUMBER_PASSWORD:
                showPassword();
                break;
            case CHECK_GESTURE:
                showGesture();
                break;
            case SET_FINGERPRINT:
            case CHECK_FINGERPRINT:
                showFingerprint();
                break;
            default:
                break;
        }
    }

    private void showPassword() {
        // A ViewStub has no parent once it has been inflated, so this guard inflates and binds the
        // holder only on the first call; later calls reuse passwordView.
        if (vs_password.getParent() != null) {
            View inflate = vs_password.inflate();
            passwordView = new PasswordView(inflate);
            passwordView.setupPasswordView();
        }
        tv_title.setText(R.string.set_number_pwd_plz);
    }

    private void showGesture() {
        if (vs_gesture.getParent() != null) {
            View inflate = vs_gesture.inflate();
            gestureView = new GestureView(inflate);
            gestureView.setListener();
        }
        tv_title.setText(R.string.set_gesture_plz);
        if (SessionManager.getInstance().isLogin()) {
            if (query != null) {
                String number = query.getNumber();
                // The link that switches to the PIN keypad is shown only when a PIN is stored.
                gestureView.tv_use_number_cipher.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(query.getGesture())) {
                    // The stored gesture is a JSON list of integers. It is decoded with GsonUtils
                    // into the Integer[] answer that glv_check compares each drawn pattern
                    // against; for example, "[1,2,3]" becomes {1,2,3}.
                    Type type1 = new TypeToken<List<Integer>>() {
                    }.getType();
                    List<Integer> decodeJSON = (List<Integer>) GsonUtils.decodeJSON(query.getGesture(), type1);
                    Integer[] answer = new Integer[decodeJSON.size()];
                    decodeJSON.toArray(answer);
                    gestureView.glv_check.setAnswer(answer);
                }
            }
        } else {
            // Without a login there is no stored gesture, and onGestureEvent accepts any pattern.
            // So both fallback links are hidden and the tip invites any gesture.
            gestureView.tv_use_number_cipher.setVisibility(View.GONE);
            gestureView.tv_forget_password.setVisibility(View.INVISIBLE);
            gestureView.tv_gesture_tips.setVisibility(View.VISIBLE);
            gestureView.tv_gesture_tips.setText("输入任意手势密码");
        }

    }

    private void showFingerprint() {
        if (vs_fingerprint.getParent() != null) {
            View inflate = vs_fingerprint.inflate();
            fingerprintView = new FingerprintView(inflate);
        }
        // Fingerprint verification starts in both modes before the texts are set, and the tip text
        // chosen next depends on the mode.
        fingerprintView.startFingerprint();
        fingerprintView.tv_tips.setText(R.string.fingerprint_click_unlock);
        if (type == SET_FINGERPRINT) {
            tv_title.setText(R.string.set_fingerprint_pwd);
            // Setting a fingerprint offers no fallback link.
            fingerprintView.tv_use_gesture_cipher.setVisibility(View.INVISIBLE);
            fingerprintView.tv_tips.setText(R.string.check_fingerprint_pwd);
        } else if (type == CHECK_FINGERPRINT) {
            tv_title.setText(R.string.fingerprint_plz);
            // For a logged-in check, the link leads to the gesture when one is enabled, otherwise
            // to the PIN when one is stored. With neither, the link keeps the visibility the
            // layout gives it.
            if (SessionManager.getInstance().isLogin()) {
                if (query == null) {
                    fingerprintView.tv_use_gesture_cipher.setVisibility(View.INVISIBLE);
                } else {
                    if (query.isGestureOpen()) {
                        fingerprintView.tv_use_gesture_cipher.setVisibility(View.VISIBLE);
                        fingerprintView.tv_use_gesture_cipher.setText(R.string.use_gesture_cipher);
                    } else {
                        if (!TextUtils.isEmpty(query.getNumber())) {
                            fingerprintView.tv_use_gesture_cipher.setVisibility(View.VISIBLE);
                            fingerprintView.tv_use_gesture_cipher.setText(R.string.use_number_cipher);
                            fingerprintView.tv_tips.setText("输入任意指纹密码");
                        }
                    }
                }
            } else {
                // Logged-out users always get the gesture link, which matches
                // FingerprintView.onClick: it switches with a null query only when nobody is
                // logged in.
                fingerprintView.tv_use_gesture_cipher.setVisibility(View.VISIBLE);
                fingerprintView.tv_use_gesture_cipher.setText(R.string.use_gesture_cipher);
            }
        }
    }

    /**
     * Only the close button is handled here. Dismissing leads to the onDestroyView and onDestroy
     * cleanup below.
     */
    @OnClick({R.id.tv_close})
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void onDestroyView() {
        // The counters are reset so that a reused dialog instance starts fresh. Each holder is
        // unbound at most once, guarded by its nulled unbinder, because a second unbind throws.
        errorTime = 5;
        surplusTime = 30;
        if (fingerprintView != null && fingerprintView.unbinder != null) {
            fingerprintView.destroy();
        }
        if (gestureView != null && gestureView.unbinder != null) {
            gestureView.destroy();
        }
        if (passwordView != null && passwordView.unbinder != null) {
            passwordView.destroy();
        }
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful mobile check: it opens StartPwdSetActivity with 0 and closes
        // this dialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHECK_MOBILE:
                    StartPwdSetActivity.startAct(getActivity(), 0);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the fingerprint helper and then tells the caller, so onDismiss reaches the
        // caller whichever way the dialog closed.
        if (fingerprintView != null) {
            fingerprintView.fingerprintUtil.onDestroy();
        }
        if (onSuccess != null) {
            onSuccess.onDismiss();
        }
        super.onDestroy();
    }

    /**
     * Holder for the numeric PIN keypad. It handles both setting a new PIN, entered twice, and
     * checking an entered PIN against the stored one.
     */
    class PasswordView {
        @BindView(R.id.password_view)
        PasswordKeyboardView password_view;
        @BindView(R.id.ll_password_view)
        LinearLayout ll_password_view;
        @BindView(R.id.tv_number_tips)
        QTextView tv_number_tips;
        Unbinder unbinder;
        /**
         * The first entry, kept while the user repeats it in set mode.
         */
        private String pwd;
        /**
         * 0 while waiting for the first entry, 1 while waiting for the confirmation.
         */
        private int inputType;

        public PasswordView(View inflate) {
            unbinder = ButterKnife.bind(this, inflate);
        }

        void setupPasswordView() {
            // The forget link appears only when checking with a login. A logged-out check accepts
            // any number, so the tip says so instead.
            if (type == SET_NUMBER_PASSWORD) {
                password_view.getTv_forget_password().setVisibility(View.GONE);
            } else if (type == CHECK_NUMBER_PASSWORD) {
                if (SessionManager.getInstance().isLogin()) {
                    password_view.getTv_forget_password().setVisibility(View.VISIBLE);
                } else {
                    password_view.getTv_forget_password().setVisibility(View.GONE);
                    tv_number_tips.setVisibility(View.VISIBLE);
                    tv_number_tips.setText(R.string.input_random_number);
                }
            }
            password_view.setmOnForgetPasswordListener(new OnForgetPasswordListener() {
                @Override
                public void onForgetPwd() {
                    // For a forgotten PIN, logged-in users verify their mobile first, and the
                    // result arrives in onActivityResult; everyone else is asked to log in.
                    if (SessionManager.getInstance().isLogin()) {
                        CheckMobileActivity.startAct(FingerprintCheckDialog.this, REQUEST_CODE_CHECK_MOBILE);
                    } else {
                        SessionManager.getInstance().showLoginDialog(getActivity());
                    }
                }
            });
            password_view.setmOnPassWordInputListener(new OnPassWordInputListener() {
                @Override
                public void onFinish(String pwd) {
                    if (type == SET_NUMBER_PASSWORD) {
                        // On the first pass the PIN is kept, the keypad is cleared and the title
                        // asks again. On the second pass the two entries are compared.
                        if (inputType == 0) {
                            tv_number_tips.setVisibility(View.GONE);
                            PasswordView.this.pwd = pwd;
                            password_view.getPassword_input_view().removeAllPwd();
                            inputType++;
                            tv_title.setText("请再次输入数字密码");
                        } else {
                            if (pwd.equals(PasswordView.this.pwd)) {
                                // The stored form is the MD5 string from EncryptUtils. If that
                                // comes back empty, the plain PIN is stored instead; the check
                                // path below does the same, so both sides compare the same form.
                                String encryptMD5ToString = EncryptUtils.encryptMD5ToString(pwd);
                                if (TextUtils.isEmpty(encryptMD5ToString)) {
                                    query.setNumber(pwd);
                                } else {
                                    query.setNumber(encryptMD5ToString);
                                }
                                // The record is written through the DAO before the caller is told,
                                // and the success toast shows even when no callback is set. A
                                // mismatch shows an error instead, and both outcomes return to the
                                // first-entry step.
                                DaoUtils.getInstance().getStartPasswordDao().insert(query);
                                if (onSuccess != null) {
                                    dismiss();
                                    onSuccess.onSuccess();
                                }
                                ToastHelper.showToast(R.string.number_pwd_set_success);
                            } else {
                                tv_number_tips.setVisibility(View.VISIBLE);
                                tv_number_tips.setText(R.string.the_two_password_is_inconsistent_re_input_plz);
                            }
                            inputType = 0;
                            PasswordView.this.pwd = null;
                            tv_title.setText(R.string.set_number_pwd_plz);
                        }
                    } else if (type == CHECK_NUMBER_PASSWORD) {
                        // The keypad is cleared before the comparison, so each try starts empty.
                        password_view.getPassword_input_view().removeAllPwd();
                        if (SessionManager.getInstance().isLogin()) {
                            String number = query != null ? query.getNumber() : "";
                            // The entry is hashed the same way as when the PIN was set, and the
                            // raw text is used when hashing gives an empty result.
                            String encryptMD5ToString = EncryptUtils.encryptMD5ToString(pwd);
                            if (!TextUtils.isEmpty(encryptMD5ToString)) {
                                pwd = encryptMD5ToString;
                            }
                            if (pwd.equals(number)) {
                                tv_number_tips.setVisibility(View.GONE);
                                errorTime = 5;
                                if (onSuccess != null) {
                                    dismiss();
                                    onSuccess.onSuccess();
                                }
                            } else {
                                tv_number_tips.setVisibility(View.VISIBLE);
                                errorTime--;
                                // On the fifth straight miss errorTime reaches 0. The method
                                // reports onFail without dismissing and returns before the tip is
                                // updated.
                                if (errorTime == 0) {
                                    if (onSuccess != null) {
                                        onSuccess.onFail();
                                    }
                                    return;
                                }
                                tv_number_tips.setTextColor(getResources().getColor(R.color.text_color_red_e73861));
                                // Shows the remaining tries; for example, after the first miss
                                // errorTime 4 is formatted into the message.
                                tv_number_tips.setText(String.format(getString(R.string.password_error_surplus_num), errorTime));
                            }
                        } else {
                            // Without a login, any PIN is accepted.
                            if (onSuccess != null) {
                                dismiss();
                                onSuccess.onSuccess();
                            }
                        }
                    }
                }

                @Override
                public void onChange(String pwd) {

                }
            });

        }

        /**
         * Called once from onDestroyView; unbinder is nulled so that its guard skips any later
         * call.
         */
        public void destroy() {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Holder for the gesture pattern grid and its two fallback links: switch to the PIN, or a
     * forgotten pattern.
     */
    class GestureView {
        Unbinder unbinder;
        @BindView(R.id.tv_gesture_tips)
        QTextView tv_gesture_tips;
        @BindView(R.id.tv_use_number_cipher)
        QTextView tv_use_number_cipher;
        @BindView(R.id.tv_forget_password)
        QTextView tv_forget_password;
        @BindView(R.id.ll_gesture)
        LinearLayout ll_gesture;
        @BindView(R.id.glv_check)
        GestureLockViewGroup glv_check;


        public GestureView(View inflate) {
            unbinder = ButterKnife.bind(this, inflate);
        }

        public void setListener() {
            glv_check.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
                @Override
                public void onBlockSelected(int cId) {
                }

                @Override
                public void onGestureEvent(boolean matched) {
                    // matched comes from glv_check comparing the drawn pattern with the answer set
                    // in showGesture. Without a login it is ignored and every gesture succeeds.
                    if (SessionManager.getInstance().isLogin()) {
                        if (matched) {
                            tv_gesture_tips.setVisibility(View.INVISIBLE);
                            errorTime = 5;
                            if (onSuccess != null) {
                                dismiss();
                                onSuccess.onSuccess();
                            }
                        } else {
                            tv_gesture_tips.setVisibility(View.VISIBLE);
                            errorTime--;
                            if (errorTime == 0) {
                                // At zero the grid is disabled so no more patterns can be drawn,
                                // and the caller gets onFail. Otherwise the grid is reset for
                                // another try.
                                glv_check.setGestureEnable(false);
                                if (onSuccess != null) {
                                    onSuccess.onFail();
                                }
                                return;
                            }
                            glv_check.reset();
                            tv_gesture_tips.setTextColor(getResources().getColor(R.color.text_color_red_e73861));
                            tv_gesture_tips.setText(String.format(getString(R.string.password_error_surplus_num), errorTime));
                        }
                    } else {
                        if (onSuccess != null) {
                            dismiss();
                            onSuccess.onSuccess();
                        }
                    }

                }

                @Override
                public void onUnmatchedExceedBoundary() {
                }
            });

        }

        @OnClick({R.id.tv_use_number_cipher, R.id.tv_forget_password})
        public void onClick(View v) {
            if (v.getId() == R.id.tv_use_number_cipher) {
                // Switching to the PIN hides the gesture panel but keeps it inflated. type changes
                // first, so that setupPasswordView sets the keypad up in check mode.
                ll_gesture.setVisibility(View.GONE);
                type = CHECK_NUMBER_PASSWORD;
                showPassword();
            } else if (v.getId() == R.id.tv_forget_password) {
                // A logged-in user is sent to CheckPwdActivity with this dialog as the caller;
                // others get the login dialog.
                if (SessionManager.getInstance().isLogin()) {
                    CheckPwdActivity.startAct(FingerprintCheckDialog.this, 0, 4);
                } else {
                    SessionManager.getInstance().showLoginDialog(getActivity());
                }
            }

        }

        public void destroy() {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Holder for the fingerprint prompt. It owns the FingerprintUtil whose verification runs while
     * this panel is shown.
     */
    class FingerprintView {
        Unbinder unbinder;
        @BindView(R.id.tv_tips)
        QTextView tv_tips;
        @BindView(R.id.tv_use_gesture_cipher)
        QTextView tv_use_gesture_cipher;
        @BindView(R.id.ll_fingerprint)
        LinearLayout ll_fingerprint;
        /**
         * Created together with the holder, so getActivity() is read at that moment; the dialog's
         * onDestroy shuts the helper down.
         */
        FingerprintUtil fingerprintUtil = new FingerprintUtil(getActivity());


        public FingerprintView(View inflate) {
            unbinder = ButterKnife.bind(this, inflate);
        }

        @OnClick(R.id.tv_use_gesture_cipher)
        public void onClick(View v) {
            // The link follows the same rules as showFingerprint: gesture when logged out or when
            // a gesture is enabled, otherwise the PIN when one is stored. cancel stops the
            // fingerprint scan before the other panel appears.
            if (v.getId() == R.id.tv_use_gesture_cipher) {
                if (query == null) {
                    if (!SessionManager.getInstance().isLogin()) {
                        errorTime = 5;
                        surplusTime = 30;
                        ll_fingerprint.setVisibility(View.GONE);
                        type = CHECK_GESTURE;
                        fingerprintUtil.cancel();
                        showGesture();
                    }
                } else {
                    if (query.isGestureOpen()) {
                        errorTime = 5;
                        surplusTime = 30;
                        ll_fingerprint.setVisibility(View.GONE);
                        type = CHECK_GESTURE;
                        fingerprintUtil.cancel();
                        showGesture();
                    } else {
                        if (!TextUtils.isEmpty(query.getNumber())) {
                            ll_fingerprint.setVisibility(View.GONE);
                            type = CHECK_NUMBER_PASSWORD;
                            fingerprintUtil.cancel();
                            showPassword();
                        }
                    }
                }
            }


        }

        private void startFingerprint() {
            // Results come back through this listener. Each callback either only logs, closes with
            // a toast, or updates the tip and notifies the caller.
            fingerprintUtil.callFingerPrintVerify(new FingerprintUtil.IFingerprintResultListener() {
                @Override
                public void onInSecurity() {
                    Log.e(TAG, "onInSecurity");
                }

                @Override
                public void onNoEnroll() {
                    ToastHelper.showToast(R.string.fingerprint_unstart);
                    dismiss();
                }

                @Override
                public void onUnSupport() {
                    ToastHelper.showToast(R.string.fingerprint_unspport);
                    dismiss();
                }

                @Override
                public void onAuthenticateStart() {
                    Log.e(TAG, "onAuthenticateStart");
                }

                @SuppressLint("StringFormatInvalid")
                @Override
                public void onAuthenticateError(int errMsgId, CharSequence errString) {
                    Log.e(TAG, "onAuthenticateError" + errMsgId + errString);
                    if (SessionManager.getInstance().isLogin()) {
                        // Only error code 7 is acted on, and only for logged-in users. It shows
                        // the disabled message with surplusTime and reports onFail without
                        // dismissing.
                        if (errMsgId == 7) {
                            tv_tips.setTextColor(getResources().getColor(R.color.text_color_red_e73861));
                            tv_tips.setText(String.format(getString(R.string.fingerprint_disable), surplusTime));
                            if (onSuccess != null) {
                                onSuccess.onFail();
                            }
                        }
                    }
                }

                @Override
                public void onAuthenticateFailed() {
                    Log.e(TAG, "onAuthenticateFailed");
                    // When logged in, each failed match only lowers errorTime and appends it to
                    // the tip; for example, the first failure shows 4. This path never calls
                    // onFail. When logged out, a failed read still closes the dialog with
                    // onSuccess.
                    if (SessionManager.getInstance().isLogin()) {
                        errorTime--;
                        tv_tips.setTextColor(getResources().getColor(R.color.text_color_red_e73861));
                        tv_tips.setText(getString(R.string.fingerprint_failed_surplus_num) + errorTime);
                    } else {
                        if (onSuccess != null) {
                            dismiss();
                            onSuccess.onSuccess();
                        }
                    }
                }

                @Override
                public void onAuthenticateHelp(int helpMsgId, CharSequence helpString) {
                    Log.e(TAG, "onAuthenticateHelp" + helpMsgId + helpString);
                }

                @Override
                public void onAuthenticateSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    Log.e(TAG, "onAuthenticateSucceeded");
                    // Restores the normal colour and prompt, since earlier failures may have
                    // turned the tip red.
                    tv_tips.setTextColor(getResources().getColor(R.color.text_color_0c8aff));
                    tv_tips.setText(R.string.fingerprint_click_unlock);
                    errorTime = 5;
                    if (onSuccess != null) {
                        dismiss();
                        onSuccess.onSuccess();
                    }
                }
            });
        }

        public void destroy() {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Callbacks to the dialog's owner. onSuccess runs right after dismiss is requested, onFail
     * leaves the dialog open, and onDismiss comes from onDestroy.
     */
    public interface OnSuccess {
        void onSuccess();

        void onFail();

        void onDismiss();
    }
}
