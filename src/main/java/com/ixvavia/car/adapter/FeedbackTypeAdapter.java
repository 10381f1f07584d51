/*
 * Shows feedback type names as a stacked list whose rows take their background from their position
 * in it.
 */
package com.ixvavia.car.adapter;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.FeedbackScenes;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

public class FeedbackTypeAdapter extends BaseRecyclerAdapter<FeedbackScenes, BaseRecyclerAdapter.ViewHolder> {
    public FeedbackTypeAdapter(List<FeedbackScenes> data) {
        super(data);
    }


    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolder holder, int position, FeedbackScenes item) {
        QTextView type = holder.getView(R.id.tv_type);
        // A single row gets the fully rounded shape. With several rows, the first and last get the
        // top and bottom shapes and middle ones a plain colour; for three rows, positions 0, 1 and
        // 2 get top, plain and bottom.
        if (getItemCount() == 1) {
            type.setBackgroundResource(R.drawable.shape_mine_item_radius_bg);
        } else {
            if (position == 0) {
                type.setBackgroundResource(R.drawable.shape_logintop_bg);
            } else if (position == getItemCount()-1){
                type.setBackgroundResource(R.drawable.shape_mine_item_radius_bottom_bg);
            }else {
                type.setBackgroundColor(0x333A394A);
            }
        }

        type.setText(item.getName());
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.item_feedback_type;
    }
}
