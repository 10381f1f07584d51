/*
 * Draws a step indicator entirely in onDraw from the three values passed to setProgress; colors,
 * sizes and paints are fixed in the constructor. onMeasure asks for a height that fits one row of
 * circles plus one title line and takes its width from the parent. onDraw splits the inner width
 * into equal cells, one per step, and centers each circle in its cell.
 */
package com.ixvavia.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixvavia.car.R;

/**
 * 横向步骤条：total 个带序号的圆点用线连起来，下方是各步标题。
 * 已完成和当前步用高亮色（当前步圆点实心），未到的步用灰色。步骤从 1 开始计。
 */
public class HorizontalStepView extends View {

    private int current = 0;
    private int total = 0;
    private String[] titles;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int doneColor;
    private final int todoColor;
    private final float radius;
    private final float titleGap;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doneColor = ContextCompat.getColor(context, R.color.widget_step_done);
        todoColor = ContextCompat.getColor(context, R.color.widget_step_todo);
        radius = dp(10);
        titleGap = dp(6);
        linePaint.setStrokeWidth(dp(2));
        circlePaint.setStrokeWidth(dp(1.5f));
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(sp(12));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(sp(13));
    }

    /**
     * @param current 当前步，从 1 开始
     * @param total   总步数
     * @param titles  各步标题，可比 total 少
     */
    public void setProgress(int current, int total, String[] titles) {
        this.current = current;
        this.total = total;
        this.titles = titles;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        // Height is padding, plus the stroke inset above and below, plus the circle diameter, the
        // gap and one title line (descent minus the negative ascent); the +1 makes up for the int
        // cast dropping the fraction.
        int wanted = (int) (getPaddingTop() + inset() * 2 + radius * 2 + titleGap + (fm.descent - fm.ascent) + getPaddingBottom()) + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no steps nothing is drawn, which also keeps width / total from dividing by 0.
        if (total <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: 300 px of inner width and 3 steps give 100 px cells, with centers at 50, 150
        // and 250 past the left padding.
        float cell = width / total;
        float cy = getPaddingTop() + inset() + radius;
        Paint.FontMetrics nfm = numberPaint.getFontMetrics();
        Paint.FontMetrics tfm = titlePaint.getFontMetrics();
        // 连线：通向已到达的步用高亮色
        for (int i = 1; i < total; i++) {
            // Line i runs from the right edge of circle i to the left edge of circle i+1 and is
            // highlighted once step i+1 is reached; with current 2 of 3, the first line is
            // highlighted and the second is grey.
            float fromX = getPaddingLeft() + cell * (i - 1) + cell / 2 + radius;
            float toX = getPaddingLeft() + cell * i + cell / 2 - radius;
            linePaint.setColor(i + 1 <= current ? doneColor : todoColor);
            canvas.drawLine(fromX, cy, toX, cy, linePaint);
        }
        for (int i = 0; i < total; i++) {
            int step = i + 1;
            float cx = getPaddingLeft() + cell * i + cell / 2;
            // A current of 0 leaves every step grey and none filled; a current above total
            // highlights every step and fills none.
            boolean reached = step <= current;
            int color = reached ? doneColor : todoColor;
            circlePaint.setColor(color);
            circlePaint.setStyle(step == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            numberPaint.setColor(step == current ? 0xFFFFFFFF : color);
            // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline
            // until the middle of the digits sits on cy.
            canvas.drawText(String.valueOf(step), cx, cy - (nfm.ascent + nfm.descent) / 2, numberPaint);
            if (titles != null && i < titles.length && titles[i] != null) {
                titlePaint.setColor(color);
                // Subtracting ascent from the baseline puts the top of the title titleGap below
                // the bottom of the circle.
                canvas.drawText(titles[i], cx, cy + radius + titleGap - tfm.ascent, titlePaint);
            }
        }
    }

    /**
     * 圆圈描边会超出半径，上方留出这点空间
     */
    private float inset() {
        return circlePaint.getStrokeWidth();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
