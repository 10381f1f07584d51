/*
 * Generic RecyclerView adapter over a list that the caller passes in. Subclasses supply one row
 * layout through getLayoutId2 and fill each row in bindItem. The base class inflates the rows,
 * counts the items and attaches the optional click and long-click listeners while binding. Because
 * the listeners are attached only during onBindViewHolder, set them before the rows are bound.
 * ViewHolder caches child views by id.
 */
package com.ixvavia.library.recycler;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends BaseRecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * Held by reference, not copied, so the caller's later edits show up once the adapter is
     * notified. Null counts as zero items.
     */
    protected List<T> data;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    /**
     * Called last in each bind, with the item at the bound position.
     */
    protected abstract void bindItem(V holder, int position, T item);

    @LayoutRes
    protected abstract int getLayoutId2();

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int viewType);
    }

    //长按事件
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, int viewType);
    }

    //获取集合
    public List<T> getData() {
        return data;
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always builds a plain ViewHolder and casts it to V unchecked, so subclasses should use
        // ViewHolder itself as V.
        return (V) ViewHolder.createViewHolder(parent.getContext(), getLayoutId2(), parent, false);
    }

    @Override
    public void onBindViewHolder(final V holder, final int position) {
        // Listeners are set again on every bind, replacing any left on a recycled view.
        if (onItemLongClickListener != null) {
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position is read when the click happens, not captured at bind time,
                    // because rows can move after binding. NO_POSITION skips the callback, and a
                    // long press then stays unconsumed.
                    int adapterPosition = holder.getAdapterPosition();
                    return adapterPosition != RecyclerView.NO_POSITION
                            && onItemLongClickListener.onItemLongClick(view, adapterPosition, holder.getItemViewType());
                }
            });
        }
        if (onItemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(view, adapterPosition, holder.getItemViewType());
                    }
                }
            });
        }
        // Reached only when getItemCount is above zero, which means data is non-null.
        bindItem(holder, position, data.get(position));
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(@NonNull OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(@NonNull OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private SparseArray<View> views;

        public static ViewHolder createViewHolder(Context context, @LayoutRes int layoutId, ViewGroup parent, boolean attachToRoot) {
            // The parent supplies layout params, while attachToRoot stays false from
            // onCreateViewHolder because RecyclerView attaches the row itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot));
        }

        public ViewHolder(View view) {
            super(view);
            mItemView = view;
            views = new SparseArray<>();
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(@IdRes int viewId) {
            // A null from findViewById is stored too, but get returns null for it again, so that
            // lookup repeats on every call.
            View view = views.get(viewId);
            if (view == null) {
                view = mItemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        public View getItemView() {
            return mItemView;
        }
    }
}
