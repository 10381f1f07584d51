/*
 * Draws the text with a vertical LinearGradient running from the top padding edge to the bottom
 * padding edge. setColors stores the array, sets the plain text color to its first entry and
 * rebuilds the shader. onSizeChanged rebuilds the shader again, because the gradient's end points
 * depend on the height, which is zero before layout.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字颜色为竖直渐变（从上到下依次为 colors 中的颜色）的 TextView。
 * 只有一种颜色时就是普通的文字颜色。
 */
public class GradientTextView extends TextView {

    /**
     * Read by updateShader on every rebuild; with fewer than two entries no shader is used.
     */
    private int[] colors;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        if (colors != null && colors.length > 0) {
            // 文字颜色取第一种，渐变着色器画不出时（如只有一种颜色）仍有合适的颜色
            setTextColor(colors[0]);
        }
        updateShader();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private void updateShader() {
        // With fewer than two colors, or before layout has given a height, the shader is removed
        // so the plain text color set in setColors shows.
        if (colors == null || colors.length < 2 || getHeight() == 0) {
            getPaint().setShader(null);
            return;
        }
        getPaint().setShader(new LinearGradient(0, getPaddingTop(), 0, getHeight() - getPaddingBottom(),
                colors, null, Shader.TileMode.CLAMP));
    }
}
