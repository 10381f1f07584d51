/*
 * Shows a push message as a confirmation dialog. startAct launches the screen in a new task with
 * the raw JSON string, and initView parses it and asks whether to accept a secondary-owner
 * authorization when the action is "addUserPermission". The chosen button is sent to the server.
 * On success the provide id is stored in SPUtils so a later push with the same id closes the
 * screen at once, and an acceptance also reloads the user's cars into SessionManager, may pick the
 * current device and start a BLE scan, then posts an EventBus event and finishes. The loading,
 * success and failure methods share one lazily created loadingDialog.
 */
package com.ixvavia.car.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.library.customerview.LoadingDialog;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.IView;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.TypefaceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 推送的Dialog页面
 */
public class ShowPushMsgDialogActivity extends Activity implements IView {

    /**
     * Thresholds are in seconds, for example 365*24*60*60 = 31,536,000 for a year.
     */
    private static final long ONE_YEAR = 365 * 24 * 60 * 60;
    private static final long ONE_WEEK = 7 * 24 * 60 * 60;
    private static final long ONE_DAY = 24 * 60 * 60;
    private static final long SIX_HOUR = 6 * 60 * 60;
    public static final String TYPEFACE_ACTION = "action_typeface";

    private LoadingDialog loadingDialog = null;
    private DialogHelpUtils dialogHelpUtils;
    private Unbinder mUnbinder;

    private String msg;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen. The
     * "has_auth_push" preference is reset to false after the start request.
     */
    public static void startAct(Context context, String content) {
        Log.e("TAG", "ShowPushMsgDialogActivity11111111111");
        Intent intent = new Intent(context, ShowPushMsgDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", content);
        context.startActivity(intent);
        SPUtils.getInstance().put("has_auth_push", false);
    }

    /**
     * Returns the label of the largest bucket the duration reaches. For example, 100,000 s is at
     * least 86,400 but below 604,800, so it gives one_day. Anything under a day, including zero or
     * negative values, gives six_hour.
     */
    public static String getTimeString(long time) {
        if (time >= ONE_YEAR) {
            return ApplicationUtils.getApp().getString(R.string.one_year);
        } else if (time >= ONE_WEEK) {
            return ApplicationUtils.getApp().getString(R.string.one_week);
        } else if (time >= ONE_DAY) {
            return ApplicationUtils.getApp().getString(R.string.one_day);
        } else {
            return ApplicationUtils.getApp().getString(R.string.six_hour);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout steps run only when getLayoutId is nonzero. ButterKnife.bind must follow
        // setContentView so the views exist, and initView runs last so it can use the bound views.
        int layoutResID = this.getLayoutId();
        if (layoutResID != 0) {
            this.prepareLayout();
            this.setContentView(layoutResID);
            // Falls back to the bundled DIN Medium font path when no "typeface" preference is
            // stored.
            applyTypeface(SPUtils.get(this, "typeface", "fonts/dinmedium.ttf").toString());
            mUnbinder = ButterKnife.bind(this);
            this.initView(savedInstanceState);
        }

    }

    /**
     * Delegates to the text overload with a default loading message.
     */
    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);

        showLoadingDialog("正在加载...");
    }

