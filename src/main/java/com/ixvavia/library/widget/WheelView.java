/*
 * Vertical picker that draws WheelItem labels around a single pixel value, scrollOffset, where an
 * offset of k times itemHeight puts item k on the center line. A drag changes the offset directly.
 * On release, the wheel either flings through a Scroller whose end is rounded to a whole row or
 * animates to the nearest row. computeScroll copies the Scroller position into the offset each
 * frame. Every settling path ends in onScrollStopped, which snaps to a row, updates selectedIndex
 * and notifies the listener only on a change.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ixvavia.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的列表，停下时吸附到最近的一项，居中的一项即选中项。
 * 可见 5 行，选中项上下各显示 2 行。只有用户滑动停下后选中项变化时才回调监听；
 * setSeletion 只移动位置，不回调。
 */
public class WheelView extends View {

    /**
     * 选中项上下各显示的行数
     */
    private static final int OFFSET = 2;
    /**
     * Five rows; onMeasure asks for this many row heights plus padding.
     */
    private static final int VISIBLE_COUNT = OFFSET * 2 + 1;

    private List<WheelItem> items = new ArrayList<>();
    private int selectedIndex = 0;
    /**
     * 当前滚动距离（像素），0 表示第一项居中
     */
    private int scrollOffset = 0;
    /**
     * Fixed at 40dp by the constructor; every index and offset conversion divides or multiplies by
     * it.
     */
    private int itemHeight;

    private Paint textPaint;
    private Paint linePaint;
    private int textColor;
    private int selectedTextColor;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Not updated until a drag starts, so the first applied step already includes the slop
     * distance travelled.
     */
    private float lastY;
    private int touchSlop;
    private boolean dragging;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textColor = ContextCompat.getColor(context, R.color.widget_wheel_text);
        selectedTextColor = ContextCompat.getColor(context, R.color.widget_wheel_text_selected);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, R.color.widget_wheel_line));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 设置数据；原选中位置超出新数据时退到最后一项
     */
    @SuppressWarnings("unchecked")
    public void setItems(List list) {
        // Elements must implement WheelItem; the cast is unchecked, so another element type fails
        // only when an element is read as a WheelItem.
        items = list == null ? new ArrayList<WheelItem>() : (List<WheelItem>) list;
        // Stops any running fling or snap, so the Scroller cannot overwrite the offset set below.
        scroller.forceFinished(true);
        if (selectedIndex >= items.size()) {
            // Keeps the old index when it still fits; for example, index 7 with a new 4-item list
            // becomes 3. An empty list gives 0, which getSeletedItem reports as null.
            selectedIndex = Math.max(0, items.size() - 1);
        }
        // The listener is not called here, even when the index was clamped.
        scrollOffset = selectedIndex * itemHeight;
        invalidate();
    }

    /**
     * 选中第 position 项（不回调监听）；越界时不动
     */
    public void setSeletion(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        selectedIndex = position;
        scrollOffset = position * itemHeight;
        invalidate();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    /**
     * 没有数据时返回 null
     */
    public WheelItem getSeletedItem() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width asks only for the suggested minimum plus padding and height for five rows plus
        // padding; resolveSize lets an exact or smaller parent spec win.
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 选中框的上下分割线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // Row nearest the center line; for example, offset 100 with 40px rows rounds 2.5 to 3.
        int center = Math.round((float) scrollOffset / itemHeight);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text's middle, halfway between ascent and descent, sits on
        // the row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Scans one row beyond the two visible on each side, so rows sliding in at the edges are
        // drawn during a scroll.
        for (int i = center - OFFSET - 1; i <= center + OFFSET + 1; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            // Row i is centered exactly when scrollOffset equals i times itemHeight.
            float y = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY);
            // With 40px rows, anything more than 120px from the center is skipped.
            if (distance > itemHeight * (OFFSET + 1)) {
                continue;
            }
            // Only a row within half a row of the center gets the selected color, so the highlight
            // follows a drag before any selection changes.
            textPaint.setColor(distance < itemHeight / 2f ? selectedTextColor : textColor);
            // 离中心越远越淡
            textPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance / (itemHeight * (OFFSET + 1)))));
            String text = items.get(i).toItem();
            // A null label is drawn as an empty string.
            canvas.drawText(text == null ? "" : text, centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel returns false, so the gesture goes to the parent views.
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            // Created on the first event of a gesture and recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down stops a fling wherever it is; the next up or cancel snaps the wheel
                // again.
                scroller.forceFinished(true);
                lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking the vertical gesture away from the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up, which raises the offset and brings
                // later items toward the center.
                float dy = lastY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamped so a drag never passes the first or last item; the int cast drops
                    // the sub-pixel part of each step.
                    scrollOffset = clampOffset(scrollOffset + (int) dy);
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system maximum; the sign is flipped because
                    // the offset grows as the finger moves up.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Fling limits 0 to maxOffset keep the Scroller inside the list.
                        scroller.fling(0, scrollOffset, 0, velocity, 0, 0, 0, maxOffset());
                        // 让惯性停在整行上
                        int target = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                        scroller.setFinalY(clampOffset(target));
                        // From here computeScroll drives the frames, and it calls onScrollStopped
                        // when the fling ends.
                        postInvalidateOnAnimation();
                    } else {
                        snapToNearest();
                    }
                } else {
                    // 点击上下的项时滚动到该项
                    int clicked = Math.round((scrollOffset + event.getY() - getHeight() / 2f) / itemHeight);
                    // Clamped to the list; a tap on the centered row scrolls nowhere and goes
                    // straight to onScrollStopped.
                    scrollToIndex(Math.max(0, Math.min(items.size() - 1, clicked)));
                }
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps, so the wheel never rests between rows.
                snapToNearest();
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // True only while the Scroller has frames left; each frame's Y is clamped and copied into
        // the offset.
        if (scroller.computeScrollOffset()) {
            scrollOffset = clampOffset(scroller.getCurrY());
            invalidate();
            // Checked after the copy, so onScrollStopped snaps from the final frame's position.
            if (scroller.isFinished()) {
                onScrollStopped();
            }
        }
    }

    private void snapToNearest() {
        // For example, offset 70 with 40px rows rounds 1.75 up to row 2.
        scrollToIndex(Math.round((float) scrollOffset / itemHeight));
    }

    private void scrollToIndex(int index) {
        int target = clampOffset(index * itemHeight);
        // Already on the row: there is no animation, but onScrollStopped still runs, so a gesture
        // that ends exactly on a new row is still reported.
        if (target == scrollOffset) {
            onScrollStopped();
            return;
        }
        // A 200 ms scroll from the current offset to the row's offset; computeScroll applies it
        // frame by frame.
        scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
        postInvalidateOnAnimation();
    }

    /**
     * 滚动停下：更新选中项，变化时回调
     */
    private void onScrollStopped() {
        // The index is clamped to the list and the offset set exactly on it, removing any rounding
        // leftover.
        int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) scrollOffset / itemHeight)));
        scrollOffset = index * itemHeight;
        invalidate();
        // An unchanged selection sends nothing, so snapping back to the same row is silent.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    private int maxOffset() {
        // Zero for an empty or one-item list, so clampOffset then pins the offset at 0.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 滚轮的一项，toItem 返回显示的文字
     */
    public interface WheelItem {
        String toItem();
    }

    public interface OnWheelViewListener {
        /**
         * 滑动停下且选中项变化时回调
         *
         * @param index 选中位置
         * @param item  选中项
         */
        void onSelected(int index, WheelItem item);
    }
}
