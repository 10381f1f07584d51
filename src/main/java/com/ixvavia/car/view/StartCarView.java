/*
 * Builds its content once, in the constructor. It inflates the car layout, finds the image and
 * passes it, with three frame drawables and the two timing constants, to a FrameAnimation that the
 * view owns. Callers reach that animation through getFrameAnimation to control playback.
 */
package com.ixvavia.car.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvavia.car.R;

/**
 * 车辆已启动时显示的动画车图：inflate layout_start_car，并在其中的图片上逐帧循环播放
 * start_car_anim_0..2。动画建好时处于暂停，由调用方通过 getFrameAnimation() 开始/暂停。
 */
public class StartCarView extends RelativeLayout {

    /**
     * 每帧时长（毫秒）
     */
    private static final int FRAME_DURATION = 200;
    /**
     * 两轮之间的停顿（毫秒）
     */
    private static final int LOOP_DELAY = 600;

    private FrameAnimation frameAnimation;

    public StartCarView(Context context) {
        this(context, null);
    }

    public StartCarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartCarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so the root's layout_ attributes are not applied, and addView
        // gives it this RelativeLayout's default layout parameters.
        View inflateView = View.inflate(context, R.layout.layout_start_car, null);
        ImageView ivStartCar = (ImageView) inflateView.findViewById(R.id.iv_start_car);
        addView(inflateView);
        // 第一帧已作为布局里的图片，FrameAnimation 依赖它是位图
        frameAnimation = new FrameAnimation(ivStartCar,
                new int[]{R.drawable.start_car_anim_0, R.drawable.start_car_anim_1, R.drawable.start_car_anim_2},
                FRAME_DURATION, LOOP_DELAY);
    }

    public FrameAnimation getFrameAnimation() {
        return frameAnimation;
    }
}
