/*
 * Shows a list of weekday names where each row toggles one day on or off, and hands the selection
 * back to the activity that started it. The caller passes an int array through startAct, with one
 * slot per weekday, where 1 means selected. initView reads that array and builds the list. Each
 * tap flips a slot and sets the activity result with the whole array. The array is shared between
 * the activity and its inner adapter.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.Arrays;
import java.util.List;

public class FrequencySelectActivity extends LibraryActivity {
    public static final String EXTRAS_FREQUENCY_SET = "extras_frequency_set";

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.rv_weekday)
    RecyclerView rvWeekday;
    private int[] selectPosition;


    /**
     * The extra key "time" must match the key read in initView and the one written in
     * onSaveInstanceState. The array needs at least as many slots as there are weekday strings,
     * because bindItem indexes it by row position.
     */
    public static void startAct(Activity activity, int requestCode, int[] chooseTime) {
        Intent intent = new Intent(activity, FrequencySelectActivity.class);
        intent.putExtra("time", chooseTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_frequency_select;
    }


    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        // Only the back button is wired to this handler, so it just closes the screen; the result
        // is whatever the last toggle set.
        int itemId = v.getId();
        if (itemId == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        selectPosition = getIntent().getIntArrayExtra("time");
        // The saved array is used only when the intent carried none.
        if (savedInstanceState != null && selectPosition == null) {
            selectPosition = savedInstanceState.getIntArray("time");
        }
        tvTitle.setText(R.string.start_timing);
        rvWeekday.setLayoutManager(new LinearLayoutManager(this));
        rvWeekday.setAdapter(new FrequencyAdapter(Arrays.asList(getResources().getStringArray(R.array.weekday))));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putIntArray("time", selectPosition);
    }

    /**
     * Binds each weekday string to a row, reading and writing the enclosing activity's
     * selectPosition by row index.
     */
    class FrequencyAdapter extends BaseRecyclerAdapter<String, BaseRecyclerAdapter.ViewHolder> {

        public FrequencyAdapter(List<String> list) {
            super(list);
        }

        @Override
        protected void bindItem(ViewHolder holder, final int position, String data) {
            TextView tvWeek = (TextView) holder.getView(R.id.tv_week);
            // Position 0 is checked first, so a one-item list gets the top background. With n
            // items, index n-1 gets the bottom shape and every row between gets a flat color.
            if (position == 0) {
                tvWeek.setBackgroundResource(R.drawable.shape_logintop_bg);
            } else if (position == getItemCount() - 1) {
                tvWeek.setBackgroundResource(R.drawable.shape_mine_item_radius_bottom_bg);
            } else {
                tvWeek.setBackgroundColor(getResources().getColor(R.color.mine_item_bg));
            }
            tvWeek.setText(data);
            // Only the value 1 shows as selected; any other value shows as unselected.
            tvWeek.setSelected(selectPosition[position] == 1);
            tvWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle the day and report the whole selection back
                    selectPosition[position] = selectPosition[position] == 0 ? 1 : 0;
                    v.setSelected(selectPosition[position] == 1);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRAS_FREQUENCY_SET, selectPosition);
                    // The result is set again on each tap, so finishing at any point returns
                    // RESULT_OK with the latest array. If the user never taps, no result is set
                    // and the caller sees the default cancel result.
                    setResult(RESULT_OK, intent);
                }
            });
        }

        @Override
        protected int getLayoutId2() {
            return R.layout.adapter_frequency;
        }
    }
}
