/*
 * Draws both sites as unset at once, then fetches them when logged in and redraws. A tap on either
 * row opens the picker with the saved sites or null, and a successful pick triggers another fetch.
 * siteDateBean holds the last fetched sites and is read by isSet and showSites, so showSites must
 * run again after it changes. Without a login nothing is fetched, and a tap asks for login
 * instead.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.api.GpsApi;
import com.ixvavia.car.bean.CommonSiteBean;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.widget.QTextView;

/**
 * Shows the saved home and company addresses and opens the address picker for either one.
 */
public class CommonDestinationActivity extends LibraryActivity {

    /**
     * Request code for the picker; only this code together with RESULT_OK causes a refetch.
     */
    private static final int REQUEST_CODE_SET_SITE = 1;

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_home_name)
    QTextView tvHomeName;
    @BindView(R.id.tv_home_address)
    QTextView tvHomeAddress;
    @BindView(R.id.tv_company_name)
    QTextView tvCompanyName;
    @BindView(R.id.tv_company_address)
    QTextView tvCompanyAddress;

    /**
     * Null until the sites have been fetched; the picker then starts from the phone's location.
     */
    private CommonSiteBean.SiteDateBean siteDateBean;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, CommonDestinationActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_destination;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.common_destination_title);
        // Runs before the fetch, so the rows show the unset text instead of layout defaults while
        // loading or when logged out.
        showSites();
        if (SessionManager.getInstance().isLogin()) {
            getCommonSite();
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_home, R.id.ll_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_home:
            case R.id.ll_company:
                // The sites are stored for the account, so setting one needs a login.
                if (!SessionManager.getInstance().isLogin()) {
                    SessionManager.getInstance().showLoginDialog(this);
                    return;
                }
                // 0 is home and 1 is company, as SetDestinationActivity reads them.
                int type = view.getId() == R.id.ll_home ? 0 : 1;
                // The whole bean is passed for either type, not just the tapped site. For example,
                // with home set and company unset, a company tap passes null.
                SetDestinationActivity.startAct(this, REQUEST_CODE_SET_SITE, type, isSet(type) ? siteDateBean : null);
                break;
        }
    }

    /**
     * A site counts as set once it has a name; an unset one is passed to the picker as null so it
     * locates the phone instead of showing an empty point.
     */
    private boolean isSet(int type) {
        if (siteDateBean == null) {
            return false;
        }
        // Only the name is checked, so a site with a name but an empty address still counts as set
        // and shows an empty address.
        return !TextUtils.isEmpty(type == 0 ? siteDateBean.getHomeName() : siteDateBean.getCompanyName());
    }

    private void showSites() {
        if (isSet(0)) {
            tvHomeName.setText(siteDateBean.getHomeName());
            tvHomeAddress.setText(siteDateBean.getHomeAddress());
        } else {
            tvHomeName.setText(R.string.un_set);
            // Cleared so an address shown before is not left behind when a redraw finds the site
            // unset.
            tvHomeAddress.setText("");
        }
        if (isSet(1)) {
            tvCompanyName.setText(siteDateBean.getCompanyName());
            tvCompanyAddress.setText(siteDateBean.getCompanyAddress());
        } else {
            tvCompanyName.setText(R.string.un_set);
            tvCompanyAddress.setText("");
        }
    }

    private void getCommonSite() {
        new GpsApi().getCommonSite(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                hideLoadingDialog();
                CommonSiteBean commonSiteBean = GsonUtils.decodeJSON(data, CommonSiteBean.class);
                // A body that fails to decode keeps the earlier siteDateBean, so showSites redraws
                // the previous values.
                if (commonSiteBean != null) {
                    // If this is null, isSet returns false for both types, so both rows show
                    // unset.
                    siteDateBean = commonSiteBean.getSiteDate();
                }
                showSites();
            }

            @Override
            public void onFail(int code, String msg, String data) {
                // On failure siteDateBean and both rows keep what they showed before.
                showFailedDialog(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sets RESULT_OK only after a successful upload, so the sites are fetched again.
        if (requestCode == REQUEST_CODE_SET_SITE && resultCode == RESULT_OK) {
            getCommonSite();
        }
    }
}
