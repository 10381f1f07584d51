/*
 * Backs an AdapterView list of found Bluetooth devices, each row showing name, mac and signal
 * value with a signal-strength icon. Devices are added singly, removed, or replaced as a whole,
 * and each change refreshes the list at once. Rows reuse their views through a holder kept in the
 * view's tag, and taps go to the listener set through setOnDeviceClickItemListener.
 */
package com.ixvavia.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvavia.car.R;
import com.ixvavia.car.bean.MyBlueToothDevice;

import java.util.ArrayList;
import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {
    private List<MyBlueToothDevice> datas = new ArrayList<>();
    private Context mContext;
    private OnDeviceClickItemListener onDeviceClickItemListener;

    public SearchDeviceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public SearchDeviceAdapter(List<MyBlueToothDevice> datas, Context mContext) {
        this.mContext = mContext;
        // A null or empty list leaves the adapter empty.
        if (datas != null && datas.size() > 0) {
            this.datas.clear();

            this.datas.addAll(datas);
        }
    }

    public List<MyBlueToothDevice> getDatas() {
        return datas;
    }

    public void addDevice(MyBlueToothDevice device) {
        this.datas.add(device);
        notifyDataSetChanged();
    }

    public void delDevice(MyBlueToothDevice device) {
        // List.remove uses the device's equals, so only the first entry equal to the argument is
        // removed.
        datas.remove(device);
        notifyDataSetChanged();
    }


    public void addDevices(List<MyBlueToothDevice> datas) {
        // Clearing first makes the given list replace the contents rather than extend them; its
        // entries are copied into the adapter's own list.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (datas.size() == 0) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored in the tag; a recycled row reads the holder
        // back from the tag instead.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_blue_device_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyBlueToothDevice device = datas.get(position);

        String name = TextUtils.isEmpty(device.getName()) ? "" : device.getName().trim();

        // A device named "Key" with rssi -60 shows "Key ", then its mac, then "-60"; an empty name
        // leaves just the leading space.
        viewHolder.tvName.setText(name + " " + device.getMac() + device.getRssi());

        int rssi = device.getRssi();
        // A value of 0 is shown as weak, like any value at or below -90; for example, -80 gives
        // the middle icon and -50 the strong one.
        if (rssi <= -90 || rssi == 0) {
            viewHolder.ivSignal.setImageResource(R.drawable.ble_signal_weak);
        } else if (rssi <= -70) {
            viewHolder.ivSignal.setImageResource(R.drawable.ble_signal_middle);
        } else {
            viewHolder.ivSignal.setImageResource(R.drawable.ble_signal_strong);
        }

        // The listener field is read when the tap happens, so setting it later still reaches rows
        // already shown.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeviceClickItemListener != null) {
                    onDeviceClickItemListener.onClick(position, device);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_signal)
        ImageView ivSignal;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnDeviceClickItemListener(OnDeviceClickItemListener onDeviceClickItemListener) {
        this.onDeviceClickItemListener = onDeviceClickItemListener;
    }

    public interface OnDeviceClickItemListener {
        void onClick(int poition, MyBlueToothDevice device);
    }
}
