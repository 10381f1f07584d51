/*
 * Shows a full-width, bottom-anchored dialog of seven toggle buttons backed by an int array with
 * one 0-or-1 flag per button. show copies the caller's array into the dialog, initView sets each
 * button's selected state from it, and each button click flips one flag and its highlight. Sure
 * sends the flags to SelctListener.onsure and then dismisses, while close only dismisses. Tearing
 * down the view sends onCancel to the same listener.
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

public class WeekSelectDialog extends LibraryDialog {

    @BindView(R.id.iv_close)   ImageView ivClose;
    @BindView(R.id.tv_sure)   QTextView tvSure;
    @BindView(R.id.tv_one)   QTextView tvOne;
    @BindView(R.id.tv_two)   QTextView tvTwo;
    @BindView(R.id.tv_three)   QTextView tvThree;
    @BindView(R.id.tv_four)   QTextView tvFour;
    @BindView(R.id.tv_five)   QTextView tvFive;
    @BindView(R.id.tv_six)   QTextView tvSix;
    @BindView(R.id.tv_seven)   QTextView tvSeven;

    /**
     * Holds one flag per button, where 1 means selected. Index 0 backs tvOne and index 6 backs
     * tvSeven. All flags are off unless the three-argument show supplies an array.
     */
    private int[] arr=new int[]{0,0,0,0,0,0,0};
    private boolean[] click=new boolean[]{false,false,false,false,false,false,false};


    /**
     * Receives onsure from Sure and onCancel from onDestroyView. It can be assigned directly or
     * through setListener.
     */
    public SelctListener listener;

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
        return R.layout.week_select_dialog_layout;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Indexes 0 through 6 are read below, so a non-empty array must hold at least seven
        // entries.
        if (arr != null && arr.length > 0) {

            // Only a value of exactly 1 shows as selected, so any other value displays as off.
            tvOne.setSelected(arr[0] == 1);
            tvTwo.setSelected(arr[1] == 1);
            tvThree.setSelected(arr[2] == 1);
            tvFour.setSelected(arr[3] == 1);
            tvFive.setSelected(arr[4] == 1);
            tvSix.setSelected(arr[5] == 1);
            tvSeven.setSelected(arr[6] == 1);

        }

    }



    @OnClick({R.id.iv_close,R.id.tv_sure,R.id.tv_one,R.id.tv_two,R.id.tv_three,R.id.tv_four,R.id.tv_five,R.id.tv_six,R.id.tv_seven})
    public void onClick(View view) {
        switch (view.getId()) {
            // Close only dismisses; the toggles were made on the dialog's copy of the array.
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure:
                if (listener != null) {
                    // The toggled copy of the caller's array is passed back, with an empty
                    // description.
                    listener.onsure(arr,"");
                }
                // Dismissal comes after the callback, so the listener sees the flags while the
                // dialog is still showing.
                dismiss();
                break;
            case R.id.tv_one:
                // A flag of 0 becomes 1 and any other value becomes 0, and the highlight then
                // follows the new flag. For example, a stored 2 shows as off, the first tap sets
                // it to 0 (still off) and the second tap sets it to 1.
                arr[0]=arr[0]==0?1:0;
                tvOne.setSelected(arr[0]==1);
                break;
            case R.id.tv_two:
                 arr[1]=arr[1]==0?1:0;
                 tvTwo.setSelected(arr[1]==1);
                break;
            case R.id.tv_three:
                 arr[2]=arr[2]==0?1:0;
                tvThree.setSelected(arr[2]==1);
                break;
            case R.id.tv_four:
                 arr[3]=arr[3]==0?1:0;
                tvFour.setSelected(arr[3]==1);
                break;
            case R.id.tv_five:
                 arr[4]=arr[4]==0?1:0;
                tvFive.setSelected(arr[4]==1);
                break;
            case R.id.tv_six:
                 arr[5]=arr[5]==0?1:0;
                tvSix.setSelected(arr[5]==1);
                break;
            case R.id.tv_seven:
                 arr[6]=arr[6]==0?1:0;
                tvSeven.setSelected(arr[6]==1);
                break;


        }

    }


    /**
     * The dialog toggles a copy of the array, so the caller's array is left as it was when the user
     * closes without confirming.
     */
    public void show(FragmentManager manager, String tag, int[] arr) {
        // A null array stays null, and initView then skips restoring the highlights.
        this.arr = arr != null ? arr.clone() : null;
        show(manager, tag);
    }

    public void setListener(SelctListener listener){
        this.listener=listener;
    }

    /**
     * onsure receives the flags array, with desc always empty from this dialog. onCancel comes
     * from onDestroyView.
     */
    public interface SelctListener {
        public void onsure(int[] arr,String desc);
        public void onCancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This runs whenever the view is destroyed, so onCancel is sent whether or not Sure was
        // pressed first.
        if (listener != null) {
            listener.onCancel();
        }
    }
}
