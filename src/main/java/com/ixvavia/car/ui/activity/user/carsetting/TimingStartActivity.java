/*
 * Screen for editing a timed-start schedule: an on/off checkbox, a set of weekdays and up to two
 * start times. initView loads the setting for the latest device. It reads the local DAO first,
 * fetches from the server when nothing is stored there, and uses the default setting when no user
 * is logged in. initData then copies the setting into frequencies, runTimeOne, runTimeTwo and the
 * views. The week and time dialogs change only those fields and views. The confirm button either
 * posts them through commit, or, when logged out, writes them into query and the DAO, setting
 * RESULT_OK for the caller that used startActivityForResult.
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
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.ui.dialog.NewStartTimePickDialog;
import com.ixvavia.car.ui.dialog.StartTimePickDialog;
import com.ixvavia.car.ui.dialog.WeekSelectDialog;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingStartActivity extends LibraryActivity {

    private static final String TAG = "TimingStartActivity";
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.cb_start_timing)
    CheckBox cbStartTiming;
    @BindView(R.id.tv_start_date)
    QTextView tvStartDate;
    @BindView(R.id.tv_start_time_1)
    QTextView tvStartTime1;
    @BindView(R.id.tv_start_time_2)
    QTextView tvStartTime2;
    @BindView(R.id.ll_start_frequency)
    LinearLayout llStartFrequency;
    @BindView(R.id.ll_start_time_1)
    LinearLayout llStartTime1;
    @BindView(R.id.ll_start_time_2)
    LinearLayout llStartTime2;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;

    /**
     * One flag per day, Monday at index 0 to Sunday at index 6, where 1 means the day is selected;
     * this order must match R.array.weekday and the Monday-to-Sunday setters used when saving.
     */
    private int[] frequencies = new int[7];

    /**
     * A start time built as hour + ":" + min by the time dialog; an empty string means the slot is
     * not set and is shown as the unstart text.
     */
    private String runTimeOne = "";
    private String runTimeTwo = "";
    /**
     * The setting being edited; saves write into this object and update it in the DAO, so while it
     * is null (logged in without a device MAC) the confirm button stores nothing locally.
     */
    private CarSetting query;
    private StartTimePickDialog startTimePickDialog;
    /**
     * Created on the first time-slot tap and reused for both slots, so it keeps the values it last
     * showed.
     */
    private NewStartTimePickDialog newStartTimePickDialog;

    /**
     * Starts the screen for a result; RESULT_OK is set after a successful save.
     */
    public static void startAct(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TimingStartActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_timing_start;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.start_timing);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.confirm);
        // The three rows start disabled and then follow the checkbox, so the week and time pickers
        // open only while timed start is on, because a disabled view does not deliver clicks.
        llStartFrequency.setEnabled(false);
        llStartTime1.setEnabled(false);
        llStartTime2.setEnabled(false);
        cbStartTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llStartFrequency.setEnabled(cbStartTiming.isChecked());
                llStartTime1.setEnabled(cbStartTiming.isChecked());
                llStartTime2.setEnabled(cbStartTiming.isChecked());
            }
        });
        // Logged in with a known device, the stored setting is preferred and the server is asked
        // only when none is stored. Logged in without a device MAC matches neither branch, leaving
        // query null and the views at their layout defaults.
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
            if (query == null) {
                getCarSetting();
            } else {
                initData(query);
            }
        } else if (!SessionManager.getInstance().isLogin()) {
            CarSetting defaultCarSetting = CarSetting.getDefaultCarSetting();
            query = defaultCarSetting;
            initData(query);
        }
    }

    /**
     * Fetches the setting for the latest device, keeps the local auto-unlock values, stores the
     * result in the DAO and shows it; the login and MAC check repeats initView's so the request is
     * never made without a device.
     */
    private void getCarSetting() {
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            new CarSettingApi().getCarSetting(new AHttpCallBack() {


                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String rawResponse, String message) {
                    hideLoadingDialog();
                    try {
                        JSONObject dataJson = new JSONObject(rawResponse);
                        String setting = dataJson.optString("Setting");
                        CarSetting carSetting = GsonUtils.decodeJSON(setting, CarSetting.class);
                        // An empty "Setting" field decodes to null, and the stored setting is kept.
                        if (carSetting == null) {
                            return;
                        }
                        carSetting.setMac(SessionManager.getInstance().getLatestDeviceMac());
                        // For auto-unlock and auto-distance, the values already held in query win
                        // over the server's, so only the other fields come from the response.
                        if (query != null) {
                            if (query.getAutoUnlock() != carSetting.getAutoUnlock()) {
                                carSetting.setAutoUnlock(query.getAutoUnlock());
                            }
                            if (query.getAutoDistance() != carSetting.getAutoDistance()) {
                                carSetting.setAutoDistance(query.getAutoDistance());
                            }
                        }
                        query = carSetting;
                        // Stored so the next visit finds it in the DAO and skips the network
                        // request.
                        DaoUtils.getInstance().getCarSettingDao().insert(query);
                        initData(query);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, String message, String rawResponse) {
                    // After a failure the DAO is read again; if still nothing is stored, query
                    // stays null and the views keep their layout defaults.
                    showFailedDialog(message);
                    if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                        query = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
                        if (query!= null){
                            initData(query);
                        }
                    }
                }
            });
        }

    }

    /**
     * Copies a setting into the editing fields and renders them. Example: Monday to Friday set
     * with Saturday and Sunday clear shows the workday text; only Monday and Wednesday shows
     * weekday[0] + "、" + weekday[2]; no day set shows un_set.
     */
    private void initData(CarSetting carSetting) {
        runTimeOne = carSetting.getRunTimeOne();
        runTimeTwo = carSetting.getRunTimeTwo();
        frequencies[0] = carSetting.getRunMonday();
        frequencies[1] = carSetting.getRunTuesday();
        frequencies[2] = carSetting.getRunWednesday();
        frequencies[3] = carSetting.getRunThursday();
        frequencies[4] = carSetting.getRunFriday();
        frequencies[5] = carSetting.getRunSaturday();
        frequencies[6] = carSetting.getRunSunday();
        if (frequencies[0] == 1 && frequencies[1] == 1 && frequencies[2] == 1 && frequencies[3] == 1 && frequencies[4] == 1 && frequencies[5] == 0 && frequencies[6] == 0) {
            tvStartDate.setText(R.string.workday);
        } else {
            String[] weekday = getResources().getStringArray(R.array.weekday);
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < frequencies.length; index++) {
                if (frequencies[index] == 1) {
                    sb.append(weekday[index] + "、");
                }
            }
            // Drops the separator appended after the last selected day.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            } else {
                sb.append(getResources().getString(R.string.un_set));
            }
            tvStartDate.setText(sb);
        }
        // The checkbox shows whether getRunWorkDay is non-zero. The rows are re-enabled here by
        // hand because setChecked does not fire the click listener set in initView.
        cbStartTiming.setChecked(carSetting.getRunWorkDay() != 0);
        llStartFrequency.setEnabled(cbStartTiming.isChecked());
        llStartTime1.setEnabled(cbStartTiming.isChecked());
        llStartTime2.setEnabled(cbStartTiming.isChecked());
        tvStartTime1.setText(TextUtils.isEmpty(runTimeOne) ? getString(R.string.unstart) : runTimeOne);
        tvStartTime2.setText(TextUtils.isEmpty(runTimeTwo) ? getString(R.string.unstart) : runTimeTwo);
    }

    /**
     * Clicks reach this method through the debouncing listeners set in the view binding.
     */
    @OnClick({R.id.iv_back, R.id.ll_start_frequency, R.id.ll_start_time_1, R.id.ll_start_time_2, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_start_frequency:
                showWeekDialog(frequencies);
                break;
            case R.id.ll_start_time_1:
                showNewDialog(view);
                break;
            case R.id.ll_start_time_2:
                showNewDialog(view);
                break;
            // Logged in, the values go to the server and are stored locally only after it accepts
            // them. Logged out, they are stored at once and the screen stays open.
            case R.id.tv_right_btn:
                if (SessionManager.getInstance().isLogin()) {
                    commit();
                } else {
                    ToastHelper.showToast("设置成功");
                    setResult(RESULT_OK);
                    if (query != null) {
                        query.setRunWorkDay(cbStartTiming.isChecked() ? 1 : 0);
                        query.setRunMonday(frequencies[0]);
                        query.setRunTuesday(frequencies[1]);
                        query.setRunWednesday(frequencies[2]);
                        query.setRunThursday(frequencies[3]);
                        query.setRunFriday(frequencies[4]);
                        query.setRunSaturday(frequencies[5]);
                        query.setRunSunday(frequencies[6]);
                        query.setRunTimeOne(runTimeOne);
                        query.setRunTimeTwo(runTimeTwo);
                        DaoUtils.getInstance().getCarSettingDao().update(query);
                    }
                }
                break;
        }
    }

    /**
     * Opens the week picker with the current flags. On confirm, the returned array replaces
     * frequencies and the date text is rebuilt the same way initData builds it.
     */
    private void showWeekDialog(int[] mSelect) {
        WeekSelectDialog dialog = new WeekSelectDialog();
        dialog.setListener(new WeekSelectDialog.SelctListener() {
            @Override
            public void onsure(int[] selects, String select) {
                frequencies = selects;
                // The label is rebuilt only for a seven-entry array, matching the seven weekday
                // slots indexed below.
                if (selects.length == 7) {
                    if (selects[0] == 1 && selects[1] == 1 && selects[2] == 1 && selects[3] == 1 && selects[4] == 1 && selects[5] == 0 && selects[6] == 0) {
                        tvStartDate.setText(R.string.workday);
                    } else {
                        String[] weekday = getResources().getStringArray(R.array.weekday);
                        StringBuilder sb = new StringBuilder();
                        for (int index = 0; index < selects.length; index++) {
                            if (selects[index] == 1) {
                                sb.append(weekday[index] + "、");
                            }
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        } else {
                            sb.append(getResources().getString(R.string.un_set));
                        }
                        tvStartDate.setText(sb);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), TAG, mSelect);
    }

    /**
     * Sends the checkbox as 1 or 0, the seven day flags in Monday-to-Sunday order and both times.
     * The local copy is changed only in onSuccess, so a failed request leaves the DAO as it was.
     */
    private void commit() {
        new CarSettingApi().timingStartSetting(cbStartTiming.isChecked() ? 1 : 0, frequencies[0], frequencies[1], frequencies[2], frequencies[3], frequencies[4], frequencies[5], frequencies[6], runTimeOne, runTimeTwo, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.commit_setting));
            }

            @Override
            public void onSuccess(String rawResponse, String message) {
                // The response can arrive after the user has left the screen; the dialog and
                // result handling are then skipped.
                if (isFinishing()) {
                    return;
                }
                hideLoadingDialog();
                ToastHelper.showToast(message);
                setResult(RESULT_OK);
                if (query != null) {
                    query.setRunWorkDay(cbStartTiming.isChecked() ? 1 : 0);
                    query.setRunMonday(frequencies[0]);
                    query.setRunTuesday(frequencies[1]);
                    query.setRunWednesday(frequencies[2]);
                    query.setRunThursday(frequencies[3]);
                    query.setRunFriday(frequencies[4]);
                    query.setRunSaturday(frequencies[5]);
                    query.setRunSunday(frequencies[6]);
                    query.setRunTimeOne(runTimeOne);
                    query.setRunTimeTwo(runTimeTwo);
                    DaoUtils.getInstance().getCarSettingDao().update(query);
                }
                // Closing here hands RESULT_OK back to the caller that used startAct.
                finish();

            }

            @Override
            public void onFail(int code, String message, String rawResponse) {
                if (isFinishing()) {
                    return;
                }
                hideLoadingDialog();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * The dialog passes back the row view it was shown for, so one listener serves both slots by
     * checking its id. A btn of -1 clears the slot, 0 sets it from hour and min, and other values
     * leave it unchanged.
     */
    private void showNewDialog(View view) {
        if (newStartTimePickDialog == null) {
            newStartTimePickDialog = new NewStartTimePickDialog();
            newStartTimePickDialog.setListener(new NewStartTimePickDialog.OnBtnClickListener() {
                @Override
                public void onBtnClick(View view, boolean cancel, int btn, String hour, String min) {
                    if (cancel) {
                        return;
                    }
                    if (view.getId() == R.id.ll_start_time_1) {
                        switch (btn) {
                            case -1:
                                runTimeOne = "";
                                tvStartTime1.setText(R.string.unstart);
                                break;
                            case 0:
                                runTimeOne = hour + ":" + min;
                                tvStartTime1.setText(runTimeOne);
                                break;
                            default:
                                break;
                        }
                    } else if (view.getId() == R.id.ll_start_time_2) {
                        switch (btn) {
                            case -1:
                                runTimeTwo = "";
                                tvStartTime2.setText(R.string.unstart);
                                break;
                            case 0:
                                runTimeTwo = hour + ":" + min;
                                tvStartTime2.setText(runTimeTwo);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
        // Preloads the dialog with the slot's stored time when it splits into exactly two parts on
        // ':'. For example, "07:30" sets the minute to 30. An empty or unsplittable slot leaves
        // whatever the reused dialog last held.
        String time = view.getId() == R.id.ll_start_time_1 ? runTimeOne : view.getId() == R.id.ll_start_time_2 ? runTimeTwo : "";
        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            if (split.length == 2) {
                try {
                    int hour = Integer.parseInt(split[0]);
                    newStartTimePickDialog.setHour(hour+1);
                    int min = Integer.parseInt(split[1]);
                    newStartTimePickDialog.setMin(min);
                } catch (Exception e) {
                    // malformed stored time, keep the dialog's current values
                }
            }
        }
        newStartTimePickDialog.show(getSupportFragmentManager(), TAG, view);
    }
}
