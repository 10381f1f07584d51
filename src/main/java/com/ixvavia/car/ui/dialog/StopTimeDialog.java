/*
 * A bottom sheet offering three auto-stop choices, where index 1, 2 and 3 map to the 10, 20 and 30
 * minute labels. The caller picks the starting choice through show(fm, tag, index), and initView
 * highlights it. Tapping an option moves the single highlight. Confirm sends the index and its
 * label to SelctListener, then dismisses. onCancel is called whenever the dialog's view is torn
 * down.
 */
package com.ixvavia.car.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.widget.QTextView;

/**
 * 自动停止时间选择（10/20/30分钟）
 */

public class StopTimeDialog extends LibraryDialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_sure)
    QTextView tvSure;
    @BindView(R.id.tv_one)
    QTextView tvOne;
    @BindView(R.id.tv_two)
    QTextView tvTwo;
    @BindView(R.id.tv_three)
    QTextView tvThree;

    /**
     * Valid values are 1 to 3, and the default is 2. Any other value highlights nothing and sends
     * an empty label on confirm.
     */
    private int index = 2;

    public SelctListener listener;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Highlights the option matching the index set through show, before the user taps
        // anything.
        switch (index) {
            case 1:
                tvOne.setSelected(true);
                break;
            case 2:

                tvTwo.setSelected(true);
                break;
            case 3:
                tvThree.setSelected(true);
                break;
        }
    }

    @OnClick({R.id.tv_sure, R.id.tv_one, R.id.iv_close, R.id.tv_three, R.id.tv_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_one:
                // Clearing all three first keeps exactly one option highlighted.
                reset();
                index = 1;
                tvOne.setSelected(true);
                break;
            case R.id.tv_two:
                reset();
                index = 2;
                tvTwo.setSelected(true);
                break;
            case R.id.tv_three:
                reset();
                index = 3;
                tvThree.setSelected(true);
                break;
            case R.id.tv_sure:
                if (listener != null) {
                    // The label stays empty unless index is 1, 2 or 3; for example, index 3 sends
                    // "30分钟".
                    String content = "";
                    if (index == 1) {
                        content = "10分钟";
                    } else if (index == 2) {
                        content = "20分钟(推荐)";
                    } else if (index == 3) {
                        content = "30分钟";
                    }
                    listener.onsure(index, content);
                }
                // Dismisses after notifying, and also when no listener is set.
                dismiss();
                break;
        }

    }

    private void reset() {
        tvOne.setSelected(false);
        tvTwo.setSelected(false);
        tvThree.setSelected(false);
    }


    public void show(FragmentManager fm, String tag, int index) {
        // Set before show, so that initView reads the new index when the view is built.
        this.index = index;
        show(fm, tag);
    }

    public void setListener(SelctListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs on every teardown, including after confirm and after close. After confirm, a
        // listener therefore receives onsure and later onCancel.
        if (listener != null) {
            listener.onCancel();
        }
    }


    public interface SelctListener {
        void onCancel();
        void onsure(int index, String content);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.auto_stop_time_dialog_set;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }
}
