/*
 * The constructors chain to the three-argument one, which applies the app-wide typeface from
 * BaseApplication once the gradient text view is built, so every way of creating the view gets it.
 */
package com.ixvavia.car.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ixvavia.car.BaseApplication;
import com.ixvavia.library.widget.GradientTextView;

/**
 * 用应用的数字字体（BaseApplication 载入的 DINEngschrift）显示的渐变色文字，用于温度等数字。
 */
public class SpecialFontTextView extends GradientTextView {

    public SpecialFontTextView(Context context) {
        this(context, null);
    }

    public SpecialFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 应用尚未创建（如布局预览）时保留默认字体
        BaseApplication application = BaseApplication.getInstance();
        Typeface typeface = application != null ? application.getTypeface() : null;
        // If the application returns no typeface, the default font stays as well.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
