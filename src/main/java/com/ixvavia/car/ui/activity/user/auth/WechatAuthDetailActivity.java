/*
 * Shows one existing authorization record, passed in as the "authPerson" serializable extra, with
 * its duration, nickname and avatar. The user can re-issue the record with a chosen duration,
 * which sends the record's id, or delete it after a confirmation dialog. Both requests set
 * RESULT_OK. Delete closes the screen at once, while re-issue shares the returned WXCode to WeChat
 * and waits for the "action_wx_login" broadcast with code 0. selectTime is shared: initData sets
 * it from the record through getTimeString, and the picker overwrites it.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAuthDetailActivity extends LibraryActivity {

    /**
     * Durations in seconds. getTimeString compares against them from largest to smallest, and the
     * picker reads them through times.
     */
    private final long SIX_HOUR = 6 * 3600;
    private final long ONE_DAY = 24 * 3600;
    private final long ONE_WEEK = 7 * 24 * 3600;
    private final long ONE_YEAR = 365 * 24 * 3600;

    /**
     * The picker's position indexes this array, so its order must match R.array.time_pick, and
     * that array must have at most four entries.
     */
    private long[] times = new long[]{SIX_HOUR, ONE_DAY, ONE_WEEK, ONE_YEAR};

    /**
     * The record is sent as a Serializable extra under "authPerson", the key initView reads it
     * back from.
     */
    public static void startAct(Activity context,int requestCode, AuthPerson authPerson) {
        Intent intent = new Intent(context, WechatAuthDetailActivity.class);
        intent.putExtra("authPerson",authPerson);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_auth_detail;
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_time)
    QTextView tvTime;
    @BindView(R.id.tv_nick_name)
    QTextView tvNickName;
    @BindView(R.id.iv_wechat_icon)
    ImageView ivWechatHead;

    private AuthPerson authPerson;

    private DialogHelpUtils mDialogHelpUtils;

    private AdaminApi adaminApi;

    private List<BottomOptionBean> timePickItems;
    /**
     * When a record is present, getTimeString replaces this default with the record's own
     * duration.
     */
    private long selectTime = ONE_DAY;

    @OnClick({R.id.tv_del_wechat_auth, R.id.iv_back, R.id.tv_add_auth, R.id.tv_time})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_del_wechat_auth:
                //删除小程序授权
                showDeleteDialog();
                break;
            case R.id.tv_add_auth:
                //添加生成小程序
                addAuth();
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
        // With no record, id 0 is sent, which is the same call the add screen makes.
        int authId=authPerson!=null?authPerson.getId():0;
        getAdaminApi().updateMachineLessUser(1, selectTime, authId,
                3, null, 0, null, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.committing_msg));
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        hideLoadingDialog();
                        ToastHelper.showToast(msg);
                        // The result is set before parsing, so the caller still sees RESULT_OK if
                        // the share step fails.
                        setResult(RESULT_OK);
                        try {
                            // If "WXCode" is missing, optString gives an empty string. If parsing
                            // throws, only the stack trace is printed and the share is skipped.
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
        Serializable object = getIntent().getSerializableExtra("authPerson");
        // A missing or wrong-typed extra leaves authPerson null. initData then fills nothing, and
        // selectTime keeps ONE_DAY.
        if (object != null && object instanceof AuthPerson) {
            authPerson = (AuthPerson) object;
        }
        tvTitle.setText(R.string.auth_person_msg);
        mDialogHelpUtils = new DialogHelpUtils(this);
        // initData sets selectTime from the record, so a re-issue without opening the picker sends
        // the record's existing duration.
        initData();
        registerReceiver(wxReceiver, new IntentFilter("action_wx_login"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxReceiver);
        wxReceiver = null;
        super.onDestroy();
    }

    private void initData() {
        if (authPerson != null) {
            // The record's length is compared against the second-based thresholds in
            // getTimeString.
            long time = authPerson.getEndTime() - authPerson.getStartTime();
            tvTime.setText(getTimeString(time));
            tvNickName.setText(authPerson.getUserName());
            ImageLoaderOptions options = new ImageLoaderOptions.Builder()
                    .placeHolder(R.drawable.icon_tourist_head)
                    .errorDrawable(R.drawable.icon_tourist_head).build();
            ImageLoaderProxy.getInstance().showImage(ivWechatHead, authPerson.getAvatarUrl(), options);
        }
    }

    /**
     * As a side effect, stores the raw duration, not the rounded bucket, in selectTime. Example:
     * 200000 is at least 86400 but below 604800, so the text shows one day while selectTime stays
     * 200000 for a re-issue. Zero or negative durations fall through to six hours.
     */
    private String getTimeString(long time) {
        selectTime = time;
        if (time >= ONE_YEAR) {
            return getString(R.string.one_year);
        }
        if (time >= ONE_WEEK) {
            return getString(R.string.one_week);
        }

        if (time >= ONE_DAY) {
            return getString(R.string.one_day);
        }
        return getString(R.string.six_hour);
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The record is stored under the same key the intent extra uses.
        outState.putSerializable("authPerson", authPerson);
    }

    private void showDeleteDialog() {
        mDialogHelpUtils.showTipDialog(getString(R.string.confirm_delete),
                getString(R.string.confirm_delete_auth_msg),
                getString(R.string.cancel),
                getString(R.string.delete),
                false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int buttonType) {
                        // Type 1 is the right-hand delete button; any other value, such as the
                        // cancel button, does nothing.
                        switch (buttonType) {
                            // right (delete) button
                            case 1:
                                // 删除小程序接口
                                getAdaminApi().deleteMachineLessUser(authPerson.getId(), new AHttpCallBack() {
                                    @Override
                                    public void onStart() {
                                        showLoadingDialog(getString(R.string.deleting));
                                    }

                                    @Override
                                    public void onSuccess(String data, String msg) {
                                        hideLoadingDialog();
                                        ToastHelper.showToast(msg);
                                        setResult(RESULT_OK);
                                        // Closing right after setResult delivers RESULT_OK to the
                                        // caller, so the caller can drop the deleted record.
                                        WechatAuthDetailActivity.this.finish();
                                    }

                                    @Override
                                    public void onFail(int code, String errorMsg, String data) {
                                        showFailedDialog(errorMsg);
                                    }
                                });

                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    private void showTimePick() {
        // The options are built once and reused. Each option's value is its index into times.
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
                // A picked value replaces the duration loaded from the record; the next re-issue
                // sends times[position].
                selectTime = times[position];
                tvTime.setText(value);
            }
        });

    }

    /**
     * Creates one AdaminApi the first time it is needed and shares it between the re-issue and
     * delete requests.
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
                        // Only code 0 closes the screen; other codes show a toast and leave it
                        // open for another try.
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
