/*
 * TextView subclass that adds nothing: all three constructors pass straight to the framework ones,
 * so in layouts it behaves like a stock TextView.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 项目统一使用的文字控件
 */
public class QTextView extends TextView {

    public QTextView(Context context) {
        super(context);
    }

    public QTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
