/*
 * Turns a RelativeLayout into a floating view that the user can drag around inside its parent,
 * with the content supplied by a subclass. The three-argument constructor inflates the layout from
 * getLayoutId() into this view and reads the platform status bar height. It then hands the
 * inflated root to renderView. onLayout pins the first child to the top-left at its measured size.
 * onTouchEvent moves the view with the finger, clamped to the parent. Touches that never drag fall
 * through to the normal click handling.
 */
package com.ixvavia.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class DragFloatActionButton extends RelativeLayout {
    private boolean isDrag;
    private int lastX;
    private int lastY;
    private int parentHeight;
    private int parentWidth;
    /**
     * Top limit for dragging, in pixels. It stays 60 only when the platform status_bar_height
     * dimen cannot be found.
     */
    private int result = 60;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        // getIdentifier returns 0 when no such resource exists, which is why the check below is
        // for a positive id.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);
        // Runs inside the base constructor, before any subclass constructor body or field
        // initializer, so subclass fields still hold default values here. Inflating with this as
        // root returns this, so the view passed in is this container itself.
        renderView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that getMeasuredWidth and getMeasuredHeight are valid in
        // onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        // Only the first child is placed; any further children get no layout call here.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because they do not shift as the view itself moves;
        // local coordinates would change under the finger after each setX or setY.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                // Keeps the parent from taking over the gesture, for example for scrolling, while
                // this view is being touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    // The parent size is captured once per gesture. It is 0 if the parent has not
                    // been laid out yet, and then MOVE never drags.
                    parentHeight = viewGroup.getHeight();
                    parentWidth = viewGroup.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isDrag = parentHeight > 0 && parentWidth > 0;
                if (isDrag) {
                    int dx = x - lastX;
                    int dy = y - lastY;
                    // The distance is the length of the step since the last handled MOVE, for
                    // example dx 3 and dy 4 give 5. isDrag reflects only the latest MOVE.
                    int distance = (int) Math.abs(Math.sqrt(dx * dx + dy * dy));
                    isDrag = distance > 0;
                    if (isDrag) {
                        // Clamped to the parent, for example with a parent 1080 wide and a view
                        // 200 wide, newX stays within 0 to 880.
                        float newX = getX() + dx;
                        float newY = getY() + dy;
                        if (newX < 0) {
                            newX = 0;
                        } else if (newX > parentWidth - getWidth()) {
                            newX = parentWidth - getWidth();
                        }
                        // keep the view below the status bar
                        if (newY < result) {
                            newY = result;
                        } else if (newY > parentHeight - getHeight()) {
                            newY = parentHeight - getHeight();
                        }
                        setX(newX);
                        setY(newY);
                        // The last position is updated only after a real move, so each step is
                        // measured from where the view was last placed.
                        lastX = x;
                        lastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap ends pressed, while a drag leaves the view unpressed.
                setPressed(!isDrag);
                break;
            default:
                break;
        }
        // A drag consumes the event. Otherwise RelativeLayout's own handling runs, which is what
        // produces clicks.
        return isDrag || super.onTouchEvent(event);
    }

    public abstract void renderView(View view);

    public abstract int getLayoutId();
}
