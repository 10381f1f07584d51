/*
 * Shows a dialog saying no car is bound. Choosing button index 1 starts BondActivity for a result
 * with bondType 1, and the result returns to the activity's onActivityResult with request code 98.
 * Other buttons start nothing.
 */
package com.ixvavia.car.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixvavia.car.R;
import com.ixvavia.car.ui.activity.main.bondcar.BondActivity;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;

public class TipUtils {

    public static void gotoBondActivity(Activity activity) {
        new DialogHelpUtils(activity).showTipDialog("未绑定提示", "您未绑定车辆，不能进行操作，是否前往绑定？", activity.getString(R.string.cancel), "去绑定", false, new OnButtonClickCallBack() {
            @Override
            public void onButtonClick(int index) {
                if (index == 1) {
                    Intent intent = new Intent(activity, BondActivity.class);
                    intent.putExtra("bondType", 1);
                    activity.startActivityForResult(intent, 98);
                }
            }
        });
    }
}
