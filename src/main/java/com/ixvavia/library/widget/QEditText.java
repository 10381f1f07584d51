/*
 * EditText subclass that adds nothing: all three constructors pass straight to the framework ones,
 * so in layouts it behaves like a stock EditText.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 项目统一使用的输入控件
 */
public class QEditText extends EditText {

    public QEditText(Context context) {
        super(context);
    }

    public QEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
