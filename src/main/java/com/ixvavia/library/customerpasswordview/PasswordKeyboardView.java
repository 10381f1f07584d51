/*
 * Builds in code a six-box masked PassWordLayout, a forgot-password link and a 4x3 keypad, and
 * relays their events to two listeners set from outside. Digit keys call addPwd and the delete key
 * calls removePwd on the shared input row. The row's callbacks are mapped onto
 * OnPassWordInputListener, and the link calls OnForgetPasswordListener. Listeners may be set at
 * any time, since each callback checks for null when it fires.
 */
package com.ixvavia.library.customerpasswordview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavia.library.R;
import com.ixvavia.library.interf.OnForgetPasswordListener;
import com.ixvavia.library.interf.OnPassWordInputListener;

/**
 * 数字密码输入：上方 6 格密文输入框，其下"忘记密码？"，底部 0-9 数字键盘和删除键。
 * 按键填入输入框；每次变化回调 onChange，填满 6 位时回调 onFinish。
 */
public class PasswordKeyboardView extends LinearLayout {

    /**
     * Also the box count given to PassWordLayout, so the row reports finish at exactly this many
     * digits.
     */
    private static final int PASSWORD_LENGTH = 6;

    private PassWordLayout password_input_view;
    private TextView tv_forget_password;
    private OnForgetPasswordListener mOnForgetPasswordListener;
    private OnPassWordInputListener mOnPassWordInputListener;

    public PasswordKeyboardView(Context context) {
        this(context, null);
    }

    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(16);

        // Uses the package-private constructor with secret set to true. The row then takes no
        // focus or soft keyboard, and only the keypad below fills it.
        password_input_view = new PassWordLayout(context, PASSWORD_LENGTH, true);
        password_input_view.setPadding(padding, padding, padding, 0);
        addView(password_input_view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        password_input_view.setPwdChangeListener(new PassWordLayout.pwdChangeListener() {
            @Override
            public void onChange(String pwd) {
                if (mOnPassWordInputListener != null) {
                    mOnPassWordInputListener.onChange(pwd);
                }
            }

            @Override
            public void onFinished(String pwd) {
                if (mOnPassWordInputListener != null) {
                    mOnPassWordInputListener.onFinish(pwd);
                }
            }

            // An emptied row is reported as onChange with an empty string, because the outer
            // listener has no separate empty callback.
            @Override
            public void onNull() {
                if (mOnPassWordInputListener != null) {
                    mOnPassWordInputListener.onChange("");
                }
            }
        });

        tv_forget_password = new TextView(context);
        tv_forget_password.setText(R.string.widget_forget_password);
        tv_forget_password.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_forget_password.setTextColor(ContextCompat.getColor(context, R.color.widget_link_text));
        tv_forget_password.setGravity(Gravity.RIGHT);
        tv_forget_password.setPadding(padding, dp(10), padding, dp(10));
        tv_forget_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnForgetPasswordListener != null) {
                    mOnForgetPasswordListener.onForgetPwd();
                }
            }
        });
        addView(tv_forget_password, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 数字键盘：1-9，最后一行空白、0、删除
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(VERTICAL);
        keyboard.setBackgroundColor(ContextCompat.getColor(context, R.color.widget_keyboard_bg));
        keyboard.setPadding(0, dp(1), 0, 0);
        // Read in row order at index row * 3 + col, so row 3, col 1 is index 10, the "0" key. The
        // empty string marks a blank cell and null marks the delete key, as createKey expects.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                line.addView(createKey(keys[row * 3 + col]), createKeyParams());
            }
            // Each row is 52dp tall, and its keys fill that height.
            keyboard.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        }
        addView(keyboard, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param key 数字；"" 为空白格；null 为删除键
     */
    private TextView createKey(final String key) {
        TextView keyView = new TextView(getContext());
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_pwd_text));
        // Null must be tested first, because calling length() on the delete key's null would fail.
        if (key == null) {
            keyView.setText(R.string.widget_delete);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            keyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.widget_keyboard_bg));
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    password_input_view.removePwd();
                }
            });
        } else if (key.length() == 0) {
            // The blank cell gets the keyboard background colour and no click listener, so it
            // looks and acts empty.
            keyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.widget_keyboard_bg));
        } else {
            keyView.setText(key);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            keyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.widget_keyboard_key));
            // key is final, so each listener keeps its own digit.
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    password_input_view.addPwd(key);
                }
            });
        }
        return keyView;
    }

    private LayoutParams createKeyParams() {
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int gap = dp(1);
        // The gap is split between left and right so two neighbouring keys add up to one gap, with
        // one more gap below. The keyboard background, a different colour from the digit keys,
        // shows through as divider lines. With a 3 px gap the left margin is 1 and the right is 2.
        lp.setMargins(gap / 2, 0, gap - gap / 2, gap);
        return lp;
    }

    private int dp(float value) {
        // Clamped to at least 1 px so the thin dividers don't vanish. At density 0.75, dp(1) would
        // truncate 0.75 to 0.
        return Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public TextView getTv_forget_password() {
        return tv_forget_password;
    }

    /**
     * Gives callers the row itself, for example to call removeAllPwd, which clears it without
     * firing the listener.
     */
    public PassWordLayout getPassword_input_view() {
        return password_input_view;
    }

    public void setmOnForgetPasswordListener(OnForgetPasswordListener mOnForgetPasswordListener) {
        this.mOnForgetPasswordListener = mOnForgetPasswordListener;
    }

    public void setmOnPassWordInputListener(OnPassWordInputListener mOnPassWordInputListener) {
        this.mOnPassWordInputListener = mOnPassWordInputListener;
    }
}
