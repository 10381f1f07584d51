/*
 * Draws a 3x3 grid of circles sized to the shorter padded side and centred in the view, and lets
 * the user connect them by dragging. Touch events add each circle the finger enters to an ordered
 * list, and onDraw paints the chain plus a line to the finger. On release, the list is compared
 * with the stored answer, which updates a mismatch counter and the error color before the listener
 * is notified. Hit testing and drawing share the cell size and centre helpers, so touch areas
 * always line up with what is drawn.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixvavia.library.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 手势密码九宫格。点的编号按行从左到右、从上到下为 1 到 9。
 * 手指抬起时，用画出的点序和答案比对，通过 onGestureEvent(matched) 报告；没有答案时 matched 为 false。
 * 有答案时连续不符达到 MAX_TRY_TIMES 次会再回调 onUnmatchedExceedBoundary。
 * 画出的轨迹保留到 reset() 或下一次按下。setEnabled(false) 或 setGestureEnable(false) 后不再响应触摸，
 * 可只用 setChoose 做展示。
 */
public class GestureLockViewGroup extends RelativeLayout {

    private static final int COUNT = 3;
    private static final int MAX_TRY_TIMES = 5;

    /**
     * 已选中的点编号，按选中顺序
     */
    private final List<Integer> choose = new ArrayList<>();
    /**
     * Held by reference, not copied. Null means no answer, which makes every release report
     * unmatched without counting.
     */
    private Integer[] answer;
    private boolean gestureEnable = true;
    /**
     * Not reset when the limit is reached, so every further mismatch also reports exceeding the
     * limit until a match or setAnswer.
     */
    private int unmatchedTimes = 0;
    /**
     * 本次手势是否已抬起并且与答案不符，用于画红色
     */
    private boolean showError = false;
    private boolean touching = false;
    private float touchX;
    private float touchY;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor;
    private int selectedColor;
    private int errorColor;

