/*
 * Shows a full-width, bottom-anchored dialog with a wheel of temperature labels and reports the
 * picked label through OnBtnClickListener. Call setPosition before the view is built to preselect
 * a wheel index. The first initView builds 32 labels (an off entry, then one per degree), puts
 * them on the wheel and scrolls to that index. Close and confirm both dismiss. Close then reports
 * false with null, and confirm reports true with the selected label.
 */
package com.ixvavia.car.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.widget.QTextView;
import com.ixvavia.library.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TemperatureSelectDialog extends LibraryDialog {

    @BindView(R.id.iv_close)
    ImageView         ivClose;
    @BindView(R.id.tv_confirm)
    QTextView         tvConfirm;
    @BindView(R.id.wv_temperature)
    WheelView         wvTemperature;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    private OnBtnClickListener listener;

    /**
     * The labels are built on the first initView only, and later calls on this instance reuse
     * them.
     */
    private List items;

    private int type     = 0;
    /**
     * This is a wheel index, not a temperature. Index 0 is the off entry and index k shows k - 1
     * degrees, so 21 shows "20℃".
     */
    private int position = 0;

    public void setPosition(int position) {
        this.position = position;
    }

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
        return R.layout.dialog_temperature_select;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The tips line is made visible on every build of the view and is filled from a string
        // resource.
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(getString(R.string.air_conditioner_temp_tips));

        if (items == null) {

            // first entry is "off", then 0℃ to 30℃
            items = new ArrayList<TemperatureItem>();
            // The bound is inclusive, giving 32 entries: i = 0 adds the off entry and i = 31 adds
            // "30℃".
            for (int i = 0; i <= 31; i++) {
                if (i == 0) {
                    items.add(new TemperatureItem("关闭"));
                } else {
                    items.add(new TemperatureItem((i - 1) + "℃"));
                }
            }
        }
        wvTemperature.setItems(items);

        // The index is applied after setItems, because it refers into that list.
        wvTemperature.setSeletion(position);
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {

            dismiss();

            if (listener != null) {
                // Close sends no temperature, only isConfirmed = false.
                listener.onBtnClick(false, null);
            }
        } else if (view.getId() == R.id.tv_confirm) {
            dismiss();

            if (listener != null) {
                // The index is stored so this instance reopens on the same entry. The listener
                // receives the label text, such as "20℃", not a number.
                position = wvTemperature.getSeletedIndex();
                listener.onBtnClick(true, wvTemperature.getSeletedItem().toItem());
            }
        }


    }

    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        /**
         * temperature is the label shown on the wheel, or null when isConfirmed is false.
         */
        public void onBtnClick(boolean isConfirmed, String temperature);
    }


    /**
     * Wraps a display label so WheelView can render it through toItem.
     */
    private class TemperatureItem implements WheelView.WheelItem {

        private String temperature;

        public TemperatureItem(String temperature) {
            this.temperature = temperature;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        @Override
        public String toItem() {
            return temperature;
        }
    }

}