    @Override
    public void showLoadingDialog(String loadingTxt) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);

        loadingDialog.setLoadStr(loadingTxt);
        loadingDialog.show();
    }

    /**
     * Reuses the same dialog instance, switching it from loading to the success state.
     */
    public void showSuccessDialog(String successTxt) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);

        loadingDialog.setSuccessText(successTxt);
        loadingDialog.loadSuccess();
    }

    /**
     * Same shared instance as showSuccessDialog, switched to the failed state instead.
     */
    public void showFailedDialog(String failedTxt) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);

        loadingDialog.setFailedText(failedTxt);
        loadingDialog.loadFailed();
    }

    /**
     * The field is nulled so the next show call builds a fresh dialog.
     */
    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    protected void applyTypeface(String typeface) {
        TypefaceUtil.replaceFont(this, typeface);
    }

    /**
     * Inner class so it can call applyTypeface on this activity. Any action other than
     * TYPEFACE_ACTION is ignored.
     */
    public class TypefaceChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TYPEFACE_ACTION.equals(action)) {
                String name = intent.getStringExtra("typeface");
                applyTypeface(name);
            }
        }

    }

    /**
     * Hook that runs before setContentView; empty here.
     */
    protected void prepareLayout() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_push_msg_dialog;
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy so it is not left attached to the destroyed
        // window.
        hideLoadingDialog();
        super.onDestroy();
        mUnbinder.unbind();//解除绑定
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dialogHelpUtils = new DialogHelpUtils(this);
        // The intent extra wins. If it is empty, the saved state is tried, but both branches
        // return before parsing, so a message recovered that way keeps the screen open without
        // showing a dialog.
        msg = getIntent().getStringExtra("msg");
        if (TextUtils.isEmpty(msg)) {
            msg = savedInstanceState != null ? savedInstanceState.getString("msg") : null;
            if (TextUtils.isEmpty(msg)) {
                finish();
                return;
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String actionStr = jsonObject.optString("Action");
            // The action is matched case-insensitively. Any other action, or a missing one
            // (optString gives ""), leaves the activity open with no dialog.
            if (actionStr.equalsIgnoreCase("addUserPermission")) {
                // Both lookups default to -1, so a message without ProvideId finishes at once when
                // no id has been stored yet.
                int provideId = jsonObject.optInt("ProvideId", -1);
                if (provideId == SPUtils.getInstance().getInt("auth_provide_id", -1)) {
                    finish();
                    return;
                }
                // The "Time" field is turned into a duration bucket by getTimeString; a missing
                // value reads as 0 and gives six_hour.
                String content = "您已获得" + jsonObject.optString("UserName") + "的副车主授权，" +
                        "是否接受该条授权?\n授权期限: " + getTimeString(jsonObject.optLong("Time")) + "\n车牌号为: " + jsonObject.optString("CarNum");
                // The clicked button position is forwarded unchanged as the answer, and
                // denyOnAccept reads 0 as declining and 1 as accepting.
                dialogHelpUtils.showTipDialog("", content, getString(R.string.cancel), getString(R.string.sure), false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int position) {
                        denyOnAccept(provideId, position);
                    }
                });
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the activity stays open.
            e.printStackTrace();
        }
    }

    /**
     * Sends the answer for provideId. onStart picks the progress text from the answer, and a
     * failure shows the response body without finishing.
     */
    private void denyOnAccept(int provideId, int acceptOrDeny) {
        new AdaminApi().answerProviderLessUser(provideId, acceptOrDeny, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(acceptOrDeny == 0 ? "取消授权中..." : "接受授权中...");
            }

            @Override
            public void onSuccess(String s, String msg) {
                showSuccessDialog(msg);
                // Recording the id makes initView close immediately if the same authorization is
                // pushed again.
                SPUtils.getInstance().put("auth_provide_id", provideId);
                if (acceptOrDeny == 1) {
                    //更新用户车辆
                    getUserCar();
                } else {
                    finish();
                }
            }

            @Override
            public void onFail(int i, String json, String msg) {
                showFailedDialog(json);
            }
        });
    }

    /**
     * Reloads the user's cars from the server after an acceptance. The success and failure paths
     * both end in finish.
     */
    private void getUserCar() {
        new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, String msg) {
                UserCarBean userCarBean = GsonUtils.decodeJSON(result, UserCarBean.class);
                if (userCarBean != null && userCarBean.getCars() != null && userCarBean.getCars().size() > 0) {
                    List<UserCarBean.CarsBean> carsBeans = userCarBean.getCars();
                    //移除当前用户所有车
                    SessionManager.getInstance().removeUserCar();
                    // The cached cars are replaced only when the server returns at least one car.
                    // An empty or undecodable response keeps the existing cache.
                    for (int i = 0; i < carsBeans.size(); i++) {
                        UserCar userCar = UserCar.copyFromUserCarBean(carsBeans.get(i));
                        SessionManager.getInstance().addUserCar(userCar);
                    }
                }
                //重置当前车
                List<UserCar> userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
                if (userCars != null && userCars.size() == 1) {
                    UserCar userCar = userCars.get(0);
                    SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
                    // The scan starts only when Bluetooth is on, auto-bond is enabled and a
                    // service instance exists.
                    if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
                        BLEService bleService = BLEService.getBLEService();
                        if (bleService != null) {
                            bleService.startScanWithMac();
                        }
                    }
                }
                // Posted on every success path, whatever the car count.
                EventBus.getDefault().post(new MessageEvent("", "acceptLessUserCar"));
                finish();
            }

            @Override
            public void onFail(int http_code, String result, String msg) {
                // A failed refresh closes the screen without a message.
                finish();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored under the same "msg" key that initView reads back from savedInstanceState.
        outState.putString("msg", msg);
    }
}
