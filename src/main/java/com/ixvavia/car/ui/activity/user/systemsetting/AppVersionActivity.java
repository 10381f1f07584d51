package com.ixvavia.car.ui.activity.user.systemsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.VersionAdapter;
import com.ixvavia.car.api.SystemSettingAPI;
import com.ixvavia.car.bean.VersionList;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version history of the app (type 0) or of the device (type 1); a row opens that version's notes.
 */
public class AppVersionActivity extends LibraryActivity {

    private static final String EXTRAS_TYPE = "type";

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.rv_version)
    RecyclerView rvVersion;

    private int type;
    private VersionAdapter adapter;

    public static void startAct(Activity activity, int type) {
        Intent intent = new Intent(activity, AppVersionActivity.class);
        intent.putExtra(EXTRAS_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * True when the installed app is at least the given version, so there is nothing to update
     * to. Versions are compared part by part as numbers, e.g. installed 1.2.10 against 1.2.9 is
     * true and against 1.3 is false; an empty name counts as nothing newer.
     */
    public static boolean isNewVersion(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        String installed = ApplicationUtils.getVersionName();
        if (TextUtils.isEmpty(installed)) {
            return false;
        }
        String[] installedParts = installed.split("\\.");
        String[] nameParts = name.split("\\.");
        int length = Math.max(installedParts.length, nameParts.length);
        for (int i = 0; i < length; i++) {
            int installedPart = i < installedParts.length ? versionPart(installedParts[i]) : 0;
            int namePart = i < nameParts.length ? versionPart(nameParts[i]) : 0;
            if (installedPart != namePart) {
                return installedPart > namePart;
            }
        }
        return true;
    }

    /**
     * The number a version part starts with; "3" and "3-beta" both give 3, a part without digits 0.
     */
    private static int versionPart(String part) {
        int value = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_version;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(EXTRAS_TYPE, 0);
        tvTitle.setText(type == 0 ? R.string.app_version_title : R.string.device_version_title);
        adapter = new VersionAdapter(new ArrayList<VersionList>());
        adapter.setType(type);
        rvVersion.setLayoutManager(new LinearLayoutManager(this));
        rvVersion.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                VersionList item = adapter.getData().get(position);
                VersionExplainActivity.startAct(item.getId(), item.getName(), AppVersionActivity.this, type);
            }
        });
        loadData();
    }

    private void loadData() {
        new SystemSettingAPI().getAppVersionList(type, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                hideLoadingDialog();
                adapter.getData().clear();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String versions = jsonObject.optString("VersionList");
                    List<VersionList> list = GsonUtils.decodeJSON(versions, new TypeToken<List<VersionList>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        // The list comes newest first. Its first entry also fills the header row,
                        // so the release rows below still list every version.
                        adapter.getData().add(list.get(0));
                        adapter.getData().addAll(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String msg, String data) {
                showFailedDialog(msg);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
