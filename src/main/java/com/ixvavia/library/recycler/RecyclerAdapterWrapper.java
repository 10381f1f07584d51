/*
 * Wraps another RecyclerView adapter and can add a load-more footer as the last row. Positions
 * below the inner count go to the wrapped adapter. In grid mode with the footer shown, filler
 * positions complete the last partial row so the footer starts a new row, and those fillers are
 * bound invisible. The wrapper keeps the latest footer holder, so setLoadItemState can change its
 * text and progress bar without a rebind.
 */
package com.ixvavia.library.recycler;

import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavia.library.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecyclerAdapterWrapper extends RecyclerView.Adapter {

    /**
     * Its view types must never equal VIEW_TYPE, because that value always creates a footer
     * holder.
     */
    private RecyclerView.Adapter mAdapter;
    private WrapperHolder wrapperHolder;

    public static final int ADAPTER_VIEW_TYPE_LINEAR = 1;
    public static final int ADAPTER_VIEW_TYPE_GRID = 2;

    private int adapterType = ADAPTER_VIEW_TYPE_LINEAR;
    /**
     * Must be above zero before the footer is shown in grid mode, since getItemCount takes the
     * item count modulo this value.
     */
    private int mSpanCount;
    private boolean isShowLoadMore = false;
    private boolean isLoadComplete = false;

    @ColorInt
    private int textColor = 0xFF333333;
    @ColorInt
    private int bgColor = 0xFFFFFFFF;
    private static final int VIEW_TYPE = 0x1FFFFFFF;

    public RecyclerAdapterWrapper(RecyclerView.Adapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    //内容
    private static final String TEXT_LOADING = "上拉加载更多";
    private static final String TEXT_LOADING_COMPLETE = "已全部加载完毕";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ADAPTER_VIEW_TYPE_LINEAR, ADAPTER_VIEW_TYPE_GRID})
    public @interface AdapterType {
    }

    /**
     * 设置 Adapter 类型
     *
     * @param adapterType wrappedAdapter 类型，线性或者网格（默认线性）
     */
    public void setAdapterType(@AdapterType int adapterType) {
        if (this.adapterType != adapterType) {
            this.adapterType = adapterType;
        }
    }

    /**
     * 设置网格列数，在 AdapterType 为 ADAPTER_VIEW_TYPE_GRID 时生效
     *
     * @param spanCount 网格列数
     */
    public void setSpanCount(int spanCount) {
        if (this.mSpanCount != spanCount) {
            this.mSpanCount = spanCount;
        }
    }

    /**
     * Unlike setLoadItemVisibility, this does not notify the RecyclerView, so the caller must
     * refresh it. The same holds for the other setters above.
     */
    public void setShowLoadMore(boolean showLoadMore) {
        if (this.isShowLoadMore != showLoadMore)
            this.isShowLoadMore = showLoadMore;
    }

    /**
     * Only decides the footer text the next time the footer is bound.
     */
    public void setLoadComplete(boolean loadComplete) {
        if (this.isLoadComplete != loadComplete)
            this.isLoadComplete = loadComplete;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isLoadComplete() {
        return isLoadComplete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE) {
            // A new footer holder is created on each request and the latest one is kept, so the
            // state methods below can reach it directly.
            wrapperHolder = new WrapperHolder(View.inflate(parent.getContext(), R.layout.layout_load_more, null));
            return wrapperHolder;
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Whenever the footer is shown it is the last position, in both modes. Its colors and its
        // text (chosen from isLoadComplete) are applied again on every bind.
        if (isShowLoadMore && position == getItemCount() - 1) {
            wrapperHolder = (WrapperHolder) holder;
            wrapperHolder.tv_text.setTextColor(getTextColor());
            wrapperHolder.rl_body.setBackgroundColor(getBgColor());
            if (isLoadComplete) {
                wrapperHolder.setText(TEXT_LOADING_COMPLETE);
            } else {
                wrapperHolder.setText(TEXT_LOADING);
            }
        } else if (position < mAdapter.getItemCount()) {
            // Set back to VISIBLE because a recycled holder may previously have served as a hidden
            // filler.
            holder.itemView.setVisibility(View.VISIBLE);
            mAdapter.onBindViewHolder(holder, position);
        } else {
            // Filler positions lie between the inner items and the footer. INVISIBLE keeps the
            // space they take up in the grid.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the footer test in onBindViewHolder, so that the cast there always receives a
        // WrapperHolder.
        if (isShowLoadMore && position == getItemCount() - 1)
            return VIEW_TYPE;
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (adapterType == ADAPTER_VIEW_TYPE_LINEAR) {
            // For example, 5 items with the footer shown give 6 rows.
            return isShowLoadMore ? mAdapter.getItemCount() + 1 : mAdapter.getItemCount();
        } else {
            if (!isShowLoadMore) {
                return mAdapter.getItemCount();
            }
            //最后一行不满时，补齐空位
            int altogetherCount = mAdapter.getItemCount() % mSpanCount;
            // With mSpanCount 3, 7 items leave a remainder of 1, so the count is 7 + 1 + 2 = 10.
            // That gives fillers at 7 and 8 and the footer at 9. With 6 items the count is 7.
            return altogetherCount == 0 //最后一行是否已填满
                    ? mAdapter.getItemCount() + 1 //不用补齐
                    : mAdapter.getItemCount() + 1 + (mSpanCount - altogetherCount);
        }
    }

    /**
     * 加载更多显示状态
     */
    public void setLoadItemVisibility(boolean show) {
        // Notifies only on a real change, since showing or hiding the footer changes the count and
        // the last position.
        if (isShowLoadMore != show) {
            isShowLoadMore = show;
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多显示状态
     *
     * @param loading true 正在加载中；false 停止加载了
     */
    public void setLoadItemState(boolean loading) {
        // Acts on the footer holder that was created or bound most recently. Nothing is stored, so
        // a later bind sets the text again from isLoadComplete.
        if (isShowLoadMore && wrapperHolder != null) {
            if (loading) {
                // The text is cleared while loading so that only the progress bar shows.
                wrapperHolder.setText("");
                wrapperHolder.setProgressVisible(true);
            } else {
                wrapperHolder.setText(TEXT_LOADING);
                wrapperHolder.setProgressVisible(false);
            }
        }
    }

    /**
     * Looks up its three views once from layout_load_more, and the wrapper reuses them for each
     * footer update.
     */
    class WrapperHolder extends RecyclerView.ViewHolder {

        public TextView tv_text;
        public RelativeLayout rl_body;
        public ProgressBar progressBar;

        public WrapperHolder(View itemView) {
            super(itemView);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            rl_body = (RelativeLayout) itemView.findViewById(R.id.rl_body);
        }

        void setText(CharSequence text) {
            tv_text.setText(text);
        }

        void setProgressVisible(boolean visible) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
