/*
 * Shows the logged-in user's authorizations for the latest device. loadData fetches the user list
 * from AdaminApi, moves the first entry with permission 3 into the current-authorization card and
 * puts the rest into the RecyclerView adapter. showEmptyView then decides, from two check boxes
 * and that state, which of the card, the list and their empty placeholders are visible; it runs
 * after each load and on every checkbox change. Item and card clicks open a detail screen chosen
 * by whether the person has a phone number. The list reloads on an "acceptUserPermission" bus
 * message and when a child started with request code 1 returns RESULT_OK.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.AuthorizationAdapter;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.bean.AuthPerson;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.WechatUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationManageActivity extends LibraryActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.rv_authorization)
    RecyclerView rvAuthorization;

    private AuthorizationAdapter authorizationAdapter;
    private DialogHelpUtils dialogHelpUtils;
    @BindView(R.id.tv_name)
    QTextView tvName;
    @BindView(R.id.tv_phone)
    QTextView tvPhone;
    @BindView(R.id.tv_time_validity)
    QTextView tvTimeValidity;
    @BindView(R.id.ll_current_auth)
    LinearLayout llCurrentAuth;
    @BindView(R.id.ll_current_empty)
    LinearLayout llCurrentEmpty;
    @BindView(R.id.ll_history_empty)
    LinearLayout llHistoryEmpty;
    @BindView(R.id.cb_current_auth)
    CheckBox cbCurrentAuth;
    @BindView(R.id.cb_auth_history)
    CheckBox cbAuthHistory;
    /**
     * Entry with permission 3 from the last successful load, removed from the adapter list; null
     * when none was found, which shows the current-empty placeholder and makes card clicks do
     * nothing.
     */
    private AuthPerson currentAuth;
    private final int REQUEST_CODE_UPDATE = 1;

    /**
     * Plain start with no request code, so this screen hands no result back to the caller.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, AuthorizationManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so Event only receives messages while
        // this activity exists.
        EventBus.getDefault().register(this);
        tvTitle.setText(R.string.authorization_manage);
        rvAuthorization.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, and loadData fills it in place through getData() rather than
        // replacing the adapter.
        authorizationAdapter = new AuthorizationAdapter(new ArrayList<>(), AuthorizationManageActivity.this);
        authorizationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                // When logged in, the stored car record for the latest device MAC is checked
                // first, and a user state of 1 stops the action with a toast. Otherwise a person
                // with an empty phone opens the WeChat detail screen and anyone else opens the
                // phone detail screen; logged-out users go to the phone detail screen.
                if (SessionManager.getInstance().isLogin()) {
                    if (1 == DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac()).getUserState()) {
                        Toast.makeText(AuthorizationManageActivity.this, "副车主正在用车，不能进行授权管理操作！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String phone = authorizationAdapter.getData().get(position).getPhone();
                        if (TextUtils.isEmpty(phone)) {
                            WechatAuthDetailActivity.startAct(AuthorizationManageActivity.this, 1, authorizationAdapter.getData().get(position));
                        } else {
                            AuthDetailActivity.startAct(AuthorizationManageActivity.this, 1, 1, authorizationAdapter.getData().get(position));
                        }
                    }
                } else {
                    AuthDetailActivity.startAct(AuthorizationManageActivity.this, 1, 1, authorizationAdapter.getData().get(position));
                }
            }
        });
        rvAuthorization.setAdapter(authorizationAdapter);
        // Loads once at start; nothing is requested when logged out, so the views keep their
        // layout state until showEmptyView runs.
        loadData();

        // Both check boxes only change visibility and never trigger a new request.
        cbCurrentAuth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showEmptyView();
            }
        });

        cbAuthHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showEmptyView();
            }
        });

    }

    /**
     * Runs on the main thread so it may touch views; the flag comparison ignores case and any
     * other flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if ("acceptUserPermission".equalsIgnoreCase(event.getFlag())) {
            loadData();
        }
    }

    /**
     * Does nothing when logged out. On success the adapter data and currentAuth are rebuilt from
     * scratch, so a reload keeps no stale entries.
     */
    private void loadData() {
        if (SessionManager.getInstance().isLogin()) {
            new AdaminApi().getMachineLessUser(SessionManager.getInstance().getUserInfo(), SessionManager.getInstance().getLatestDeviceMac(), new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String response, String message) {
                    try {
                        JSONObject object = new JSONObject(response);
                        Type type = new TypeToken<List<AuthPerson>>() {
                        }.getType();
                        // The "User" field holds a JSON array decoded into AuthPerson objects; a
                        // missing field is passed on as an empty string, and a null result skips
                        // the list update.
                        List<AuthPerson> authorizationList = GsonUtils.decodeJSON(object.optString("User"), type);

                        authorizationAdapter.getData().clear();
                        currentAuth = null;
                        if (null != authorizationList) {
                            // Only the first entry with permission 3 becomes currentAuth, and
                            // remove drops the first element equal to it. Example: entries A(2),
                            // B(3), C(3) give currentAuth B and a list of A and C.
                            for (AuthPerson auth : authorizationList) {
                                if (auth.getPermission() == 3) {
                                    currentAuth = auth;
                                    break;
                                }
                            }
                            if (null != currentAuth) {
                                authorizationList.remove(currentAuth);
                                tvName.setText(currentAuth.getUserName());
                                tvPhone.setText(currentAuth.getPhone());
                                // Start and end times are treated as seconds, multiplied by 1000L
                                // into milliseconds for Date and formatted as yyyy-MM-dd into the
                                // auth_date template; an end time of 86400 becomes 86,400,000 ms.
                                tvTimeValidity.setText(String.format(getResources().getString(R.string.auth_date), new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentAuth.getStartTime() * 1000L)), new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentAuth.getEndTime() * 1000L))));
                            }
                            authorizationAdapter.getData().addAll(authorizationList);
                            authorizationAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached even after a JSON parse error, so visibility is recomputed and the
                    // loading dialog closed whatever the response held.
                    showEmptyView();
                    hideLoadingDialog();
                }

                @Override
                public void onFail(int failCode, String strErrorInfo, String message) {
                    // On failure the previous list and currentAuth stay unchanged; only the error
                    // text is shown.
                    ToastHelper.showToast(strErrorInfo);
                    hideLoadingDialog();
                }
            });
        }

    }

    /**
     * ll_current_auth is the current-authorization card itself; its clicks follow the same rules
     * as list item clicks and do nothing until a load has found a currentAuth.
     */
    @OnClick({R.id.iv_back, R.id.ll_current_auth, R.id.ll_mobile_auth, R.id.ll_wechat_auth,
            R.id.ll_qrcode_auth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_current_auth:
                if (null == currentAuth) {
                    return;
                }
                if (SessionManager.getInstance().isLogin()) {
                    if (1 == DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac()).getUserState()) {
                        Toast.makeText(AuthorizationManageActivity.this, "副车主正在用车，不能进行授权管理操作！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String phone = currentAuth.getPhone();
                        if (TextUtils.isEmpty(phone)) {
                            WechatAuthDetailActivity.startAct(AuthorizationManageActivity.this, 1, currentAuth);
                        } else {
                            AuthDetailActivity.startAct(AuthorizationManageActivity.this, 1, 1, currentAuth);
                        }
                    }
                } else {
                    AuthDetailActivity.startAct(AuthorizationManageActivity.this, 1, 1, currentAuth);
                }
                break;
            case R.id.ll_mobile_auth:
                // Opens the phone detail screen with 0 and no person, unlike the calls for an
                // existing person, which pass 1.
                AuthDetailActivity.startAct(this, 1, 0, null);
                break;
            case R.id.ll_wechat_auth:
                // The WeChat flow starts only when the WeChat app is installed; otherwise a toast
                // from a string resource is shown.
                if (WechatUtils.getInstance().isWeChatAppInstalled(this)) {
                    WechatAuthActivity.startAct(this, 1);
                } else {
                    ToastHelper.showToast(R.string.get_not_install_wechat_plz_confirm_install);
                }
                break;
            case R.id.ll_qrcode_auth:
                // Started with request code 1, which onActivityResult matches to reload the list
                // after the QR screen sets RESULT_OK.
                QrCodeAuthActivity.startAct(this, 1);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authorization_manage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the QR screen's start in onClick; any other code, or a result
        // other than RESULT_OK, leaves the list unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (SessionManager.getInstance().isLogin()) {
                loadData();
            }
        }
    }

    /**
     * A checked history box shows the list, or its empty placeholder when the adapter has no
     * items. A checked current box shows the card, or its placeholder when currentAuth is null. An
     * unchecked box hides both of its views. Must run after any change to the adapter data or
     * currentAuth.
     */
    private void showEmptyView() {

        if (cbAuthHistory.isChecked()) {
            if (authorizationAdapter.getItemCount() <= 0) {
                llHistoryEmpty.setVisibility(View.VISIBLE);
                rvAuthorization.setVisibility(View.GONE);
            } else {
                llHistoryEmpty.setVisibility(View.GONE);
                rvAuthorization.setVisibility(View.VISIBLE);
            }
        } else {
            rvAuthorization.setVisibility(View.GONE);
            llHistoryEmpty.setVisibility(View.GONE);
        }

        if (cbCurrentAuth.isChecked()) {
            if (null == currentAuth) {
                llCurrentAuth.setVisibility(View.GONE);
                llCurrentEmpty.setVisibility(View.VISIBLE);
            } else {
                llCurrentAuth.setVisibility(View.VISIBLE);
                llCurrentEmpty.setVisibility(View.GONE);
            }
        } else {
            llCurrentAuth.setVisibility(View.GONE);
            llCurrentEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no bus message reaches this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
