/*
 * Shows a car status panel built from an inflated layout whose three images reflect a protection
 * mode, a temperature code and a light state. The constructors inflate the layout once and draw it
 * from the default values, which are all 0. The setters only store new values or view references,
 * and nothing on screen changes until rebuild() is called. rebuild() applies the three state
 * fields to the ImageViews the fields currently hold and reattaches the inflated layout.
 */
package com.ixvavia.car.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvavia.car.R;

public class StopCarView extends RelativeLayout {

    /**
     * All three state fields start at 0, so a newly constructed view shows the dot wall, the cold
     * window and a hidden right LED.
     */
    private int protect_mode = 0;
    /**
     * Unlike the value CarStatusUtils takes, this is a code from 0 to 3, not degrees; any other
     * value leaves the window image unchanged.
     */
    private int tempStatus = 0;
    private int lightStatus = 0;
    private Context mContext;
    private View inflateView;
    private ImageView iv_wall;
    private ImageView iv_window_status;
    private ImageView iv_led_right;

    public StopCarView(Context context) {
        this(context, null);
    }

    public StopCarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path runs init(); mContext must
     * be stored first because init() inflates with it.
     */
    public StopCarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The layout is inflated with no parent, and build() then attaches it as this view's
        // child.
        inflateView = View.inflate(mContext, R.layout.layout_stop_car, null);
        iv_wall = (ImageView) inflateView.findViewById(R.id.iv_wall);
        iv_window_status = (ImageView) inflateView.findViewById(R.id.iv_window_status);
        iv_led_right = (ImageView) inflateView.findViewById(R.id.iv_led_right);

        // At construction the fields still hold 0, so each of these chains takes its first case;
        // rebuild() repeats the same mapping.
        if (protect_mode == 0) {
            iv_wall.setImageResource(R.drawable.protect_dot);
        } else {
            iv_wall.setImageResource(R.drawable.protect_wall);
        }
        if (tempStatus == 0) {
            iv_window_status.setImageResource(R.drawable.stop_car_window_cold);
        } else if (tempStatus == 1) {
            iv_window_status.setImageResource(R.drawable.stop_car_window_fit);
        } else if (tempStatus == 2) {
            iv_window_status.setImageResource(R.drawable.stop_car_window_hot);
        } else if (tempStatus == 3) {
            iv_window_status.setImageResource(R.drawable.stop_car_window_hotter);
        }
        if (lightStatus == 0) {
            iv_led_right.setVisibility(View.GONE);
        } else {
            iv_led_right.setVisibility(View.VISIBLE);
        }
        build();
    }

    private StopCarView build() {
        // Adds the layout as this view's only child; adding the same view again while it still has
        // a parent would throw.
        addView(inflateView);
        return this;
    }

    /**
     * Call this after the setters to apply the stored values; it changes whichever ImageViews the
     * iv_ fields hold, which need not belong to inflateView if the view setters were used.
     */
    public StopCarView rebuild() {
        if (protect_mode == 0) {
            iv_wall.setImageResource(R.drawable.protect_dot);
        } else {
            iv_wall.setImageResource(R.drawable.protect_wall);
        }
        if (tempStatus == 0) {
            iv_window_status.setImageResource(R.drawable.stop_car_window_cold);
        } else if (tempStatus == 1) {
            iv_window_status.setImageResource(R.drawable.stop_car_window_fit);
        } else if (tempStatus == 2) {
            iv_window_status.setImageResource(R.drawable.stop_car_window_hot);
        } else if (tempStatus == 3) {
            iv_window_status.setImageResource(R.drawable.stop_car_window_hotter);
        }
        if (lightStatus == 0) {
            iv_led_right.setVisibility(View.GONE);
        } else {
            iv_led_right.setVisibility(View.VISIBLE);
        }
        // inflateView is already a child, so it has to be detached before addView, or that call
        // would throw; afterwards it is again the only child.
        removeAllViews();
        addView(inflateView);
        return this;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only stores the value, which takes effect at the next rebuild(); 0 means dot and any other
     * value means wall.
     */
    public void setProtect_mode(int protect_mode) {
        this.protect_mode = protect_mode;
    }

    public void setTempStatus(int tempStatus) {
        this.tempStatus = tempStatus;
    }

    public void setInflateView(View inflateView) {
        this.inflateView = inflateView;
    }

    public void setIv_wall(ImageView iv_wall) {
        this.iv_wall = iv_wall;
    }

    public void setIv_window_status(ImageView iv_window_status) {
        this.iv_window_status = iv_window_status;
    }

    /**
     * On the next rebuild(), 0 hides the right LED and any other value shows it.
     */
    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setIv_led_right(ImageView iv_led_right) {
        this.iv_led_right = iv_led_right;
    }
}
