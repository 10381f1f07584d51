/*
 * Clips the normal ImageView drawing to a circle centred in the view, whose diameter is the
 * shorter side. The path is rebuilt on every draw, so it follows size changes.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把内容裁成以较短边为直径、居中的圆。
 */
public class CircleImageview extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageview(Context context) {
        this(context, null);
    }

    public CircleImageview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200x100 view, the radius is 50 and the centre is (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so later drawing is unaffected.
        canvas.restoreToCount(save);
    }
}
