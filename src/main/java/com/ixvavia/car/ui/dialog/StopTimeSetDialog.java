/*
 * Shows a full-width, bottom-anchored dialog for choosing a stop time of 10, 20 or 30 minutes and
 * reports the choice through OnSetListener. The caller seeds the choice with show(manager, tag,
 * defaultMin), and initView highlights the matching option. Clicking an option rewrites defaultMin
 * and moves the highlight. Sure dismisses and passes the current defaultMin to onSure, and tearing
 * down the view sends onCancel to the same listener.
 */
package com.ixvavia.car.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.widget.QTextView;

public class StopTimeSetDialog extends LibraryDialog {

    @BindView(R.id.tv_title)
    QTextView    tvTitle;
    @BindView(R.id.tv_10_min)
    QTextView    tv10Min;
    @BindView(R.id.tv_20_min)
    QTextView    tv20Min;
    @BindView(R.id.tv_30_min)
    QTextView    tv30Min;
    @BindView(R.id.tv_sure)
    QTextView    tvSure;


    private OnSetListener onSetListener;
    /**
     * Holds the chosen minutes. It stays 20 unless the three-argument show or an option click
     * changes it.
     */
    private int           defaultMin = 20;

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
        return R.layout.dialog_stop_time_set;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sure dismisses first and then reports defaultMin, even if no option was clicked since
        // the dialog opened.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSetListener != null) onSetListener.onSure(defaultMin);
            }
        });

        // Only 10, 20 and 30 get a highlight. For example, show(manager, tag, 15) leaves all three
        // options unselected, but Sure still reports 15.
        switch (defaultMin) {
            case 10:
                tv10Min.setSelected(true);
                break;
            case 20:
                tv20Min.setSelected(true);
                break;
            case 30:
                tv30Min.setSelected(true);
                break;

        }

    }



    @OnClick({R.id.tv_10_min, R.id.tv_20_min, R.id.tv_30_min})
    public void onClick(View view) {
        // Clearing all three options first means only the option set in the switch stays selected.
        reset();
        switch (view.getId()) {
            case R.id.tv_10_min:
                defaultMin = 10;
                tv10Min.setSelected(true);
                break;
            case R.id.tv_20_min:
                defaultMin = 20;
                tv20Min.setSelected(true);
                break;
            case R.id.tv_30_min:
                defaultMin = 30;
                tv30Min.setSelected(true);
                break;

        }

    }

    private void reset() {
        tv10Min.setSelected(false);
        tv20Min.setSelected(false);
        tv30Min.setSelected(false);
    }



    public void show(FragmentManager manager, String tag, int defaultMin) {
        // The value is stored before showing so that the highlight set in initView reflects it.
        this.defaultMin = defaultMin;
        show(manager, tag);
    }

    /**
     * onSure receives the minutes confirmed with Sure, and onCancel is sent from onDestroyView.
     * This class never calls onSelect.
     */
    public interface OnSetListener {
        public void onSure(int min);

        public void onSelect(int min);

        public void onCancel();
    }

    public OnSetListener getOnSetListener() {
        return onSetListener;
    }

    public void setOnSetListener(OnSetListener onSetListener) {
        this.onSetListener = onSetListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This runs whenever the view is destroyed, so the listener gets onCancel whether or not
        // Sure was pressed first.
        if (onSetListener != null) {
            onSetListener.onCancel();
        }

    }
}
