/*
 * A view that draws nothing and forwards the framework's screen-state notification as a boolean to
 * a single listener. It must be attached to a window to receive the callback.
 */
package com.ixvavia.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 挂在窗口上的小视图，用来感知屏幕亮灭：系统通知屏幕状态变化时回调 OnScreenChangedListener。
 * 不画任何内容。
 */
public class FloatView extends View {

    private OnScreenChangedListener onScreenChangedListener;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScreenChangedListener(OnScreenChangedListener onScreenChangedListener) {
        this.onScreenChangedListener = onScreenChangedListener;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (onScreenChangedListener != null) {
            // Any state other than SCREEN_STATE_OFF is reported as on, so the listener gets false.
            onScreenChangedListener.onScreenChanged(screenState == SCREEN_STATE_OFF);
        }
    }

    public interface OnScreenChangedListener {
        /**
         * @param off true 表示屏幕熄灭
         */
        void onScreenChanged(boolean off);
    }
}
