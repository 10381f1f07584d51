/*
 * Turns a button into a countdown: startTimer disables it and starts a CountDownTimer whose ticks
 * rewrite the text, and either the timer's finish or an explicit clearTimer restores the button. A
 * non-null timer field marks a running countdown. The color setters check it to decide whether a
 * new color applies now or waits for the next state change.
 */
package com.ixvavia.car.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixvavia.car.R;

/**
 * 获取验证码按钮：startTimer 后 60 秒倒计时，期间不可点击、显示剩余秒数并用 colorafter 的文字颜色；
 * 倒计时结束或 clearTimer 后恢复原文字、colorbefore 的颜色并可再次点击。
 */
public class CountTimeButton extends Button {

    private static final long TOTAL_TIME = 60 * 1000;
    private static final long INTERVAL = 1000;

    /**
     * A value of 0 means no color was set, and then state changes leave the text color as it is.
     */
    private int colorBefore = 0;
    private int colorAfter = 0;
    private CharSequence originalText;
    private CountDownTimer timer;

    public CountTimeButton(Context context) {
        this(context, null);
    }

    public CountTimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CountTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 可点击时的文字颜色
     */
    public void setColorbefore(@ColorRes int colorRes) {
        colorBefore = colorRes;
        if (timer == null) {
            setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * 倒计时中的文字颜色
     */
    public void setColorafter(@ColorRes int colorRes) {
        colorAfter = colorRes;
        if (timer != null) {
            setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * 开始倒计时；已在倒计时中则重新开始
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        } else {
            // The original text is captured only when idle, because on a restart getText() would
            // already return the countdown text.
            originalText = getText();
        }
        setEnabled(false);
        if (colorAfter != 0) {
            setTextColor(ContextCompat.getColor(getContext(), colorAfter));
        }
        // Sets the starting count at once. The timer's first onTick arrives asynchronously and,
        // with rounding, also shows 60: (59990 + 500) / 1000 = 60.
        setText(getContext().getString(R.string.widget_count_time_counting, TOTAL_TIME / INTERVAL));
        timer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 四舍五入到整秒，避免计时误差少显示一秒
                setText(getContext().getString(R.string.widget_count_time_counting, (millisUntilFinished + INTERVAL / 2) / INTERVAL));
            }

            @Override
            public void onFinish() {
                clearTimer();
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时并恢复可点击
     */
    public void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // The text is restored only if a countdown was running, so clearing an idle button
            // keeps its current text, though it still gets re-enabled and recolored.
            setText(originalText);
        }
        setEnabled(true);
        if (colorBefore != 0) {
            setTextColor(ContextCompat.getColor(getContext(), colorBefore));
        }
    }
}
