/*
 * Shows the user's cars as ListView rows and reports a tapped row to an OnDeviceSelectListener.
 * The adapter owns a private copy of the car list. The constructor fills it, and refresh replaces
 * it and tells the ListView to redraw. getView recycles rows through a ViewHolder kept as the view
 * tag. The listener may be set or replaced at any time, because each tap reads the field when it
 * happens.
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
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for the car switch pop-up: one row per car, the current car marked selected.
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * Never null: a null list passed to the constructor or to refresh leaves it empty, so getCount
     * then returns 0.
     */
    private List<UserCar> datas = new ArrayList<>();
    private Context mContext;
    private OnDeviceSelectListener onDeviceSelectListener;

    /**
     * The cars are copied in, so the caller may clear its list afterwards.
     */
    public DeviceListAdapter(Context mContext, List<UserCar> datas) {
        this.mContext = mContext;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Replaces the rows with a copy of the given cars.
     */
    public void refresh(List<UserCar> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids are not stable across a refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; the new row stores its holder as
        // the tag, so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_device_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UserCar userCar = datas.get(position);
        // A null name shows as empty text and other names are trimmed, so " Car A " shows as "Car
        // A". In the selection test that follows, MACs compare ignoring case, so ab:cd matches
        // AB:CD, and a car without a MAC is never marked.
        viewHolder.tvDeviceName.setText(userCar.getName() == null ? "" : userCar.getName().trim());
        // The car whose MAC is the session's latest device is the one currently selected.
        viewHolder.tvDeviceName.setSelected(userCar.getMac() != null
                && userCar.getMac().equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac()));

        // A new listener is set on every bind, so a recycled row reports the position and car it
        // shows now, not the ones it first showed.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeviceSelectListener != null) {
                    onDeviceSelectListener.onSelect(position, userCar);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener onDeviceSelectListener) {
        this.onDeviceSelectListener = onDeviceSelectListener;
    }

    public interface OnDeviceSelectListener {
        void onSelect(int position, UserCar userCar);
    }
}
