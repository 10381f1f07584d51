package com.ixvavia.car.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.widget.QTextView;
import com.ixvavia.library.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a province wheel and a city wheel for picking an administrative region. The
 * regions come from R.array.city_pick_data, one "province:city,city,..." entry per province.
 * Confirm reports the province and city positions as ids and the city's name as the address,
 * which the fence screen searches as a district.
 */
public class CityPickDialog extends LibraryDialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_confirm)
    QTextView tvConfirm;
    @BindView(R.id.wv_province)
    WheelView wvProvince;
    @BindView(R.id.wv_city)
    WheelView wvCity;

    private OnBtnClickListener listener;
    /**
     * Built once from the array and kept, so a reopened dialog starts at the last choice.
     */
    private List provinces;
    private List<List> cities;
    private int provinceIndex = 0;
    private int cityIndex = 0;

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_city_pick;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (provinces == null) {
            provinces = new ArrayList();
            cities = new ArrayList<>();
            for (String entry : getResources().getStringArray(R.array.city_pick_data)) {
                String[] parts = entry.split(":");
                provinces.add(new RegionItem(parts[0]));
                List provinceCities = new ArrayList();
                for (String city : parts[1].split(",")) {
                    provinceCities.add(new RegionItem(city));
                }
                cities.add(provinceCities);
            }
        }
        wvProvince.setItems(provinces);
        wvProvince.setSeletion(provinceIndex);
        wvCity.setItems(cities.get(provinceIndex));
        wvCity.setSeletion(cityIndex);
        // A new province shows its own cities, starting from the first.
        wvProvince.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, WheelView.WheelItem item) {
                wvCity.setItems(cities.get(index));
                wvCity.setSeletion(0);
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
            if (listener != null) {
                listener.onBtnClick(true, null, null, null);
            }
        } else if (view.getId() == R.id.tv_confirm) {
            provinceIndex = wvProvince.getSeletedIndex();
            cityIndex = wvCity.getSeletedIndex();
            dismiss();
            if (listener != null) {
                listener.onBtnClick(false, String.valueOf(provinceIndex), String.valueOf(cityIndex),
                        ((RegionItem) cities.get(provinceIndex).get(cityIndex)).toItem());
            }
        }
    }

    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        /**
         * proId, cityId and address are null when cancel is true.
         */
        void onBtnClick(boolean cancel, String proId, String cityId, String address);
    }

    private class RegionItem implements WheelView.WheelItem {

        private String name;

        RegionItem(String name) {
            this.name = name;
        }

        @Override
        public String toItem() {
            return name;
        }
    }
}
