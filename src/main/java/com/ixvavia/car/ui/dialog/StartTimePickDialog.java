/*
 * A bottom sheet for choosing a start time with three wheels: a mode wheel filled from the
 * time_state array, an hour wheel and a minute wheel. Mode index 2 hides the hour and minute
 * wheels. Any other mode index picks the hour range and rebuilds the hour wheel. The wheel indexes
 * are kept in fields, so reshowing the same instance restores the last confirmed choice. Both
 * buttons dismiss the dialog and report back through OnBtnClickListener along with the anchor view
 * given to show.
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
 * 选择启动时间，状态为2时隐藏时和分
 */
public class StartTimePickDialog extends LibraryDialog {

    @BindView(R.id.wv_am)
    WheelView wvAm;
    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.wv_min)
    WheelView wvMin;

    private List hours;
    private List mins;
    private List stateItem;
    /**
     * Index chosen on the mode wheel; confirm reports it as the state.
     */
    private int state = 0;
    /**
     * Index into the hour wheel, not an hour value; what it shows depends on type.
     */
    private int hour = 0;
    private int min = 0;
    /**
     * Picks the hour range: 0 gives "00".."12", any other value gives "01".."11". It changes only
     * when a mode other than 2 is selected.
     */
    private int type = 0;

    private OnBtnClickListener listener;
    private View showView;



    @Override
    public void initView(Bundle savedInstanceState) {
        // Mode labels come from the time_state string array, built once and reused.
        if (stateItem == null) {
            stateItem = new ArrayList();
            String[] times = getResources().getStringArray(R.array.time_state);
            for (int i = 0; i < times.length; i++) {
                stateItem.add(new TimeItem(times[i]));
            }
        }

        wvAm.setItems(stateItem);
        wvAm.setSeletion(state);
        wvAm.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, WheelView.WheelItem item) {
                state = index;
                // Mode 2 hides both time wheels. Any other mode switches the hour range and resets
                // hour to the first entry, because the two ranges differ in length and labels.
                if (index == 2) {
                    wvMin.setVisibility(View.INVISIBLE);
                    wvHour.setVisibility(View.INVISIBLE);
                } else {
                    wvMin.setVisibility(View.VISIBLE);
                    wvHour.setVisibility(View.VISIBLE);
                    type = index;
                    hour = 0;
                    initHour();
                }
            }
        });
        // Applies the visibility for the mode restored from an earlier confirm. type was kept as
        // well, so initHour rebuilds the matching range.
        if (state==2){
            wvMin.setVisibility(View.INVISIBLE);
            wvHour.setVisibility(View.INVISIBLE);
        }else {
            wvMin.setVisibility(View.VISIBLE);
            wvHour.setVisibility(View.VISIBLE);
        }
        initHour();
        // Minute labels "00".."59" are built once; the wheel index equals the minute.
        if (mins == null) {
            mins = new ArrayList();
            for (int i = 0; i <= 59; i++) {
                mins.add(new TimeItem(String.format("%02d", i)));
            }
        }
        wvMin.setItems(mins);
        wvMin.setSeletion(min);
    }

    private void initHour() {
        if (hours == null) {
            hours = new ArrayList();

        }
        hours.clear();
        // Type 0 gives 13 entries "00".."12", where the index equals the hour. Any other type
        // gives 11 entries "01".."11", where the index is the hour minus one. Under that range,
        // "05" sits at index 4.
        if (type == 0) {
            for (int i = 0; i <= 12; i++) {
                if (i <= 9) {
                    hours.add(new TimeItem("0" + String.valueOf(i)));
                } else {
                    hours.add(new TimeItem(String.valueOf(i)));
                }
            }
        } else {
            for (int i = 1; i < 12; i++) {
                if (i <= 9) {
                    hours.add(new TimeItem("0" + String.valueOf(i)));
                } else {
                    hours.add(new TimeItem(String.valueOf(i)));
                }
            }
        }
        wvHour.setItems(hours);
        wvHour.setSeletion(hour);
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
            if (listener != null) {
                listener.onBtnClick(showView, true, -1, null, null);
            }
        } else if (view.getId() == R.id.tv_confirm) {
            dismiss();
            if (listener != null) {
                // Mode 2 reports state -1 with null strings and leaves the stored indexes
                // unchanged.
                if (wvAm.getSeletedIndex() == 2) {
                    listener.onBtnClick(showView, false, -1, null, null);
                } else {
                    // Saves the wheel indexes so a later show of this instance reopens on them.
                    hour = wvHour.getSeletedIndex();
                    min = wvMin.getSeletedIndex();
                    // state is the mode index (0 or 1 here), sent with the displayed hour and
                    // minute labels.
                    listener.onBtnClick(showView, false, state, (String) wvHour.getSeletedItem().toItem(), (String) wvMin.getSeletedItem().toItem());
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
        return R.layout.dialog_start_time_pick;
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


}
