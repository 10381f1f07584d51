/*
 * A bottom sheet with two wheels: an hour wheel whose first entry is an off option followed by 00
 * to 23, and a minute wheel 00 to 59 that is hidden while the off entry is chosen. initView fills
 * both wheels and restores the indexes held in hour and min, which setHour/setMin can preset
 * before showing and which a confirm updates. The caller passes an anchor view through show(fm,
 * tag, view) and sets a listener. The close and confirm buttons both dismiss the dialog, then
 * report through OnBtnClickListener with that anchor view passed back unchanged.
 */
package com.ixvavia.car.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择具体时间 00-23时 00-59分，小时第一项为关闭
 */
public class NewStartTimePickDialog extends LibraryDialog {

    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.wv_min)
    WheelView wvMin;

    /**
     * Holds TimeItem entries and is cleared and refilled on every initHour call, so the same
     * instance can be reshown.
     */
    private List hours;
    private List mins;
    private List stateItem;
    /**
     * Tracks the hour wheel index as the user scrolls; 0 means the off entry is selected.
     */
    private int state = 0;
    /**
     * Index into the hour wheel, not an hour value: index 8 shows "07" because entry 0 is the off
     * option.
     */
    private int hour = 0;
    private int min = 0;

    private OnBtnClickListener listener;
    private View showView;


    @Override
    public void initView(Bundle savedInstanceState) {
        if (state == 0) {
            wvMin.setVisibility(View.INVISIBLE);
        } else {
            wvMin.setVisibility(View.VISIBLE);
        }
        // Keeps the minute wheel's visibility in step with the hour wheel while scrolling, hiding
        // it whenever the off entry is reached.
        wvHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, WheelView.WheelItem item) {
                state = index;
                if (state == 0) {
                    wvMin.setVisibility(View.INVISIBLE);
                } else {
                    wvMin.setVisibility(View.VISIBLE);
                }
            }
        });

        // initHour sets the minute wheel's visibility again from hour, so the restored selection
        // decides it, not the check on state above.
        initHour();
        // Minute labels are built once and reused on later shows; String.format pads single
        // digits, so 5 becomes "05".
        if (mins == null) {
            mins = new ArrayList();
            for (int i = 0; i <= 59; i++) {
                mins.add(new TimeItem(String.format("%02d", i)));
            }
        }
        wvMin.setItems(mins);
        // Skips an out-of-range preset such as setMin(75) instead of passing it to the wheel.
        if (min<mins.size()) {
            wvMin.setSeletion(min);
        }
    }

    private void initHour() {
        if (hours == null) {
            hours = new ArrayList();

        }
        hours.clear();
        // Traced: i=0 gives the off entry, i=1..10 give "00".."09", and i=11..24 give "10".."23".
        // That makes 25 entries, so each label equals its index minus one.
        for (int i = 0; i <= 24; i++) {
            if (i <= 10) {
                if (i==0)
                hours.add(new TimeItem("关闭"));
                else hours.add(new TimeItem("0" + String.valueOf(i-1)));
            } else {
                hours.add(new TimeItem(String.valueOf(i-1)));
            }
        }
        wvHour.setItems(hours);
        // Same range guard as for minutes: any hour index of 25 or more is not applied.
        if(hour<hours.size()) {
            wvHour.setSeletion(hour);
        }

        if (hour==0) wvMin.setVisibility(View.INVISIBLE);
        else wvMin.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
            if (listener != null) {
                // Closing reports isCancle true, state -1 and null strings, and leaves hour and
                // min as they were.
                listener.onBtnClick(showView, true, -1, null, null);
            }
        } else if (view.getId() == R.id.tv_confirm) {
            dismiss();
            if (listener != null) {
                // Index 0 is the off entry: the listener gets state -1 with null strings, and the
                // stored indexes are not touched.
                if (wvHour.getSeletedIndex() == 0) {
                    listener.onBtnClick(showView, false, -1, null, null);
                } else {
                    // Storing the indexes lets a later show of this same instance reopen on them,
                    // e.g. "07":"30" stores hour 8, min 30.
                    hour = wvHour.getSeletedIndex();
                    min = wvMin.getSeletedIndex();
                    // A real time is reported as state 0 with the displayed labels, e.g. "07" and
                    // "30".
                    listener.onBtnClick(showView, false, 0, (String) wvHour.getSeletedItem().toItem(), (String) wvMin.getSeletedItem().toItem());
                }

            }
        }
    }


    public void show(FragmentManager fm, String tag, View view) {
        showView = view;
        show(fm, tag);
    }

    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }


    public interface OnBtnClickListener {

        void onBtnClick(View showView, boolean isCancle, int state, String hour, String min);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_start_time_pick_new;
    }


    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    private class TimeItem implements WheelView.WheelItem {
        private String time;

        public TimeItem(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public String toItem() {
            return time;
        }
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
