/*
 * Lets a logged-in user create a time-limited authorization and shows it as a QR code. The user
 * picks a duration in a bottom dialog, whose chosen index selects an entry of times and stores it
 * in selectTime. Tapping the QR button sends updateMachineLessUser with that duration, and on
 * success a QR bitmap is built from the returned WXCode value at 70% of the screen width. A
 * success also sets RESULT_OK, which the caller uses to reload its list; logged-out users get the
 * login dialog instead.
 */
package com.ixvavia.car.ui.activity.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.ZXingUtils;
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

public class QrCodeAuthActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_time)
    QTextView tvTime;
    private DialogHelpUtils mDialogHelpUtils;
    private List<BottomOptionBean> timePickItems;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    private AdaminApi adaminApi;

    /**
     * Started for a result, so request is the code handed back to the caller's onActivityResult.
     */
    public static void startAct(Activity activity, int request) {
        Intent intent = new Intent(activity, QrCodeAuthActivity.class);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Durations in seconds: 21,600, 86,400, 604,800 and 31,536,000; the largest still fits int
     * arithmetic before widening to long.
     */
    private final long SIX_HOUR = 6 * 60 * 60;
    private final long ONE_DAY = 24 * 60 * 60;
    private final long ONE_WEEK = 7 * 24 * 60 * 60;
    private final long ONE_YEAR = 365 * 24 * 60 * 60;
    /**
     * Indexed by the picker option position, so its order and length must match the time_pick
     * string array.
     */
    private long[] times = {SIX_HOUR, ONE_DAY, ONE_WEEK, ONE_YEAR};


    /**
     * One day is sent if the user never picks a duration.
     */
    private long selectTime = ONE_DAY;

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("二维码授权");
        mDialogHelpUtils = new DialogHelpUtils(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_auth_qrcode, R.id.tv_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_auth_qrcode:
                // Without a session no request is made and the login dialog is shown instead.
                if (SessionManager.getInstance().isLogin()) {
                    addAuth();
                } else {
                    SessionManager.getInstance().showLoginDialog(this);
                }
                break;
            case R.id.tv_time:
                showTimePick();
                break;
        }
    }

    private void addAuth() {
        // Only selectTime varies between calls; every other argument is fixed.
        getAdaminApi().updateMachineLessUser(1, selectTime, 0, 3, null, 0, null, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.committing_msg));
            }

            @Override
            public void onSuccess(String response, String message) {
                hideLoadingDialog();
                ToastHelper.showToast(message);
                // RESULT_OK is set before parsing, so the caller reloads even if the response body
                // cannot be parsed.
                setResult(RESULT_OK);
                try {
                    JSONObject object = new JSONObject(response);
                    // The returned WXCode value is appended to a fixed URL prefix; a missing field
                    // gives an empty token.
                    String url = "https://qr.example/auth/?token=" + object.optString("WXCode");
                    ///显示二维码
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // The QR side length is 70% of the screen width in pixels, truncated: a 1080
                    // px wide screen gives 756 px.
                    int QR_WIDTH = (int) (width * 0.7);
                    Bitmap code = ZXingUtils.createQRCodeBitmap(url, QR_WIDTH);
                    ivQrCode.setImageBitmap(code);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int failCode, String strErrorInfo, String message) {
                // A failure shows the error in a dialog and leaves any earlier QR image and result
                // in place.
                showFailedDialog(strErrorInfo);
            }
        });
    }

    private void showTimePick() {
        // The option list is built once from the time_pick array and reused; each option's id is
        // its index.
        if (timePickItems == null) {
            timePickItems = new ArrayList<>();
            String[] items = getResources().getStringArray(R.array.time_pick);
            for (int i = 0; i < items.length; i++) {
                BottomOptionBean bean = new BottomOptionBean(items[i], i);
                timePickItems.add(bean);
            }
        }
        mDialogHelpUtils.showBottomDialog(timePickItems, getString(R.string.auth_time_select_please), true, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int key, String selectText, int brandId) {
                // The third callback value is used as the index into times, so an index of 2
                // selects ONE_WEEK, 604,800 seconds.
                selectTime = times[brandId];
                tvTime.setText(selectText);
            }
        });
    }

    /**
     * Created lazily on first use and reused for every later request from this screen.
     */
    public AdaminApi getAdaminApi() {
        if (adaminApi == null) {
            adaminApi = new AdaminApi();
        }
        return adaminApi;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code_auth;
    }
}
