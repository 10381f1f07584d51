/*
 * Binds a list of AuthPerson entries to rows that show name, phone and a validity date range. Each
 * row marks some entries with an extra icon and puts a dash line between rows.
 */
package com.ixvavia.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.AuthPerson;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AuthorizationAdapter extends BaseRecyclerAdapter<AuthPerson, BaseRecyclerAdapter.ViewHolder> {
    private Context context;

    public AuthorizationAdapter(List<AuthPerson> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.adapter_authorization;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, int pos, AuthPerson item) {
        TextView name = viewHolder.getView(R.id.tv_name);
        TextView phone = viewHolder.getView(R.id.tv_phone);
        TextView timeValidity = viewHolder.getView(R.id.tv_time_validity);
        ImageView iv_vice_master = viewHolder.getView(R.id.iv_vice_master);

        name.setText(item.getUserName());
        phone.setText(item.getPhone());
        // Start and end times are multiplied by 1000, so they are read as seconds since the epoch;
        // e.g. 86400 becomes 1970-01-02 in UTC (output uses the device time zone). Both dates fill
        // the auth_date format string.
        timeValidity.setText(String.format(context.getResources().getString(R.string.auth_date), new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getStartTime() * 1000L)), new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getEndTime() * 1000L))));
        // The icon is shown only when permission equals 3; any other value hides it.
        iv_vice_master.setVisibility(item.getPermission() == 3 ? View.VISIBLE : View.GONE);
        // The dash line is hidden only on the last row; e.g. with 4 items, positions 0 to 2 show
        // it and position 3 does not.
        viewHolder.getView(R.id.iv_dash_line).setVisibility( pos != getItemCount()-1 ? View.VISIBLE : View.GONE);
    }

}
