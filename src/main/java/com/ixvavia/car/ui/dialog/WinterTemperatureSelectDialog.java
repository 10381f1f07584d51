/*
 * Shows a full-width, bottom-anchored wheel of 11 temperature labels, from 5 to 15 degrees, and
 * reports the picked label through OnBtnClickListener. It uses the same layout as
 * TemperatureSelectDialog but does not touch the tips line. The first initView builds the labels,
 * sets them on the wheel and scrolls to position. position starts at 0 and changes only when a
 * confirm stores the wheel index. Close and confirm both dismiss, then report null or the selected
 * label.
 */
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

public class WinterTemperatureSelectDialog extends LibraryDialog {

    @BindView(R.id.iv_close)
    ImageView         ivClose;
    @BindView(R.id.tv_confirm)
    QTextView         tvConfirm;
    @BindView(R.id.wv_temperature)
    WheelView         wvTemperature;

    private OnBtnClickListener listener;

    /**
     * The labels are built on the first initView only and reused on later builds of this instance.
     */
    private List items;

    private int type     = 0;
    /**
     * This is a wheel index, where index k shows k + 5 degrees. For example, 3 shows "8℃".
     */
    private int position = 0;

    @Override
    public void initView(Bundle savedInstanceState) {


        if (items == null) {

            items = new ArrayList<TemperatureItem>();
            // The bounds are inclusive, so the wheel runs from "5℃" at index 0 to "15℃" at index
            // 10.
            for (int i = 5; i <= 15; i++) {
                items.add(new TemperatureItem(i + "℃"));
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
                // Close reports false with no temperature.
                listener.onBtnClick(false, null);
            }
        } else if (view.getId() == R.id.tv_confirm) {
            dismiss();

            if (listener != null) {
                // The index is stored so this instance reopens on the same entry. The listener
                // receives the label, such as "8℃".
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
         * temperature is the wheel label, or null when isConfirmed is false.
         */
        public void onBtnClick(boolean isConfirmed, String temperature);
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
