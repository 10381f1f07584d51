/*
 * Feeds a pager two tabs from a fixed title array, a WarnFragment at position 0 and a
 * SafeTipFragment at position 1, and builds a custom tab view per title. The page count comes from
 * the title array's length, so the titles and the branches in getItem must stay the same size.
 */
package com.ixvavia.car.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvavia.car.R;
import com.ixvavia.car.ui.fragment.SafeTipFragment;
import com.ixvavia.car.ui.fragment.WarnFragment;

public class RecordFragmentAdapter extends FragmentStatePagerAdapter {
    private String[] tabTitles = new String[]{"控制记录", "安全提示"};
    private Context mContext;
    private WarnFragment warnFragment;
    private SafeTipFragment safeTipFragment;

    public RecordFragmentAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment is made on its first request and the same instance is returned afterwards;
        // any position other than 0 or 1 gets null.
        if (position == 0) {
            if (warnFragment == null) {
                warnFragment = new WarnFragment();
            }
            return warnFragment;
        } else if (position == 1) {
            if (safeTipFragment == null) {
                safeTipFragment = new SafeTipFragment();
            }
            return safeTipFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position) {
        // The view is inflated with no parent, so it comes back detached for the caller to attach.
        View v = LayoutInflater.from(mContext).inflate(R.layout.red_dot_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_tab_title);
        tv.setText(tabTitles[position]);
        return v;
    }
}
