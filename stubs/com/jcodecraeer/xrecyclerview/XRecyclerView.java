// Plain replacement for XRecyclerView (not the library itself): a RecyclerView that asks its
// LoadingListener for a refresh or for more rows. It draws no pull header or loading footer:
// refresh() and loadMore() ask, and so does scrolling to the last row. A request is not asked again
// until refreshComplete() / loadMoreComplete() says the last one ended.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Only a LinearLayoutManager, or a subclass such as GridLayoutManager, can trigger onLoadMore by
 * scrolling in this stub; a StaggeredGridLayoutManager never does, unlike the library, which also
 * finds the last row of staggered grids.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingMore;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Style of the pull header's spinner; no header is drawn here.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Style of the loading footer's spinner; no footer is drawn here.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Asks the listener to refresh, as pulling the list down does.
     */
    public void refresh() {
        if (loadingListener != null && !refreshing) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    /**
     * Asks the listener for more rows, as scrolling to the last row does.
     */
    public void loadMore() {
        if (loadingListener != null && !loadingMore && !refreshing) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (getAdapter().getItemCount() > 0
                    && layoutManager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                loadMore();
            }
        }
    }
}
