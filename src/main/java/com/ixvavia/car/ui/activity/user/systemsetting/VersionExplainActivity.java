/*
 * Shows the release notes and pictures of one version, fetched by id, and can offer to download an
 * updated APK. startAct passes an id, a name and a position flag; initView reads them, shows the
 * update button when position is 0 and the name is not reported as new, builds a horizontal
 * picture list and calls loadData. loadData fills the title, text and pictures and keeps the
 * VersionDetail, whose download URL the update button uses through updateAPK after a confirmation
 * dialog and, when needed, a storage permission request.
 */
package com.ixvavia.car.ui.activity.user.systemsetting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvavia.car.R;
import com.ixvavia.car.adapter.VersionPicAdapter;
import com.ixvavia.car.api.SystemSettingAPI;
import com.ixvavia.car.bean.VersionDetail;
import com.ixvavia.car.ui.activity.PicturePreviewActivity;
import com.ixvavia.car.utils.DownloadManagerUtil;
import com.ixvavia.car.utils.PermissionCheckUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.widget.QTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionExplainActivity extends LibraryActivity {
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_explain)
    QTextView tvExplain;
    @BindView(R.id.rv_preview_pic)
    RecyclerView rvPreviewPic;
    @BindView(R.id.tv_right_btn)
    QTextView tvRight;


    /**
     * Its list is cleared and refilled on each loadData success and passed whole to the picture
     * preview.
     */
    private VersionPicAdapter versionPicAdapter;
    /**
     * Both default to -1 when the intent lacks the extra; position 0 selects the branch in
     * initView that may show the update button.
     */
    private int id;
    private int position = -1;
    /**
     * Set only by loadData's success handler, so it stays null until the detail has loaded.
     */
    private VersionDetail versionDetail;

    public static void startAct(int id, String name, Activity activity,int position) {
        Intent i = new Intent(activity, VersionExplainActivity.class);
        i.putExtra("id", id);
        i.putExtra("name",name);
        i.putExtra("position",position);
        activity.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version_explain;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", -1);
        position = getIntent().getIntExtra("position",-1);
        String name = getIntent().getStringExtra("name");
        // For position 0, an id of 0 returns at once, before the picture list is set up and before
        // loadData runs, so the screen keeps only its layout content.
        if (position == 0){
            if (id == 0){
                return;
            }
            // The update button is shown when isNewVersion reports false for this name; otherwise
            // it keeps its layout visibility.
            boolean b = AppVersionActivity.isNewVersion(name);
            if (!b) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("更新");
            }
        }
        // Falls back to the saved state, when there is one, if the intent carries no id.
        if (savedInstanceState != null && id == -1) {
            id = savedInstanceState.getInt("id");
        }

        versionPicAdapter = new VersionPicAdapter(new ArrayList<String>());
        rvPreviewPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPreviewPic.setAdapter(versionPicAdapter);
        versionPicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int pos) {
                PicturePreviewActivity.startAct(versionPicAdapter.getData(),position,VersionExplainActivity.this);
            }
        });
        loadData();
    }

    private void loadData() {
        // The first argument is always 0 here; id comes from the intent or, when the intent has
        // none, from the saved state.
        new SystemSettingAPI().getVersionDetail(0, id, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                hideLoadingDialog();
                // Old pictures are cleared before parsing, and notifyDataSetChanged runs after the
                // try block, so a JSONException leaves the list empty but refreshed.
                versionPicAdapter.getData().clear();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString yields an empty string when AppVersion is absent, and that string
                    // is still passed to the decoder.
                    String appVersionJson = jsonObject.optString("AppVersion");
                    versionDetail = GsonUtils.decodeJSON(appVersionJson, VersionDetail.class);
                    // The title is the version name followed by the version label string.
                    tvTitle.setText(versionDetail.getName() + getString(R.string.version));
                    tvExplain.setText(versionDetail.getContent());
                    versionPicAdapter.getData().addAll(versionDetail.getImgUrls());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                versionPicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String data, String message) {
                showFailedDialog(data);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case  R.id.tv_right_btn:
                // Index 1, the update button, starts the download.
                new DialogHelpUtils(VersionExplainActivity.this).showTipDialog("温馨提示", "是否更新app至最新版本？", "取消", "更新", false, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int index) {
                        if (index == 1) {
                            // If the detail has not loaded yet, confirming does nothing.
                            if (versionDetail != null) {
                                updateAPK(versionDetail.getDownload_url());
                            }
                        }
                    }
                });
                break;

        }

    }

    /**
     * Downloads the APK through DownloadManagerUtil under the fixed file name bykj.apk, first
     * asking for storage read and write permission if either is missing.
     */
    private void updateAPK(final String downloadUrl) {
        PermissionCheckUtils permissionCheckUtils = new PermissionCheckUtils(this);
        final String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // If either permission is absent, an explanation dialog comes first, and the runtime
        // request is made only after its confirm button (index 1).
        if (permissionCheckUtils.lacksPermissions(PERMISSIONS)) {
            new DialogHelpUtils(this).showImageviewDialog("", getResources().getString(R.string.enable_file_tip_text), getResources().getString(R.string.cancel), getResources().getString(R.string.enable), R.drawable.tip_location, new OnButtonClickCallBack() {
                @Override
                public void onButtonClick(int index) {
                    if (index == 1) {
                        AndPermission.with(VersionExplainActivity.this)
                                .runtime()
                                .permission(PERMISSIONS)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        DownloadManagerUtil.downloadApk(VersionExplainActivity.this, downloadUrl, "正在更新...", getString(R.string.app_name), "bykj.apk");
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {

                                    }
                                })
                                .start();
                    }
                }
            });
        } else {
            // With both permissions already held, the download starts at once without a dialog.
            DownloadManagerUtil.downloadApk(this, downloadUrl, "正在更新...", getString(R.string.app_name), "bykj.apk");
        }
    }

    private void getLinkFromServer(){
        new SystemSettingAPI().getVersionDetail(0, id, new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data, String message) {

            }

            @Override
            public void onFail(int code, String data, String message) {

            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("id", id);
    }
}
