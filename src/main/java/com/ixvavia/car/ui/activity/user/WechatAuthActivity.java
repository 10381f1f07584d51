/*
 * Screen where the user grants an authorisation by picking a validity period and tapping the
 * authorise button. When logged in, the tap hands a bitmap of the app logo to
 * WechatUtils.shareToWxSmallApp. Otherwise it shows a loading dialog and, two seconds later,
 * returns RESULT_OK to the caller and closes. The picked period is kept in selectTime as seconds,
 * and the times array is matched by index to the options built from the time_pick string array.
 */
package com.ixvavia.car.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.AuthPerson;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.WechatUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

public class WechatAuthActivity extends LibraryActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.tv_time)
    QTextView tvTime;
    @BindView(R.id.tv_auth_wechat)
    TextView tvAuthWechat;
    private DialogHelpUtils mDialogHelpUtils;
    private AuthPerson authPerson;
    /**
     * Durations are in seconds, for example SIX_HOUR is 21600 and ONE_DAY is 86400. ONE_YEAR,
     * 31,536,000, is computed in int and still fits below its limit before being widened to long.
     */
    private final long SIX_HOUR = 3600 * 6;
    private final long ONE_DAY = 3600 * 24;
    private final long ONE_WEEK = 3600 * 24 * 7;
    private final long ONE_YEAR = 3600 * 24 * 365;
    private List<BottomOptionBean> timePickItems;
    /**
     * Read by the index of the picked option, so its order must match R.array.time_pick: index 0
     * is six hours and index 3 a year. That array must not have more than four entries.
     */
    private long[] times = {SIX_HOUR, ONE_DAY, ONE_WEEK, ONE_YEAR,};
    /**
     * Used when no period has been picked: one day, 86400 seconds.
     */
    private long selectTime = ONE_DAY;
    private AdaminApi adaminApi;

    /**
     * Starts this screen for a result, and taskId is the request code the caller gets back. type
     * travels as an Intent extra.
     */
    public static void startAct(Activity activity, int taskId, int type) {

        Intent intent = new Intent(activity, WechatAuthActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, taskId);
    }


    @OnClick({R.id.tv_auth_wechat, R.id.iv_back, R.id.tv_time, R.id.tv_right_btn,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_auth_wechat:

                // Logged-in users go straight to sharing, and the logo bitmap is decoded from
                // resources again on every tap.
                if (SessionManager.getInstance().isLogin()) {
                    WechatUtils.getInstance().shareToWxSmallApp(BitmapFactory.decodeResource(getResources(), R.drawable.smart_logo_mini));
                } else {
                    showLoadingDialog("正在授权");

                    // The Handler is created on the main thread inside onClick, so the runnable
                    // runs there after 2000 ms and can touch the activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast("微信授权成功");
                            // setResult must come before onBackPressed finishes the screen, or the
                            // caller would receive RESULT_CANCELED.
                            setResult(Activity.RESULT_OK);
                            onBackPressed();

                        }
                    }, 2000);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_time:
                showTimePick();

                break;
            case R.id.tv_right_btn:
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

        return R.layout.activity_wechat_auth;
    }

    /**
     * Creates the dialog helper that showTimePick and showDeleteDialog depend on, so neither may
     * run before this.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.auth_wechat_person_msg);
        mDialogHelpUtils = new DialogHelpUtils(this);
        initData();
    }

    private void initData() {
    }

    /**
     * Returns the label of the smallest bucket that covers the duration. For example, 7200 gives
     * six_hour, 90000 gives one_week because it is above 86400 but not above 604800, and anything
     * above a week gives one_year. As a side effect it also stores the value in selectTime.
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

    /**
     * Only delegates to the superclass, so selectTime is not saved here and starts again at one
     * day when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
        super.onSaveInstanceState(outState, persistentState);
    }

    /**
     * The delete request starts only when the tip dialog reports button 1; any other button value
     * does nothing here.
     */
    private void showDeleteDialog() {
        mDialogHelpUtils.showTipDialog(getString(R.string.confirm_delete), getString(R.string.confirm_delete_auth_msg)
                , getString(R.string.cancel), getString(R.string.delete), true, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int button) {
                        if (button == 1) {
                            getAdaminApi().deleteMachineLessUser(authPerson.getId(), new AHttpCallBack() {
                                @Override
                                public void onStart() {
                                    showLoadingDialog(getString(R.string.deleting));
                                }

                                @Override
                                public void onSuccess(String objectA, String objectB) {
                                    ToastHelper.showToast(objectB);

                                    setResult(Activity.RESULT_OK);
                                    onBackPressed();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMessage, String tag) {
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
        // The options are built once and reused when the dialog opens again. Each option's id is
        // its position in the string array.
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
                // index is the option's position and picks the matching duration, so index 2 gives
                // 604800. tvTime shows the label while selectTime holds the seconds.
                selectTime = times[index];
                tvTime.setText(value);
            }
        });

    }

    /**
     * Created on first use and reused by later calls.
     */
    public AdaminApi getAdaminApi() {
        if (adaminApi == null)
            adaminApi = new AdaminApi();
        return adaminApi;
    }


}
