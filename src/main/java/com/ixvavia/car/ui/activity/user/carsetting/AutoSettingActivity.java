/*
 * Shows and edits the auto settings of the user's latest paired device: auto unlock, its sensing
 * distance, a light time, and the open and close window choices. initView loads the stored
 * CarSetting row into the views, and each choice is kept as a 0-based array index in a field or a
 * view tag that the bottom dialogs update. The confirm button, when the user is logged in, calls
 * commit. commit copies the indexes back as 1-based values and sends the distance to the server.
 * Only on success does it save the row and, when a BLE connection is up, push three values to the
 * car.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置自动开关
 *
 */

public class AutoSettingActivity extends LibraryActivity {


    /**
     * Option lists for the bottom dialogs. The distance and light lists are built on first use and
     * kept, so their selected mark persists across openings; the window list is rebuilt each time.
     */
    private List<BottomOptionBean> distanceDatas;
    private List<BottomOptionBean> lightDatas;
    private List<BottomOptionBean> windowDatas;

    /**
     * 0-based indexes into the auto_open_distance and light_open_time arrays. The defaults 1 and 0
     * apply when no stored row exists or its value is not positive.
     */
    private int lastDistancePosition = 1;
    private int lastLightPosition = 0;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_induction_distance)
    QTextView tvInductionDistance;
    @BindView(R.id.tv_start_time)
    QTextView tvStartTime;
    @BindView(R.id.tv_auto_open_window)
    QTextView tvAutoOpenWindow;
    @BindView(R.id.tv_auto_close_window)
    QTextView tvAutoCloseWindow;
    @BindView(R.id.ll_induction_distance)
    LinearLayout llInductionDistance;
    @BindView(R.id.cb_auto_unlock_lock)
    CheckBox cbAutoUnlockLock;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    /**
     * Shared helper that shows every bottom option dialog of this screen.
     */
    private DialogHelpUtils dialogHelpUtils;
    /**
     * Stored settings row for the latest device mac. It stays null when not logged in, when no mac
     * is known or when the database has no row, and then commit changes nothing locally.
     */
    private CarSetting query;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, AutoSettingActivity.class));
    }

    @Override
    public void initView(Bundle bundle) {
        tvTitle.setText(R.string.setting_auto_open);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.confirm);

        dialogHelpUtils=new DialogHelpUtils(this);
        // Default tags are 0-based indexes into auto_open_close_window, used by commit and
        // sendCloseWindow when initData finds no row.
        tvAutoOpenWindow.setTag(1);
        tvAutoCloseWindow.setTag(0);

        // The distance row starts disabled and follows the checkbox on clicks. After initData
        // sets the box in code, the row is synced to it once.
        llInductionDistance.setEnabled(false);
        // While the row is disabled, Android delivers no click on it, so the distance dialog
        // cannot open with auto unlock unchecked.
        cbAutoUnlockLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llInductionDistance.setEnabled(cbAutoUnlockLock.isChecked());
            }
        });
        initData();
        llInductionDistance.setEnabled(cbAutoUnlockLock.isChecked());
    }

    private void initData() {
        if (SessionManager.getInstance().isLogin()
                && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
            if (query != null) {
                cbAutoUnlockLock.setChecked(query.getAutoUnlock() == 1);
                // Stored values are 1-based and a non-positive value means unset: autoDistance 3
                // gives index 2, while 0 falls back to index 1. The index picks the label from the
                // resource array, so a stored value above the array length would throw.
                lastDistancePosition = query.getAutoDistance() > 0 ? query.getAutoDistance() - 1 : 1;
                tvInductionDistance.setText(getResources().getStringArray(R.array.auto_open_distance)[lastDistancePosition]);

                lastLightPosition = query.getAutoLightTime() > 0 ? query.getAutoLightTime() - 1 : 0;
                tvStartTime.setText(getResources().getStringArray(R.array.light_open_time)[lastLightPosition]);

                // The open window falls back to index 1 and the close window to index 0, matching
                // the default tags set in initView.
                int position = query.getAutoWindowOn() > 0 ? query.getAutoWindowOn() - 1 : 1;
                tvAutoOpenWindow.setTag(position);
                tvAutoOpenWindow.setText(getResources().getStringArray(R.array.auto_open_close_window)[position]);

                position = query.getAutoWindowOff() > 0 ? query.getAutoWindowOff() - 1 : 0;
                tvAutoCloseWindow.setTag(position);
                tvAutoCloseWindow.setText(getResources().getStringArray(R.array.auto_open_close_window)[position]);
            }
        }
    }

    /**
     * Single click handler for the six views wired in the binding class; clicks on the distance
     * row reach it only while that row is enabled.
     */
    @OnClick({R.id.iv_back, R.id.ll_induction_distance, R.id.ll_start_time, R.id.ll_auto_open_window, R.id.ll_auto_close_window, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_induction_distance:
                showAutoLockDistanceSetDialog();
                break;
            case R.id.ll_start_time:
                showLightDialog();
                break;
            case R.id.ll_auto_open_window:
                showWindowSetDialog(tvAutoOpenWindow);
                break;
            case R.id.ll_auto_close_window:
                showWindowSetDialog(tvAutoCloseWindow);
                break;
            case R.id.tv_right_btn:
                // When not logged in, the login dialog is shown instead, so no server call or
                // local write happens.
                if (SessionManager.getInstance().isLogin()){
                    commit();
                }else {
                    SessionManager.getInstance().showLoginDialog(this);
                }
                break;
        }
    }

    /**
     * The row is changed in memory first but written to the database only in onSuccess.
     */
    private void commit() {
        if (query != null) {
            // Converts indexes back to 1-based values: distance index 2 is stored as 3, and a
            // close window tag of 0 is stored as 1.
            query.setAutoUnlock(cbAutoUnlockLock.isChecked() ? 1 : 0);
            query.setAutoDistance(lastDistancePosition + 1);
            query.setAutoLightTime(lastLightPosition + 1);
            query.setAutoWindowOn((Integer) tvAutoOpenWindow.getTag() + 1);
            query.setAutoWindowOff((Integer) tvAutoCloseWindow.getTag() + 1);
        }

        // Only auto unlock and the 1-based distance go to the server (distance 0 turns auto
        // unlock off); light time and the window values are kept in the local row.
        new CarSettingApi().autoSettingDistance(cbAutoUnlockLock.isChecked() ? lastDistancePosition + 1 : 0, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String url, String result) {
                // The car is sent the new values only if a BLE connection is up at this moment;
                // otherwise only the server and the database are updated here.
                showSuccessDialog(result);
                if (AutoSettingActivity.this.query != null) {
                    DaoUtils.getInstance().getCarSettingDao().update(AutoSettingActivity.this.query);
                }
                if (SessionManager.getInstance().isConnected()) {
                    BLEService.getBLEService().sendAutoUnlock(cbAutoUnlockLock.isChecked() ?1:0);
                    // True only when the close-window tag is 0, 自动升窗 (stored as 1).
                    BLEService.getBLEService().sendCloseWindow(0 == (Integer) tvAutoCloseWindow.getTag());
                    // Distance index maps to intensity: index 0 gives 30, 1 gives 50 and any
                    // higher index gives 70.
                    BLEService.getBLEService().sendIntensity(lastDistancePosition == 0 ? 30 : (lastDistancePosition == 1 ? 50 : 70));
                }
            }

            @Override
            public void onFail(int code, String error, String url) {
                // On failure nothing is written to the database or sent over BLE, while the
                // in-memory row keeps the values set above.
                hideLoadingDialog();
                ToastHelper.showToast(error);
            }
        });
    }


    /**
     * Builds the light list once with the current index marked, then each pick moves the mark:
     * picking 2 while at 0 clears item 0, marks item 2 and stores 2.
     */
    private void showLightDialog() {
        if (lightDatas == null) {
            lightDatas = new ArrayList<>();
            String[] stringArray = getResources().getStringArray(R.array.light_open_time);
            for (int i = 0; i < stringArray.length; i++) {
                lightDatas.add(new BottomOptionBean(stringArray[i], i));
            }
            lightDatas.get(lastLightPosition).setSelected(true);
        }


        dialogHelpUtils.showBottomDialog(lightDatas, getString(R.string.light_open_time), false, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int position, String text, int type) {
                tvStartTime.setText(text);
                lightDatas.get(lastLightPosition).setSelected(false);
                lightDatas.get(position).setSelected(true);

                lastLightPosition = position;
            }
        });
    }

    /**
     * Rebuilds the window list on every call with each option enabled, then removes the entry the
     * tapped row cannot take: index 0 for the open row and index 1 for the close row.
     */
    private void showWindowSetDialog(final View anchor) {
        windowDatas = new ArrayList<>();
        String[] windowSet = getResources().getStringArray(R.array.auto_open_close_window);
        for (int i = 0; i < windowSet.length; i++) {
            windowDatas.add(new BottomOptionBean(windowSet[i], i));
        }
        for (BottomOptionBean bottomOptionBean : windowDatas) {
            bottomOptionBean.setEnable(true);
        }
        //去掉不可能选中项
        if (anchor.getId() == R.id.tv_auto_open_window) {
            // After removal, dialog positions no longer match array indexes; on the open row,
            // position 0 is array entry 1, so the click handler uses the option id rather than the
            // position.
            windowDatas.remove(0);
        } else {
            windowDatas.remove(1);
        }

        dialogHelpUtils.showBottomDialog(windowDatas, getString(R.string.window_setting_title), false, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int position, String text, int optionId) {
                if (anchor.getId() == R.id.tv_auto_open_window) {
                    tvAutoOpenWindow.setText(text);
                } else if(anchor.getId() == R.id.tv_auto_close_window){
                    tvAutoCloseWindow.setText(text);
                }
                // The tag stores the option's id, its index in the full array, and commit sends
                // it + 1 and sendCloseWindow compares it with 0.
                anchor.setTag(optionId);
            }
        });
    }

    /**
     * 自动开锁距离设置
     */
    private void showAutoLockDistanceSetDialog() {
        // Built once with the current index marked, so reopening shows the last pick still
        // selected.
        if (distanceDatas == null) {
            distanceDatas = new ArrayList<>();
            String[] distanceSet = getResources().getStringArray(R.array.auto_open_distance);
            for (int i = 0; i < distanceSet.length; i++) {
                distanceDatas.add(new BottomOptionBean(distanceSet[i], i));
            }
            distanceDatas.get(lastDistancePosition).setSelected(true);
        }

        dialogHelpUtils.showBottomDialog(distanceDatas, getString(R.string.distance_setting_title), false, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int position, String text, int type) {
                tvInductionDistance.setText(text);
                // Clearing the old index before marking the new one keeps one option selected;
                // lastDistancePosition then feeds both commit and the BLE intensity.
                distanceDatas.get(lastDistancePosition).setSelected(false);
                distanceDatas.get(position).setSelected(true);

                lastDistancePosition = position;
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout resource for this screen; every id bound by the binding class must exist in it,
        // or binding throws.
        return R.layout.activity_auto_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
