/*
 * Binds each log entry into an item_record row, putting its text and creation time into two text
 * views exactly as the strings hold them. The base adapter supplies the holder and the list; this
 * class only names the layout through getLayoutId2 and fills one row in bindItem.
 */
package com.ixvavia.car.adapter;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.RecordBean;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

/**
 * Control and alarm record rows: what happened and when. The list passed in is kept, so the
 * fragments refresh it in place and call notifyDataSetChanged.
 */
public class RecordAdapter extends BaseRecyclerAdapter<RecordBean.LogBean, BaseRecyclerAdapter.ViewHolder> {

    public RecordAdapter(List<RecordBean.LogBean> data) {
        super(data);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, RecordBean.LogBean item) {
        QTextView logInfo = holder.getView(R.id.tv_log_info);
        QTextView logTime = holder.getView(R.id.tv_log_time);
        logInfo.setText(item.getLogInfo());
        logTime.setText(item.getCreateTime());
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.item_record;
    }
}
