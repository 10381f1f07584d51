/*
 * Bottom sheet that holds one auto-lock mode as an int and lets the user move the highlight among
 * three options before confirming. The caller passes the current mode through show, initView
 * highlights it, each option tap re-runs select, and confirm hands the mode and its label to the
 * SelctListener after the sheet is dismissed. Closing reports only a cancel and leaves the
 * caller's setting untouched.
 */
package com.ixvavia.car.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.widget.QTextView;

/**
 * Bottom sheet for the auto-lock distance: 1 closer, 2 moderate, 3 far away. Confirm reports the
 * chosen mode with its label, which the caller shows as the current setting.
 */
public class AutoLockDialog extends LibraryDialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_sure)
    QTextView tvSure;
    @BindView(R.id.tv_closer)
    QTextView tvCloser;
    @BindView(R.id.tv_secondary)
    QTextView tvSecondary;
    @BindView(R.id.tv_far_away)
    QTextView tvFarAway;

    /**
     * Optional; every callback is guarded by a null check, so a sheet with no listener still
     * dismisses on close or confirm.
     */
    private SelctListener listener;
    /**
     * The highlighted mode; show sets it to the caller's current setting.
     */
    private int selectModel = 2;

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
        return R.layout.dialog_auto_lock;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    /**
     * Runs after show has stored the caller's mode, so the highlight reflects it; opened through
     * the two-argument show, the sheet keeps the previous value, 2 on first use.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        select(selectModel);
    }

    @OnClick({R.id.iv_close, R.id.tv_sure, R.id.tv_closer, R.id.tv_secondary, R.id.tv_far_away})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            // The sheet is dismissed before the listener runs, so the caller sees the sheet
            // closing even if its callback opens something else.
            case R.id.tv_sure:
                dismiss();
                if (listener != null) {
                    listener.onsure(selectModel, getContent(selectModel));
                }
                break;
            case R.id.tv_closer:
                select(1);
                break;
            case R.id.tv_secondary:
                select(2);
                break;
            case R.id.tv_far_away:
                select(3);
                break;
        }
    }

    /**
     * Single choice: only the chosen option stays highlighted.
     */
    private void select(int model) {
        selectModel = model;
        tvCloser.setSelected(model == 1);
        tvSecondary.setSelected(model == 2);
        tvFarAway.setSelected(model == 3);
    }

    /**
     * Maps the mode to its label; any value other than 1 or 3, such as 0 or 7, falls to the
     * default and gets the label of mode 2 while the mode itself is reported unchanged.
     */
    private String getContent(int model) {
        switch (model) {
            case 1:
                return getString(R.string.closer);
            case 3:
                return getString(R.string.far_away);
            case 2:
            default:
                return getString(R.string.secondary);
        }
    }

    /**
     * Must be used instead of the plain show when the current setting should be preselected,
     * because initView reads selectModel only when the view is built.
     */
    public void show(FragmentManager manager, String tag, int selectModel) {
        this.selectModel = selectModel;
        show(manager, tag);
    }

    public void setListener(SelctListener listener) {
        this.listener = listener;
    }

    public interface SelctListener {
        void onsure(int selectModel, String content);

        void onCancel();
    }
}
