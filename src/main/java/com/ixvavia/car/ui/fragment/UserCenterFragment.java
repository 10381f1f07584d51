/*
 * Shows the signed-in user's name, avatar and service-period header background, displays the car's
 * anti-theft protection state, and routes taps on the menu rows to other screens or to remote
 * commands. Most actions are gated by SessionManager on login, membership (isVip), a bound device
 * MAC and admin status, checked in a fixed order per row. Remote commands go over Bluetooth
 * through HomeUtil when SessionManager reports a connection, and otherwise through AutoApi over
 * HTTP. The protection label is kept in sync from the stored MachineState record and from
 * CarProtectEvent on EventBus. When an event arrives before the view exists, isRefresh defers the
 * reload to onResume.
 */
package com.ixvavia.car.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.CarProtectEvent;
import com.ixvavia.car.location.LocationModel;
import com.ixvavia.car.ui.activity.user.SOSServerActivity;
import com.ixvavia.car.ui.activity.user.ViolationInquiryActivity;
import com.ixvavia.car.ui.activity.user.auth.AuthorizationManageActivity;
import com.ixvavia.car.ui.activity.user.carmanage.CarManageActivity;
import com.ixvavia.car.ui.activity.user.carsetting.CarSettingActivity;
import com.ixvavia.car.ui.activity.user.personalsetting.PersonalMsgActivity;
import com.ixvavia.car.ui.activity.user.systemsetting.CommonProblemActivity;
import com.ixvavia.car.ui.activity.user.systemsetting.FeedBackActivity;
import com.ixvavia.car.ui.activity.user.systemsetting.SystemSettingActivity;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.TipUtils;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.imageloader.ImageLoaderOptions;
import com.ixvavia.library.http.imageloader.ImageLoaderProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.widget.CircleImageview;
import com.ixvavia.library.widget.QTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterFragment extends LibraryFragment {
    /**
     * Request code passed to PersonalMsgActivity; onActivityResult matches it to refresh the name
     * and avatar when the profile screen returns RESULT_OK.
     */
    public static final int REQUEST_CODE_PERSONAL_MSG = 0x1;

    @BindView(R.id.iv_head)
    CircleImageview ivHead;
    @BindView(R.id.tv_name)
    QTextView tvName;
    @BindView(R.id.tv_car_manage)
    QTextView tvCarManage;
    @BindView(R.id.tv_authorization_manage)
    QTextView tvAuthorizationManage;
    @BindView(R.id.tv_system_setting)
    QTextView tvSystemSetting;
    @BindView(R.id.iv_head_bg)
    ImageView ivHeadBg;

    /**
     * Watch pairing row; despite the cb prefix it is bound as a QTextView and only reacts to
     * clicks.
     */
    @BindView(R.id.cb_watch_pair)
    QTextView cbWatchPair;
    /**
     * Protection label whose selected state doubles as the current on/off value; oneKeyLock reads
     * it to decide whether to offer closing or opening.
     */
    @BindView(R.id.tv_key_lock_state)
    QTextView tvKeyLockState;
    @BindView(R.id.tv_violation_inquiry)
    QTextView tvViolationInquiry;
    @BindView(R.id.tv_one_call_help)
    QTextView tvOneCallHelp;

    @BindView(R.id.ll_car_auto_setting)
    LinearLayout llCarAutoSetting;

    /**
     * Set by carProtectChange when an event arrives while mRootView is null; onResume then reloads
     * protection from the database and clears it.
     */
    private boolean isRefresh = false;
    /**
     * Created lazily by getDialogHelpUtils and reused for most tip dialogs in this class.
     */
    private DialogHelpUtils dialogHelpUtils;
    /**
     * Last record loaded for the current user id and latest device MAC; stays null when nothing is
     * stored, and the label then keeps its previous text.
     */
    private MachineState machineState;

    @Override
    public int getLayoutId() {
        return R.layout.main_usercenter_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration here pairs with unregister in onDestroy, so carProtectChange receives
        // events only between these two calls.
        EventBus.getDefault().register(this);
        initPersonalMsg();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPersonalMsg() {
        // Guests only get the header background hidden with GONE; name and avatar keep their
        // layout defaults.
        if (SessionManager.getInstance().isLogin()) {
            tvName.setText("Hi，" + SessionManager.getInstance().getUserInfo().getUserName());
            ImageLoaderOptions opt = new ImageLoaderOptions.Builder()
                    .placeHolder(R.drawable.icon_tourist_head)
                    .errorDrawable(R.drawable.icon_tourist_head)
                    .build();
            // The tourist head serves as both placeholder and error drawable, so a missing or
            // failing head image still shows an avatar.
            ImageLoaderProxy.getInstance().showImage(ivHead, SessionManager.getInstance().getUserInfo().getHeadImage(), opt);
            // The service date is fetched asynchronously; its callback later sets the header
            // background again and overrides the getDateStatus rule applied below.
            getUserServiceDate();
            // Keyed by user id and latest bound device MAC, so the label reflects the protection
            // state of the device bound most recently.
            machineState = DaoUtils.getInstance().getMachineStateDao()
                    .query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
            if (machineState != null) {
                Integer protect = machineState.getCar_protect();
                // car_protect 1 means on: the label is selected and shows the open text. Any other
                // value, for example 0, leaves it unselected with the closed text.
                tvKeyLockState.setSelected(protect == 1);
                tvKeyLockState.setText(protect == 1 ? getString(R.string.open_on) : getString(R.string.closed));
            }
            // getDateStatus of 1 makes the background INVISIBLE, which keeps its layout space; any
            // other value shows it.
            ivHeadBg.setVisibility(SessionManager.getInstance().getUserInfo().getDateStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else
            ivHeadBg.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SessionManager.getInstance().isLogin()) {
            // The fetch is retried on resume only while no end time is stored and the fragment is
            // visible; once getUserServiceDate saves a non-empty date, resumes stop refetching.
            if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUse_end_time())) {
                if (isVisible())
                    getUserServiceDate();
            }
            // Deferred refresh for events that arrived while the view did not exist.
            if (isRefresh) {
                machineState = DaoUtils.getInstance().getMachineStateDao()
                        .query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
                if (machineState != null) {
                    Integer protect = machineState.getCar_protect();
                    tvKeyLockState.setSelected(protect == 1);
                    tvKeyLockState.setText(protect == 1 ? getString(R.string.open_on) : getString(R.string.closed));
                }
                // Cleared even when no record is found, so each flagged event causes one reload.
                isRefresh = false;
            }
        }
    }

    /**
     * 手表配对开关
     */
    private void watchPair() {
        getDialogHelpUtils().showTipDialog(
                "手表配对开关",
                getString(R.string.watch_open_pair),
                getString(R.string.cancel),
                getString(R.string.complete),
                false,
                new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int position) {
                        // Position 1 is the confirming button; the cancel button leaves everything
                        // unchanged.
                        if (position == 1) {
                            // Bluetooth takes priority: when connected, command 12 is sent
                            // locally, and the network path is used only when not connected but
                            // logged in.
                            if (SessionManager.getInstance().isConnected()) {
                                if (new HomeUtil(getActivity()).sendBlueRemoteControl(12)) {
                                    // Loading and success dialogs appear only when the Bluetooth
                                    // send returns true; a false return shows nothing.
                                    showLoadingDialog("");
                                    showSuccessDialog("指令已下发");
                                }
                            } else if (SessionManager.getInstance().isLogin()) {
                                // Always passes true, so this dialog only ever opens pairing.
                                commitOpenWatchPair(true);
                            }
                        }
                    }
                });
    }

    /**
     * 通过网络提交手表配对开关
     */
    private void commitOpenWatchPair(boolean isOpen) {
        // Sent through startEngine with command "rf", value "yes" or "no" from isOpen, and an
        // empty third argument.
        new AutoApi().startEngine(
                "rf",
                isOpen ? "yes" : "no",
                "",
                new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog("正在开启...");
                    }

                    @Override
                    public void onSuccess(String entity, String errMsg) {
                        // Shows the message returned alongside the successful response.
                        showSuccessDialog(errMsg);
                    }

                    @Override
                    public void onFail(final int errorCode, final String errorMessage, String originResponse) {
                        // The loading dialog is hidden first so the failure tip is not stacked
                        // under it.
                        hideLoadingDialog();
                        getDialogHelpUtils().showTipDialog("操作失败", errorMessage, "", "", true, null);
                    }
                });
    }

    @OnClick({R.id.rl_head, R.id.tv_car_manage, R.id.tv_authorization_manage, R.id.tv_system_setting,
            R.id.tv_feedback, R.id.tv_common_problem, R.id.cb_watch_pair,R.id.rl_one_key_lock,R.id.tv_violation_inquiry,
            R.id.tv_one_call_help, R.id.ll_car_auto_setting})
    public void onClick(View view) {
        // One handler for every bound row; each case applies its own login, membership, binding
        // and admin checks before navigating or sending.
        switch (view.getId()) {
            case R.id.rl_head:
                // Guests tapping the header get the login prompt; logged-in users open the profile
                // screen for a result.
                if (SessionManager.getInstance().isLogin())
                    PersonalMsgActivity.startAct(this, REQUEST_CODE_PERSONAL_MSG);
                else
                    SessionManager.getInstance().showLoginDialog(getActivity());
                break;
            case R.id.tv_car_manage:
                // Car management opens with no login, membership or binding check.
                CarManageActivity.startAct(getActivity());
                break;
            case R.id.tv_authorization_manage:
                // Membership is checked first: logged-in non-members get the expired tip and stop,
                // while guests pass through to the next checks.
                if(SessionManager.getInstance().isLogin() && !SessionManager.getInstance().isVip()) {
                    SessionManager.getInstance()
                            .noMemberTips(getActivity(), "您的会员已过期,无法执行此操作！");
                    return;
                }
                // Order after the membership check: a guest opens the screen directly; a logged-in
                // user without a bound MAC goes to the bind screen; an admin opens it; anyone else
                // gets the owner-only tip.
                if (!SessionManager.getInstance().isLogin())
                    AuthorizationManageActivity.startAct(getActivity());
                else if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()))
                    TipUtils.gotoBondActivity(getActivity());
                else if (SessionManager.getInstance().isAdmin())
                    AuthorizationManageActivity.startAct(getActivity());
                else
                    getDialogHelpUtils().showTipDialog(
                            null,
                            "您不是车主，无法进行授权操作！",
                            null,
                            getString(R.string.known),
                            false,
                            null);
                break;
            case R.id.tv_system_setting:
                SystemSettingActivity.startAct(getActivity());
                break;
            case R.id.tv_feedback:
                FeedBackActivity.startAct(getActivity());
                break;
            case R.id.tv_one_call_help:
                SOSServerActivity.startAct(getActivity());
                break;
            case R.id.tv_common_problem:
                CommonProblemActivity.startAct(getActivity());
                break;
            case R.id.tv_violation_inquiry:
                // Both branches open the same screen; only logged-in non-members are stopped.
                if (SessionManager.getInstance().isLogin()) {
                    if(!SessionManager.getInstance().isVip()) {
                        SessionManager.getInstance()
                                .noMemberTips(getActivity(), "您的会员已过期,无法进行违章查询！");
                        return;
                    }
                    ViolationInquiryActivity.startAct(getActivity());
                }else{
                    ViolationInquiryActivity.startAct(getActivity());
                }
                break;
            case R.id.cb_watch_pair:
                // Order: guests get the login prompt, non-members the expired tip, then a missing
                // bound MAC leads to the bind screen and only an admin reaches watchPair.
                if (!SessionManager.getInstance().isLogin())
                    SessionManager.getInstance().showLoginDialog((Activity) mActivity);
                else if (SessionManager.getInstance().isLogin() && !SessionManager.getInstance().isVip()) {
                    SessionManager.getInstance()
                            .noMemberTips(getActivity(), "您的会员已过期,无法执行此操作！");
                } else if (SessionManager.getInstance().isLogin()) {
                    if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()))
                        TipUtils.gotoBondActivity(getActivity());
                    else if (SessionManager.getInstance().isAdmin())
                        watchPair();
                    else
                        getDialogHelpUtils().showTipDialog(
                            null,
                            "您不是车主，无法进行手表配对操作！",
                            null,
                            getString(R.string.known),
                            false,
                            null);
                }
                else{
                    watchPair();
                }
                break;
            case R.id.rl_one_key_lock:
                //防抢防盗
                oneKeyLock();
                break;
            case R.id.ll_car_auto_setting:
                openCarSettingAct();
                break;
        }
    }

    /**
     * Same gate order as the authorization row: membership first, then guests go straight to
     * settings, then binding, then admin.
     */
    private void openCarSettingAct() {
        if(SessionManager.getInstance().isLogin() && !SessionManager.getInstance().isVip()) {
            SessionManager.getInstance()
                    .noMemberTips(getActivity(), "您的会员已过期,无法执行此操作！");
            return;
        }

        if(!SessionManager.getInstance().isLogin()){
            CarSettingActivity.startAct(getActivity());
        }else if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()))
            TipUtils.gotoBondActivity(getActivity());
        else if (SessionManager.getInstance().isAdmin())
            CarSettingActivity.startAct(getActivity());
        else
            getDialogHelpUtils().showTipDialog(
                    null,
                    "您不是车主，无法进行车辆设置！",
                    null,
                    getString(R.string.known),
                    false,
                    null);
    }

    /**
     * Delivered on the main thread, so the label can be updated here whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void carProtectChange(CarProtectEvent event) {
        // While mRootView is null the view is not updated. The change is only flagged, and onResume
        // reloads it from the database.
        if(mRootView == null)
            isRefresh = true;
        else if(event != null) {
            // Same mapping as the database path: protect value 1 selects the label and shows the
            // open text.
            tvKeyLockState.setSelected(event.getCarProtect() == 1);
            tvKeyLockState.setText(event.getCarProtect() == 1 ? getString(R.string.open_on) : getString(R.string.closed));
        }
    }

    /**
     * SOS
     */
    private void sos() {
        // Guests get the service hotline; confirming opens the dialer with ACTION_DIAL, which
        // fills in the number without placing the call.
        if (!SessionManager.getInstance().isLogin()) {
            getDialogHelpUtils().showTipDialog(
                    "示例车联服务中心",
                    String.format("联系电话：%s", getString(R.string.service_tel)),
                    getString(R.string.cancel),
                    "呼叫",
                    true,
                    new OnButtonClickCallBack() {
                        @Override
                        public void onButtonClick(int position) {
                            if (position == 1) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent
                                        .setData(Uri
                                                .parse("tel:"
                                                        + getString(R.string.service_tel)));
                                startActivity(intent);
                            }
                        }
                    });
            return;
        } else if(!SessionManager.getInstance().isVip()) {
            SessionManager.getInstance()
                    .noMemberTips(getActivity(), "您的会员已过期,无法执行此操作！");
            return;
        }

        // Without a bound MAC the user is sent to bind a device before any store lookup.
        if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            TipUtils.gotoBondActivity(getActivity());
            return;
        }
        //硬件参数未设置时不可操作
        UserCar userCar = DaoUtils.getInstance().getUserCarDao()
                .queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
        // A missing UserCar record lets the flow continue; only a stored record with setStatus
        // other than 1 blocks it.
        if (userCar != null &&userCar.getSetStatus() != 1) {
            // Uses a new DialogHelpUtils on mActivity instead of the cached instance.
            new DialogHelpUtils(mActivity).showTipDialog("操作失败", "硬件参数未设置，无法执行此操作", "", "", true, null);
            return;
        }
        // Fetches store info, then shows a dialog with the store address as title and the name and
        // phone as message.
        new ApiApi().getStoreInfo(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String entity, String errMsg) {
                hideLoadingDialog();
                try {
                    JSONObject jo = new JSONObject(entity);
                    JSONObject realObject = jo.optJSONObject("StoreInfo");
                    // Fields are read with optString, so an absent field yields an empty string
                    // rather than an exception.
                    String address = realObject.optString("address");
                    String name = realObject.optString("name");
                    final String phone = realObject.optString("phone");
                    getDialogHelpUtils().showTipDialog(
                            address,
                            name + "\n" + String.format("联系电话：%s", phone),
                            "发送位置",
                            "立即呼叫",
                            true,
                            new OnButtonClickCallBack() {
                                @Override
                                public void onButtonClick(int position) {
                                    // Position 1 dials the store; the other button, labelled for
                                    // sending location, opens an SMS composer addressed to the
                                    // store phone.
                                    if (position == 1) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri
                                                .parse("tel:" + phone));
                                        startActivity(intent);
                                    } else {
                                        Uri uri = Uri.parse("smsto:" + phone);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        LocationModel locationModel = SessionManager.getInstance().getLocationModel();
                                        // The body with latitude and longitude is added only when
                                        // a LocationModel exists; otherwise the SMS opens empty.
                                        if (locationModel != null)
                                            intent.putExtra("sms_body", "http://app.example/html/sos.html?lat=" + locationModel.lat + "&lng=" + locationModel.lng);
                                        startActivity(intent);
                                    }
                                }
                            });
                } catch (JSONException e) {
                    // A parse failure is only logged; the loading dialog was already hidden, so
                    // the user sees no dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage, String originResponse) {
                hideLoadingDialog();
                showFailedDialog(errorMessage);
            }
        });
    }

    /**
     * 一键落锁
     */
    private void oneKeyLock() {
        // Checks login, then bound MAC, then membership, then admin. Unlike the other rows,
        // binding comes before membership here: a logged-in non-member without a device is sent to
        // the bind screen.
        if (!SessionManager.getInstance().isLogin())
            SessionManager.getInstance().showLoginDialog((Activity) mActivity);
        else if (SessionManager.getInstance().isLogin() && TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()))
            TipUtils.gotoBondActivity(getActivity());
        else if(SessionManager.getInstance().isLogin() && !SessionManager.getInstance().isVip()) {
            SessionManager.getInstance()
                    .noMemberTips(getActivity(), "您的会员已过期,无法执行此操作！");
            return;
        }else if (!SessionManager.getInstance().isAdmin()) {
            getDialogHelpUtils().showTipDialog(
                    null,
                    "您不是车主，无法设置防抢防盗！",
                    null,
                    getString(R.string.known),
                    true,
                    null);
        } else {
            // A selected label means protection is on, so this dialog offers closing and sends
            // false; the unselected case offers opening and sends true.
            if (tvKeyLockState.isSelected())
                getDialogHelpUtils().showImageviewDialog(
                        null,
                        getString(R.string.one_key_lock_close_tips),
                        getString(R.string.cancel),
                        getString(R.string.complete),
                        R.drawable.icon_one_key_lock,
                        new OnButtonClickCallBack() {

                            @Override
                            public void onButtonClick(int position) {
                                if (position == 1) {
                                    // Login is checked again on confirm, after the dialog has been
                                    // shown.
                                    if (SessionManager.getInstance().isLogin())
                                        sendCMDProtect(false);
                                    else
                                        SessionManager.getInstance().showLoginDialog(getActivity());
                                }
                            }
                        });
            else
                getDialogHelpUtils().showImageviewDialog(
                        null,
                        getString(R.string.one_key_lock_open_tips),
                        getString(R.string.cancel),
                        getString(R.string.complete),
                        R.drawable.icon_one_key_lock,
                        new OnButtonClickCallBack() {
                            @Override
                            public void onButtonClick(int position) {
                                if (position == 1) {
                                    if (SessionManager.getInstance().isLogin())
                                        sendCMDProtect(true);
                                    else
                                        SessionManager.getInstance().showLoginDialog(getActivity());
                                }
                            }
                        });
        }
    }

    private void sendCMDProtect(boolean isOpen) {
        // The rag type is set before sending, 8 for open and 10 for close, and reset to -1 when a
        // send fails.
        SessionManager.getInstance().setRagType(isOpen ? 8 : 10);
        if(SessionManager.getInstance().isConnected()) {
            // Bluetooth command 10 is used for open and 11 for close; the dialogs appear only when
            // the send returns true.
            if (new HomeUtil(getActivity()).sendBlueRemoteControl(isOpen ? 10 : 11)) {
                showLoadingDialog("");
                showSuccessDialog("指令已下发");
            }else
                SessionManager.getInstance().setRagType(-1);
        }else {
            // Network fallback with command "rab" and "yes" or "no"; the third argument is null
            // here, where the watch pairing call passes an empty string.
            String cmd = isOpen ? "yes" : "no";
            new AutoApi().startEngine(
                    "rab",
                    cmd,
                    null,
                    new AHttpCallBack() {
                        @Override
                        public void onStart() {
                            // The delay is set to 3000 as the request starts; how it is used is up
                            // to RemoteDelayUtils.
                            RemoteDelayUtils.setDelayTime(3000);
                        }

                        @Override
                        public void onSuccess(String entity, String errMsg) {
                            // The protection label is not changed here; it is updated when a
                            // CarProtectEvent arrives.
                            showLoadingDialog("");
                            showSuccessDialog("指令已下发");
                        }

                        @Override
                        public void onFail(final int errorCode, final String errorMessage, String originResponse) {
                            // The rag type is reset on failure, and the tip is shown only while
                            // the fragment is visible.
                            SessionManager.getInstance().setRagType(-1);
                            if (isVisible())
                                getDialogHelpUtils().showTipDialog("操作失败", errorMessage, "", "", true, null);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes the header; a cancelled profile screen leaves it unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PERSONAL_MSG:
                    if (SessionManager.getInstance().isLogin()){
                        tvName.setText("Hi，" + SessionManager.getInstance().getUserInfo().getUserName());
                        // No loader options are passed here, so no placeholder or error drawable
                        // is set. The header background is then made VISIBLE without checking the
                        // service date.
                        ImageLoaderProxy.getInstance().showImage(ivHead, SessionManager.getInstance().getUserInfo().getHeadImage(), null);
                        ivHeadBg.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Built on getContext() at the first call and reused afterwards, so it keeps the context it
     * was created with.
     */
    public DialogHelpUtils getDialogHelpUtils() {
        if (dialogHelpUtils == null)
            dialogHelpUtils = new DialogHelpUtils(getContext());
        return dialogHelpUtils;
    }

    /**
     * 获取服务周期
     */
    private void getUserServiceDate() {
        // The guard matters because onResume can call this directly.
        if(!SessionManager.getInstance().isLogin())
            return;
        UserApi userApi = new UserApi();
        userApi.getUserServiceDate(
                SessionManager.getInstance().getUserInfo().getId(),
                SessionManager.getInstance().getUserInfo().getToken(),
                new AHttpCallBack() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        boolean isServer;
                        String useEndDate;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing key gives an empty string. The value is written into the
                            // session's user info and persisted with insert, which is what stops
                            // onResume from refetching once it is non-empty.
                            useEndDate = jsonObject.optString("UseEndDate");
                            SessionManager.getInstance().getUserInfo().setUse_end_time(useEndDate);
                            DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());
                            // A non-empty end date shows the header background and an empty one
                            // hides it, updated only while visible.
                            isServer = !TextUtils.isEmpty(useEndDate);
                            if (isVisible())
                                ivHeadBg.setVisibility(isServer ? View.VISIBLE : View.INVISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage, String originResponse) {
                        // On failure the getDateStatus rule from initPersonalMsg is applied again.
                        if (isVisible())
                            ivHeadBg.setVisibility(SessionManager.getInstance().getUserInfo().getDateStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

}
