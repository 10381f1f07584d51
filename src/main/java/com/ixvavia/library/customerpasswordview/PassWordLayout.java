/*
 * Shows a fixed row of single-character boxes backed by a StringBuilder. The text only grows and
 * shrinks at its end, so box i always shows character i. addPwd and removePwd are the only changes
 * that notify the listener; removeAllPwd resets silently. In plain mode the view takes focus on
 * tap and opens an input connection; in secret mode it refuses both, so only a caller's addPwd
 * calls fill it.
 */
package com.ixvavia.library.customerpasswordview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavia.library.R;

/**
 * 一排输入框，每格一个字符，从左到右依次填入。
 * 由布局文件创建时为 17 格（车架号 VIN 的长度），显示明文，可获得焦点并接收软键盘/实体键盘的按键
 * （按键由调用方的 OnKeyListener 转成 addPwd/removePwd）；
 * 由数字键盘 {@link PasswordKeyboardView} 创建时为 6 格密文，只由键盘填入。
 * 填满时回调 onFinished，删到空时回调 onNull，其余变化回调 onChange。
 */
public class PassWordLayout extends LinearLayout {

    /**
     * 车架号长度
     */
    private static final int DEFAULT_COUNT = 17;

    /**
     * Number of boxes and the maximum text length, fixed once init runs.
     */
    private int count;
    /**
     * When true, each character is masked and focus, touch handling and the input connection are
     * all turned off.
     */
    private boolean secret;
    private StringBuilder pwd = new StringBuilder();
    private TextView[] boxes;
    private pwdChangeListener mPwdChangeListener;

    public PassWordLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(DEFAULT_COUNT, false);
    }

    /**
     * 供数字键盘使用
     *
     * @param count  格数
     * @param secret 是否密文显示（密文时不接收软键盘）
     */
    PassWordLayout(Context context, int count, boolean secret) {
        super(context);
        init(count, secret);
    }

    private void init(int count, boolean secret) {
        this.count = count;
        this.secret = secret;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setFocusable(!secret);
        setFocusableInTouchMode(!secret);
        // Wide rows get smaller boxes. For 17 boxes the margin is 1dp, the height 32dp and the
        // text 14sp; for 6 boxes they are 4dp, 44dp and 20sp.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, count > 8 ? 1 : 4, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, count > 8 ? 32 : 44, getResources().getDisplayMetrics());
        boxes = new TextView[count];
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, count > 8 ? 14 : 20);
            box.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_pwd_text));
            box.setBackgroundResource(R.drawable.widget_pwd_box_bg);
            // Zero width with weight 1 splits the row evenly between the boxes, whatever the
            // view's width.
            LayoutParams lp = new LayoutParams(0, height, 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setPwdChangeListener(pwdChangeListener pwdChangeListener) {
        this.mPwdChangeListener = pwdChangeListener;
    }

    /**
     * 在末尾加入字符；已填满时忽略
     */
    public void addPwd(String value) {
        // Null, empty or full input changes nothing and fires no callback. Only the first
        // character of a longer string is used, so "AB" adds just 'A'.
        if (value == null || value.length() == 0 || pwd.length() >= count) {
            return;
        }
        int index = pwd.length();
        pwd.append(value.charAt(0));
        // index was read before the append, so it points at the box for the new character.
        boxes[index].setText(secret ? "●" : String.valueOf(value.charAt(0)));
        if (mPwdChangeListener != null) {
            mPwdChangeListener.onChange(pwd.toString());
            // onChange fires on every add. onFinished follows it only on the add that brings the
            // length to count, for example the sixth digit of six.
            if (pwd.length() == count) {
                mPwdChangeListener.onFinished(pwd.toString());
            }
        }
    }

    /**
     * 删除最后一个字符
     */
    public void removePwd() {
        if (pwd.length() == 0) {
            return;
        }
        pwd.deleteCharAt(pwd.length() - 1);
        // After the delete, the length equals the index of the removed character, so that is the
        // box to clear. For example, "123" becomes "12" and boxes[2] is emptied.
        boxes[pwd.length()].setText("");
        if (mPwdChangeListener != null) {
            // Reaching empty fires onNull instead of onChange, so this method never passes an
            // empty string to onChange.
            if (pwd.length() == 0) {
                mPwdChangeListener.onNull();
            } else {
                mPwdChangeListener.onChange(pwd.toString());
            }
        }
    }

    /**
     * 清空全部（不回调）
     */
    public void removeAllPwd() {
        pwd.setLength(0);
        for (TextView box : boxes) {
            box.setText("");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!secret && event.getAction() == MotionEvent.ACTION_UP) {
            // 点击时获取焦点并弹出软键盘
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // In plain mode every touch is consumed, so the view keeps receiving the gesture through
        // ACTION_UP. In secret mode the LinearLayout default applies.
        return !secret || super.onTouchEvent(event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting that this view edits text lets the soft keyboard attach to it; secret mode
        // declines.
        return !secret;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (secret) {
            return null;
        }
        // 软键盘输入的字符以按键事件送到本视图，由调用方的 OnKeyListener 处理
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        // Asks the keyboard not to open a full-screen extract editor, so the boxes stay visible.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // 软键盘的退格转成删除键
                if (beforeLength == 1 && afterLength == 0) {
                    // Both halves of the key press are sent, so a key listener watching either
                    // action sees the delete. Any other deletion size falls back to the default
                    // behaviour.
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    public interface pwdChangeListener {
        /**
         * 内容变化（非空）
         */
        void onChange(String pwd);

        /**
         * 填满
         */
        void onFinished(String pwd);

        /**
         * 删到空
         */
        void onNull();
    }
}
