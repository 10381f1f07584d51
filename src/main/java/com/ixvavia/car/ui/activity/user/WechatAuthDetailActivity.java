/*
 * Detail screen for an existing authorisation, started with an AuthPerson in the Intent and read
 * back by initData. Tapping the delete link opens a confirm dialog. After confirmation it calls
 * AdaminApi.deleteMachineLessUser with the person's id, and on success it returns RESULT_OK and
 * closes. The right-hand title button, relabelled in initView, hands the logo bitmap to
 * WechatUtils.shareToWxSmallApp. The time row lets the user pick a validity period, which is kept
 * in seconds in selectTime.
 */
package com.ixvavia.car.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.AuthPerson;
import com.ixvavia.car.utils.WechatUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WechatAuthDetailActivity extends LibraryActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.tv_time)
    QTextView tvTime;
    private DialogHelpUtils mDialogHelpUtils;
    /**
     * Stays null until initData finds a matching extra, and remains null when the extra is missing
     * or of another type.
     */
    private AuthPerson authPerson;
    /**
     * Seconds per period; for example ONE_WEEK is 3600 * 24 * 7 = 604800. Every product is
     * computed in int and stays below its limit.
     */
    private final long SIX_HOUR = 3600 * 6;
    private final long ONE_DAY = 3600 * 24;
    private final long ONE_WEEK = 3600 * 24 * 7;
    private final long ONE_YEAR = 3600 * 24 * 365;
    private List<BottomOptionBean> timePickItems;
    /**
     * Position i holds the duration for option i of R.array.time_pick, so both must list the
     * periods in the same order.
     */
    private long[] times = {SIX_HOUR, ONE_DAY, ONE_WEEK, ONE_YEAR,};
    private long selectTime = ONE_DAY;
    private AdaminApi adaminApi;

    /**
     * taskId is the request code the caller receives with RESULT_OK after a delete; authPerson is
     * the authorisation shown.
     */
    public static void startAct(Activity activity, int taskId, int type, AuthPerson authPerson) {

        Intent intent = new Intent(activity, WechatAuthDetailActivity.class);
        intent.putExtra("type", type);
        // initData reads this back under the same "authPerson" key, so the two keys must match.
        intent.putExtra("authPerson", authPerson);
        activity.startActivityForResult(intent, taskId);
    }


    @OnClick({R.id.tv_del_wechat_auth, R.id.iv_back, R.id.tv_time, R.id.tv_right_btn,})
    public void onClick(View v) {
        // One handler serves all four clickable views and picks its action by view id.
        switch (v.getId()) {
            case R.id.tv_del_wechat_auth:
                showDeleteDialog();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_time:
                showTimePick();

                break;
            case R.id.tv_right_btn:
                // The logo is decoded from resources again on each tap and passed on as a bitmap.
                WechatUtils.getInstance().shareToWxSmallApp(BitmapFactory.decodeResource(getResources(), R.drawable.smart_logo_mini));
                break;
        }
    }

    private void addAuth() {
        if (authPerson != null) {
            authPerson.getId();


        }

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_wechat_auth_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The right-hand button is shown here because this screen uses it for sharing.
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.auth_again);
        tvTitle.setText(R.string.auth_person_msg);
        // The helper must exist before any click opens the time or delete dialogs.
        mDialogHelpUtils = new DialogHelpUtils(this);
        initData();
    }

    private void initData() {
        // The instanceof check also rejects null, so a missing extra leaves authPerson null
        // instead of throwing ClassCastException.
        Serializable serializable = getIntent().getSerializableExtra("authPerson");
        if (serializable instanceof AuthPerson) {
            authPerson = (AuthPerson) serializable;
        }
    }

    /**
     * Picks the first bucket that covers the duration. 21600 is exactly SIX_HOUR and gives
     * six_hour, 86401 is just past a day and gives one_week, and 700000 gives one_year. It also
     * overwrites selectTime.
     */
    private String getTimeString(long time) {

        selectTime = time;
        String s = "";
        if (time <= SIX_HOUR) {
            s = getString(R.string.six_hour);

        } else if (time <= ONE_DAY) {
            s = getString(R.string.one_day);
        } else if (time <= ONE_WEEK) {
            s = getString(R.string.one_week);

        } else {
            s = getString(R.string.one_year);

        }
        return s;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
        super.onSaveInstanceState(outState, persistentState);
    }

    /**
     * Nothing is sent until the confirm dialog reports button 1.
     */
    private void showDeleteDialog() {
        mDialogHelpUtils.showTipDialog(getString(R.string.confirm_delete), getString(R.string.confirm_delete_auth_msg)
                , getString(R.string.cancel), getString(R.string.delete), true, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int button) {
                        if (button == 1) {
                            // authPerson comes from the intent that started this screen.
                            getAdaminApi().deleteMachineLessUser(authPerson.getId(), new AHttpCallBack() {
                                @Override
                                public void onStart() {
                                    // The loading dialog appears as soon as the request starts.
                                    showLoadingDialog(getString(R.string.deleting));
                                }

                                @Override
                                public void onSuccess(String objectA, String objectB) {
                                    // objectB is the toast text. setResult comes before
                                    // onBackPressed so the result is already in place when the
                                    // screen finishes.
                                    ToastHelper.showToast(objectB);

                                    setResult(Activity.RESULT_OK);
                                    onBackPressed();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMessage, String tag) {
                                    // On failure the screen stays open and reports errorMessage in
                                    // a dialog.
                                    showFailedDialog(errorMessage);

                                }

                            });
                        }
                    }
                });

    }

    /**
     * 选择权限有效时间
     */
    private void showTimePick() {
        // The option list is built from R.array.time_pick on first use only and reused after that.
        if (timePickItems == null) {
            timePickItems = new ArrayList<>();

            String[] authTimes = getResources().getStringArray(R.array.time_pick);
            for (int i = 0; i < authTimes.length; i++) {
                BottomOptionBean bottomOptionBean = new BottomOptionBean(authTimes[i], i);
                timePickItems.add(bottomOptionBean);
            }
        }
        mDialogHelpUtils.showBottomDialog(timePickItems, getString(R.string.auth_time_select_please), true, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int id, String value, int index) {
                // index picks the duration from times, so index 0 gives 21600 seconds. value is
                // the label shown in tvTime.
                selectTime = times[index];
                tvTime.setText(value);
            }
        });

    }

    /**
     * Created lazily and shared by every later request from this screen.
     */
    public AdaminApi getAdaminApi() {
        if (adaminApi == null)
            adaminApi = new AdaminApi();
        return adaminApi;
    }


}
