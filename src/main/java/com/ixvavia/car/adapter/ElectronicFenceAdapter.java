/*
 * Lists fence entries in a RecyclerView where each entry chooses its own row type. Title rows show
 * only a name; normal rows show a name and an open or closed state. getItemViewType reads the type
 * from the entry, onCreateViewHolder inflates the matching layout, and bindItem fills the row by
 * that same type.
 */
package com.ixvavia.car.adapter;

import android.view.ViewGroup;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.Rail;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class ElectronicFenceAdapter extends BaseRecyclerAdapter<Rail, BaseRecyclerAdapter.ViewHolder> {
    public final static int VIEW_TYPE_NORMAL = 0;
    public final static int VIEW_TYPE_TITLE = 1;

    public ElectronicFenceAdapter(List<Rail> data) {
        super(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than the two constants gets no holder here, so entries must report 0
        // or 1.
        if (viewType == VIEW_TYPE_NORMAL) {
            return ViewHolder.createViewHolder(parent.getContext(), getLayoutId2(), parent, false);
        } else if (viewType == VIEW_TYPE_TITLE) {
            return ViewHolder.createViewHolder(parent.getContext(), R.layout.adapter_fence_title, parent, false);
        }
        return null;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, Rail rail) {
        if (holder.getItemViewType() == VIEW_TYPE_TITLE) {
            QTextView title = holder.getView(R.id.tv_title);
            title.setText(rail.getName());
        } else if (holder.getItemViewType() == VIEW_TYPE_NORMAL) {
            QTextView name = holder.getView(R.id.tv_name);
            QTextView state = holder.getView(R.id.tv_state);
            name.setText(rail.getName());
            // Status 1 shows the open text; any other value shows the closed text.
            state.setText(rail.getStatus() == 1 ? R.string.open_on : R.string.closed);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.adapter_fence;
    }
}
