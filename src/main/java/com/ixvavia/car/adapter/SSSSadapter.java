/*
 * Lists store search results in a ListView and passes a tapped result to the OnSSSSSelectListener.
 * The constructor copies the results once, and no method here changes the list afterwards. getView
 * reuses row views through a ViewHolder kept in the view tag and rebinds the click handler on
 * every call.
 */
package com.ixvavia.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.SSSSBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for 4S store search results; a tap reports the chosen store.
 */
public class SSSSadapter extends BaseAdapter {
    /**
     * Never null: a null list passed to the constructor leaves it empty, so getCount returns 0.
     */
    private List<SSSSBean.ResultListBean> datas = new ArrayList<>();
    private Context mContext;
    private OnSSSSSelectListener onSSSSSelectListener;

    public SSSSadapter(Context mContext, List<SSSSBean.ResultListBean> datas) {
        this.mContext = mContext;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent; its holder goes into the tag so that recycled
            // rows skip the view lookups.
            convertView = View.inflate(mContext, R.layout.item_ssss, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SSSSBean.ResultListBean resultListBean = datas.get(position);
        viewHolder.tvSsssName.setText(resultListBean.getName());
        // Rebound on every call, so a recycled row reports the position and result it shows now. A
        // tap with no listener set does nothing.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSSSSSelectListener != null) {
                    onSSSSSelectListener.onSelect(position, resultListBean);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_ssss_name)
        TextView tvSsssName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnSSSSSelectListener(OnSSSSSelectListener onSSSSSelectListener) {
        this.onSSSSSelectListener = onSSSSSelectListener;
    }

    public interface OnSSSSSelectListener {
        void onSelect(int position, SSSSBean.ResultListBean resultListBean);
    }
}
