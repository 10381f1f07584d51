/*
 * Records screen with a ViewPager and a row of tabs built at run time. initView sets the title,
 * attaches RecordFragmentAdapter and adds one tab view per adapter page to llTab. Clicking a tab
 * moves the pager, and a page change highlights the matching tab. The back icon finishes the
 * activity.
 */
package com.ixvavia.car.ui.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.adapter.RecordFragmentAdapter;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.widget.QTextView;

/**
 * Records screen with two pages, control records and safety tips, switched by the tab row or by
 * swiping.
 */
public class OptionRecordActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.vp_record)
    ViewPager vpRecord;

    private RecordFragmentAdapter recordFragmentAdapter;

    /**
     * Starts this screen from any activity; no extras are passed.
     */
    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, OptionRecordActivity.class));
    }

    @Override
    public int getLayoutId() {
        // The base LibraryActivity uses this layout; the @BindView fields refer to ids in it.
        return R.layout.activity_option_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.option_record_title);
        recordFragmentAdapter = new RecordFragmentAdapter(getSupportFragmentManager(), this);
        vpRecord.setAdapter(recordFragmentAdapter);
        // One tab view per page, each taking an equal share of the row.
        for (int i = 0; i < recordFragmentAdapter.getCount(); i++) {
            // A final copy of i, because each click listener must remember its own page index.
            final int position = i;
            View tab = recordFragmentAdapter.getTabView(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpRecord.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly; with two pages each tab gets half.
            llTab.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Both swipes and tab clicks (through setCurrentItem) arrive here, so this listener is the
        // only place that updates the tab highlight.
        vpRecord.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener does not fire for the page shown first, so the first tab is highlighted
        // here.
        selectTab(0);
    }

    /**
     * Marks only the child at position as selected; a position outside the row leaves no tab
     * selected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < llTab.getChildCount(); i++) {
            llTab.getChildAt(i).setSelected(i == position);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // The back icon closes the screen without returning a result.
        finish();
    }
}
