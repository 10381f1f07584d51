/*
 * Lets a logged-in user pick how long an authorization should last and ask the server to create
 * it. When the request succeeds, the screen sets RESULT_OK and passes the returned "WXCode" and a
 * cover bitmap to WechatUtils, which shares them as a mini-program card. A receiver is registered
 * in initView and unregistered in onDestroy. It listens for the "action_wx_login" broadcast, shows
 * the WeChat result as a toast, and closes the screen only when the code is 0. The time picker and
 * the request share selectTime, which starts at ONE_DAY.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.WechatUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAuthActivity extends LibraryActivity {

    /**
     * Durations are in seconds; for example, ONE_WEEK is 7 * 24 * 3600 = 604800. The largest,
     * ONE_YEAR at 31536000, still fits in int arithmetic before it is widened to long.
     */
    private final long SIX_HOUR = 6 * 3600;
    private final long ONE_DAY = 24 * 3600;
    private final long ONE_WEEK = 7 * 24 * 3600;
    private final long ONE_YEAR = 365 * 24 * 3600;

    /**
     * The picker's position is used as the index into this array, so its order must match the
     * entries of R.array.time_pick. Picking position 2 gives ONE_WEEK. The string array must have
     * at most four entries.
     */
    private long[] times = new long[]{SIX_HOUR, ONE_DAY, ONE_WEEK, ONE_YEAR};

    /**
     * The screen is started for a result so that the caller learns, through RESULT_OK, that an
     * authorization was added.
     */
    public static void startAct(Activity context, int code){
        context.startActivityForResult(new Intent(context, WechatAuthActivity.class),code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_auth;
    }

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
    private List<BottomOptionBean> timePickItems;

    private AdaminApi adaminApi;
    /**
     * This value is sent if the picker is never opened: one day, 86400 seconds.
     */
    private long selectTime = ONE_DAY;

    /**
     * The binding class routes clicks here. An id with no case, such as tv_right_btn, matches
     * nothing and has no effect.
     */
    @OnClick({R.id.iv_back, R.id.tv_time, R.id.tv_auth_wechat, R.id.tv_right_btn})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_auth_wechat:
                // A request is sent only when the user is logged in; otherwise the login dialog is
                // shown and nothing is sent.
                if(SessionManager.getInstance().isLogin()){
                    //生成小程序码
                    addAuth();
                }else {
                    SessionManager.getInstance().showLoginDialog(this);
                }
                break;
            case R.id.tv_time:
                //选择时间
                showTimePick();
                break;
            case R.id.iv_back:
                this.finish();
                break;

        }
    }

    private void addAuth() {
        // selectTime is sent as the duration in seconds. The third argument is 0 here, while the
        // detail screen passes an existing record's id in this slot.
        getAdaminApi().updateMachineLessUser(1, selectTime, 0,
                3, null, 0, null, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.committing_msg));
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        hideLoadingDialog();
                        ToastHelper.showToast(msg);
                        // The result is set before the data is parsed, so the caller still sees
                        // RESULT_OK if parsing fails. It is delivered when the screen finishes,
                        // either through the broadcast with code 0 or through the back button.
                        setResult(RESULT_OK);
                        try {
                            // data must be a JSON object. If "WXCode" is missing, optString gives
                            // an empty string. If parsing throws, only the stack trace is printed
                            // and the share is skipped.
                            JSONObject object = new JSONObject(data);
                            WechatUtils.getInstance().shareToWxSmallApp(BitmapFactory.
                                    decodeResource(getResources(), R.drawable.mini_program_cover_two),
                                    object.optString("WXCode"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFail(int code, String errorMsg, String data) {
                        showFailedDialog(errorMsg);
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("微信号授权");
        mDialogHelpUtils = new DialogHelpUtils(this);
        // This registration must stay paired with the unregisterReceiver call in onDestroy,
        // because that call expects the receiver to be registered.
        registerReceiver(wxReceiver, new IntentFilter("action_wx_login"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxReceiver);
        wxReceiver = null;
        super.onDestroy();
    }

    private void showTimePick() {
        // The options are built once and reused. Each option carries its index, which later
        // selects the matching entry in times.
        if (timePickItems == null) {
            timePickItems = new ArrayList<>();
            String[] citys = getResources().getStringArray(R.array.time_pick);
            for (int i = 0; i < citys.length; i++) {
                BottomOptionBean option = new BottomOptionBean(citys[i], i);
                timePickItems.add(option);
            }
        }

        mDialogHelpUtils.showBottomDialog(timePickItems, getString(R.string.auth_time_select_please), true, new OnOptionClickCallBack() {

            @Override
            public void onOptionClick(int type, String value, int position) {
                // For example, picking the last entry sets ONE_YEAR, 31536000 seconds, as the
                // duration for the next request.
                selectTime = times[position];
                tvTime.setText(value);
            }
        });

    }

    /**
     * Creates one AdaminApi the first time it is needed and reuses it for every later request from
     * this screen.
     */
    public AdaminApi getAdaminApi() {
        if (adaminApi == null) {
            adaminApi = new AdaminApi();
        }
        return adaminApi;
    }

    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String targetAction = "action_wx_login";
            if (targetAction.equals(intent.getAction())) {
                // WeChat response code
                int resp = intent.getIntExtra("extras_wx_resp_code", -100);
                switch (resp) {
                    case -4:
                        ToastHelper.showToast(R.string.wechat_auth_denied);
                        break;
                    case 0:
                        ToastHelper.showToast("授权分享成功");
                        // Only a success code closes the screen. Denied, cancelled, unsupported
                        // and other codes just show a toast, so the user can try again.
                        finish();
                        break;
                    case -2:
                        ToastHelper.showToast(R.string.wechat_canceled);
                        break;
                    case -5:
                        ToastHelper.showToast(R.string.wechat_unsupport);
                        break;
                    default:
                        ToastHelper.showToast(R.string.wechat_error);
                        break;
                }
            }
        }
    };

}