    private OnGestureLockViewListener onGestureLockViewListener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; this makes the grid get drawn.
        setWillNotDraw(false);
        normalColor = ContextCompat.getColor(context, R.color.widget_gesture_normal);
        selectedColor = ContextCompat.getColor(context, R.color.widget_gesture_selected);
        errorColor = ContextCompat.getColor(context, R.color.widget_gesture_error);
        circlePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener onGestureLockViewListener) {
        this.onGestureLockViewListener = onGestureLockViewListener;
    }

    /**
     * 设置答案，同时清零不符次数
     */
    public void setAnswer(Integer[] answer) {
        this.answer = answer;
        unmatchedTimes = 0;
    }

    /**
     * 返回已选点的副本，reset 不会影响返回的列表
     */
    public List<Integer> getChoose() {
        return new ArrayList<>(choose);
    }

    /**
     * 直接显示一组点（复制传入的列表）
     */
    public void setChoose(List<Integer> choose) {
        this.choose.clear();
        if (choose != null) {
            this.choose.addAll(choose);
        }
        showError = false;
        invalidate();
    }

    public void setGestureEnable(boolean gestureEnable) {
        this.gestureEnable = gestureEnable;
    }

    /**
     * 清空已画的轨迹
     */
    public void reset() {
        choose.clear();
        showError = false;
        touching = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !gestureEnable) {
            // Returning false lets the events go elsewhere while disabled, and the current trail
            // stays drawn.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                touching = true;
                // Stops a scrolling parent from taking over the gesture mid-drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                checkHit();
                break;
            case MotionEvent.ACTION_MOVE:
                checkHit();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // A tap that hit no circle reports nothing and leaves the counter unchanged.
                if (!choose.isEmpty()) {
                    // List equality compares element by element, so both order and length must
                    // match: answer {1,2,3} matches 1,2,3 but not 3,2,1 or 1,2.
                    boolean matched = answer != null && Arrays.asList(answer).equals(choose);
                    showError = answer != null && !matched;
                    // 先计数再回调：回调里可能重设答案（setAnswer 会清零次数）
                    boolean exceed = false;
                    if (showError) {
                        unmatchedTimes++;
                        exceed = unmatchedTimes >= MAX_TRY_TIMES;
                    } else if (matched) {
                        unmatchedTimes = 0;
                    }
                    invalidate();
                    if (onGestureLockViewListener != null) {
                        onGestureLockViewListener.onGestureEvent(matched);
                        if (exceed) {
                            onGestureLockViewListener.onUnmatchedExceedBoundary();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the finger line but keeps the selection and sends no callback.
                touching = false;
                invalidate();
                break;
            default:
                break;
        }
        // Consuming ACTION_DOWN is what makes the view receive the following move and up events.
        return true;
    }

    /**
     * 手指进入某点的圆内且该点未选中时选中它
     */
    private void checkHit() {
        float cell = cellSize();
        // Circles have a radius of 0.3 of a cell while their centres are one cell apart, so at
        // most one circle can be hit per event. A fast swipe that skips over a circle does not
        // select it.
        float radius = cell * 0.3f;
        for (int i = 0; i < COUNT * COUNT; i++) {
            int id = i + 1;
            // Each point can appear in the trail only once.
            if (choose.contains(id)) {
                continue;
            }
            float cx = centerX(i, cell);
            float cy = centerY(i, cell);
            float dx = touchX - cx;
            float dy = touchY - cy;
            if (dx * dx + dy * dy <= radius * radius) {
                choose.add(id);
                if (onGestureLockViewListener != null) {
                    onGestureLockViewListener.onBlockSelected(id);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        // Skips drawing before layout, or when padding leaves no room.
        if (cell <= 0) {
            return;
        }
        float radius = cell * 0.3f;
        int activeColor = showError ? errorColor : selectedColor;
        // The stroke is 1.5 dp, scaled down for cells under 100 px and never below 1 px. At
        // density 3 with a 60 px cell it is 4.5 x 0.6 = 2.7 px, and lines are twice that.
        float stroke = Math.max(1f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()) * Math.min(1f, cell / 100f));
        circlePaint.setStrokeWidth(stroke);
        linePaint.setStrokeWidth(stroke * 2);
        linePaint.setColor(activeColor);
        // 连线
        for (int i = 1; i < choose.size(); i++) {
            // Stored ids are 1-based; subtracting 1 gives the grid index that the centre helpers
            // expect.
            int from = choose.get(i - 1) - 1;
            int to = choose.get(i) - 1;
            canvas.drawLine(centerX(from, cell), centerY(from, cell), centerX(to, cell), centerY(to, cell), linePaint);
        }
        if (touching && !choose.isEmpty()) {
            int last = choose.get(choose.size() - 1) - 1;
            canvas.drawLine(centerX(last, cell), centerY(last, cell), touchX, touchY, linePaint);
        }
        // 九个点
        for (int i = 0; i < COUNT * COUNT; i++) {
            float cx = centerX(i, cell);
            float cy = centerY(i, cell);
            boolean selected = choose.contains(i + 1);
            circlePaint.setColor(selected ? activeColor : normalColor);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            dotPaint.setColor(selected ? activeColor : normalColor);
            // Selected points get a filled dot of 0.35 radius, and the others a small dot of 0.12
            // radius.
            canvas.drawCircle(cx, cy, selected ? radius * 0.35f : radius * 0.12f, dotPaint);
        }
    }

    private float cellSize() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // For a padded area of 600x900 px, the cell is 200 px.
        return Math.min(w, h) / (float) COUNT;
    }

    private float centerX(int index, float cell) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + (w - cell * COUNT) / 2f;
        return left + cell * (index % COUNT) + cell / 2f;
    }

    private float centerY(int index, float cell) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The grid is centred along the longer dimension. With 600x900 content and no padding, top
        // is 150, so index 4 (point 5) sits at (300, 450).
        float top = getPaddingTop() + (h - cell * COUNT) / 2f;
        return top + cell * (index / COUNT) + cell / 2f;
    }

    public interface OnGestureLockViewListener {
        /**
         * 选中一个点时回调
         *
         * @param cId 点的编号 1-9
         */
        void onBlockSelected(int cId);

        /**
         * 手指抬起时回调
         *
         * @param matched 是否与答案一致
         */
        void onGestureEvent(boolean matched);

        /**
         * 与答案不符的次数达到上限
         */
        void onUnmatchedExceedBoundary();
    }
}
