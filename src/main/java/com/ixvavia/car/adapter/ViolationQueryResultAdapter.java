/*
 * Shows each traffic violation record as one row of a recycler list: its title, fine, point
 * deduction, time, place and whether it is paid. The list goes to the base adapter, and for each
 * item bindItem fills the views of the item_violation_result layout. The stored context is used
 * only to look up the label strings that go before each value.
 */
package com.ixvavia.car.adapter;

import android.content.Context;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.ViolationDetail;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

/**
 * 违章查询结果列表
 */
public class ViolationQueryResultAdapter extends BaseRecyclerAdapter<ViolationDetail, BaseRecyclerAdapter.ViewHolder> {

    private Context context;

    public ViolationQueryResultAdapter(Context context, List<ViolationDetail> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolder holder, int position, ViolationDetail item) {
        QTextView tvTitle = (QTextView) holder.getView(R.id.tv_title);
        QTextView tvMoney = (QTextView) holder.getView(R.id.tv_money);
        QTextView tvPoint = (QTextView) holder.getView(R.id.tv_point);
        QTextView tvStatus = (QTextView) holder.getView(R.id.tv_status);
        QTextView tvTime = (QTextView) holder.getView(R.id.tv_time);
        QTextView tvAddr = (QTextView) holder.getView(R.id.tv_addr);

        tvTitle.setText(item.getAct());

        tvMoney.setText(context.getString(R.string.fine_semicolon) + item.getMoney());
        tvPoint.setText(context.getString(R.string.deduction_semicolon) + item.getFen());
        // The date appears in its own toString form, with no formatting applied.
        tvTime.setText(context.getString(R.string.time_semicolon) + item.getDate().toString());
        // City and area are joined with no separator, so "X" and "Y" show as "XY" after the place
        // label.
        tvAddr.setText(context.getString(R.string.place_semicolon) + item.getWzcity() + item.getArea());
        // Only a handled value of exactly "0" counts as unpaid. It selects the status view, which
        // can change its styling, and picks the un_pay text. Any other value, including null or
        // "1", clears the selection and shows payed.
        tvStatus.setSelected("0".equals(item.getHandled()));
        if ("0".equals(item.getHandled())) {
            tvStatus.setText(R.string.un_pay);
        } else {
            tvStatus.setText(R.string.payed);
        }

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.item_violation_result;
    }

}
