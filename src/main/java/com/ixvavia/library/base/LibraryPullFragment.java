/*
 * Pull-to-refresh list base that fixes the layout and binds its refresh container and list.
 * Subclasses fill and drive them.
 */
package com.ixvavia.library.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ixvavia.library.R;

/**
 * 下拉刷新列表Fragment的基类：布局为 SwipeRefreshLayout 包着 RecyclerView
 */
public abstract class LibraryPullFragment extends LibraryFragment {

    /**
     * Bound in LibraryFragment.onCreateView, so these fields are usable from initView onward.
     */
    @BindView(R.id.swr_refresh)
    SwipeRefreshLayout swr_refresh;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @Override
    public int getLayoutId() {
        return R.layout.library_pull_fragment;
    }
}
