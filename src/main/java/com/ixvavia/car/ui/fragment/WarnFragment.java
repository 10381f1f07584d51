/*
 * Shows a control-record log for the logged-in user. The newest entry fills the name and time
 * labels at the top, and the rest go into a paged list that is visible only while the history
 * checkbox is checked. getDataFromNet reloads page 1 and replaces the list, and getMoreDataFromNet
 * advances the page counter and appends; both share datas, page, totalSize and recordAdapter.
 * Pull-to-refresh and load-more on the list drive these two calls, and a delete icon asks for
 * confirmation before removing all logs for the latest device and reloading. Requests carry TAG so
 * destroying the view can cancel them.
 */
package com.ixvavia.car.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.RecordAdapter;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.RemoteCtrlAPI;
import com.ixvavia.car.bean.RecordBean;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryFragment;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WarnFragment extends LibraryFragment {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.cb_auth_history)
    CheckBox cb_auth_history;
    @BindView(R.id.rv_data)
    XRecyclerView rvData;
    @BindView(R.id.iv_empty_view)
    TextView ivEmptyView;
    @BindView(R.id.iv_delete_log)
    ImageView ivDeleteLog;
    /**
     * Server page number of the last request; it is reset to 1 on reload, raised before a
     * load-more and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Also used as the request tag, so onDestroyView can cancel calls made under it.
     */
    private static final String TAG = "WarnFragment";
    /**
     * List shared with the adapter: the adapter is built on this same instance, so later clear or
     * addAll calls followed by notifyDataSetChanged update the screen.
     */
    private List<RecordBean.LogBean> datas = new ArrayList<>();
    /**
     * Count from the response's TotalSize field, used by load-more to tell when everything is
     * shown; it stays unchanged if the response is not valid JSON.
     */
    private int totalSize;
    private RecordAdapter recordAdapter;
    /**
     * When true, showing the fragment again triggers a reload; the page-1 load sets it back to
     * false on both success and failure.
     */
    private boolean isRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warn;
    }

    @Override
    public void initView(Bundle rootView) {
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("TAG", "warnfragment === ondestroyview");
        // Cancels requests made under TAG once the views they update are gone.
        HttpRequestProxy.getInstance().cancel(TAG);
    }

    private void initListener() {
        rvData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //玩命下拉加载
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
                getMoreDataFromNet();
            }
        });

        // The checkbox only toggles the visibility of the history list and the delete icon; it
        // does not reload data.
        cb_auth_history.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rvData.setVisibility(View.VISIBLE);
                    ivDeleteLog.setVisibility(View.VISIBLE);
                } else {
                    rvData.setVisibility(View.GONE);
                    ivDeleteLog.setVisibility(View.GONE);
                }
            }

        });

        ivDeleteLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelpUtils(mActivity).showTipDialog("记录删除", "是否删除全部历史记录", "取消", "删除", true, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int which) {

                        // Only which == 1 goes on to delete; any other button does nothing here.
                        if (which == 1) {
                            // Deleting needs both a login and a saved device MAC, because the
                            // request is keyed by that MAC; otherwise the confirmation is silently
                            // ignored.
                            if (!SessionManager.getInstance().isLogin() || TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                                return;
                            }
                            delLog();
                        }
                    }
                });
            }
        });
    }

    private void delLog() {
        RemoteCtrlAPI remoteCtrlAPI = new RemoteCtrlAPI();
        remoteCtrlAPI.delCtrlLog(0, SessionManager.getInstance().getLatestDeviceMac(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在删除记录...");
            }

            @Override
            public void onSuccess(String result, String message) {
                // After a successful delete, the history checkbox is unchecked, which hides the
                // list and delete icon through its listener, and is then hidden itself; page 1 is
                // then fetched again to show what remains.
                showSuccessDialog(message);
                cb_auth_history.setChecked(false);
                cb_auth_history.setVisibility(View.GONE);
                getDataFromNet();

            }

            @Override
            public void onFail(int state, String result, String message) {
                showFailedDialog(result);
            }
        });
    }

    /**
     * 从网络获取记录数据
     */
    private void initData() {
        getDataFromNet();
    }

    /**
     * A request is made only for a logged-in user; otherwise the empty view is shown and datas
     * keeps whatever it held.
     */
    private void getDataFromNet() {
        if (SessionManager.getInstance().isLogin()) {
            // A refresh always restarts from page 1, discarding any load-more progress.
            page = 1;
            new AutoApi().getRecordList("control", page, TAG, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String result, String message) {
                    Log.e("TAG", "onSuccess" + result);
                    isRefresh = false;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        totalSize = jsonObject.optInt("TotalSize", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The response is parsed twice: once as raw JSON for TotalSize, and once into
                    // RecordBean for the entries.
                    RecordBean recordBean = GsonUtils.decodeJSON(result, RecordBean.class);
                    if (recordBean != null && recordBean.getLogs() != null && recordBean.getLogs().size() > 0) {
                        ivEmptyView.setVisibility(View.GONE);
                        // The first entry is removed and used for the header labels, so the list
                        // holds only the remaining entries. For example, if 5 logs are returned,
                        // log 0 fills the header and 4 rows are shown.
                        RecordBean.LogBean todayLog = recordBean.getLogs().remove(0);
                        tv_name.setText(todayLog.getLogInfo());
                        tv_time.setText(todayLog.getCreateTime());
                        datas.clear();
                        datas.addAll(recordBean.getLogs());
                        // If only one log is returned, the list is empty, so the history toggle is
                        // hidden.
                        if (datas.size() > 0) {
                            cb_auth_history.setVisibility(View.VISIBLE);
                        } else {
                            cb_auth_history.setVisibility(View.GONE);
                        }
                        // The adapter and layout manager are created on the first non-empty
                        // result; later loads only notify the existing adapter, because it wraps
                        // datas.
                        if (recordAdapter == null) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                            layoutManager.setOrientation(OrientationHelper.VERTICAL);
                            rvData.setLayoutManager(layoutManager);
                            // XRecyclerView progress style ids
                            rvData.setRefreshProgressStyle(22);
                            rvData.setLoadingMoreProgressStyle(25);
                            recordAdapter = new RecordAdapter(datas);
                            rvData.setAdapter(recordAdapter);
                        } else {
                            recordAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // If no logs are returned, the empty view is shown and the delete icon
                        // hidden, but entries from a previous load stay in datas.
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivDeleteLog.setVisibility(View.GONE);
                    }

                    // refreshComplete runs on every success path, so the pull-to-refresh indicator
                    // stops even when nothing was returned.
                    rvData.refreshComplete();
                    hideLoadingDialog();

                }

                @Override
                public void onFail(int state, String result, String message) {
                    Log.e("TAG", "onFail" + message);
                    isRefresh = false;
                    rvData.refreshComplete();
                    ToastHelper.showToast(result);
                    hideLoadingDialog();
                }
            });
        } else {
            ivEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isRefresh) {
                getDataFromNet();
            }
        }
    }

    private void getMoreDataFromNet() {
        if (SessionManager.getInstance().isLogin()) {
            // Stops when totalSize equals the adapter's item count plus one, the extra one being
            // the entry shown in the header. For example, TotalSize 10 with 9 adapter items means
            // everything is loaded.
            if (recordAdapter != null && totalSize == (recordAdapter.getItemCount() + 1)) {
                ToastHelper.showToast("已加载全部数据");
                rvData.loadMoreComplete();
                return;
            }
            // The page is raised before the request and lowered in onFail, so a failed load-more
            // can be retried for the same page.
            page++;
            new AutoApi().getRecordList("control", page, TAG, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String result, String message) {
                    Log.e("TAG", "onSuccess" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        totalSize = jsonObject.optInt("TotalSize", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecordBean recordBean = GsonUtils.decodeJSON(result, RecordBean.class);
                    if (recordBean != null && recordBean.getLogs() != null && recordBean.getLogs().size() > 0) {
                        // Unlike the page-1 load, no entry is removed here; every returned log is
                        // appended to the list.
                        datas.addAll(recordBean.getLogs());
                        if (recordAdapter == null) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                            layoutManager.setOrientation(OrientationHelper.VERTICAL);
                            rvData.setLayoutManager(layoutManager);
                            recordAdapter = new RecordAdapter(datas);
                            rvData.setAdapter(recordAdapter);
                        } else {
                            recordAdapter.notifyDataSetChanged();
                        }

                    }
                    // An empty page still ends the load-more indicator.
                    rvData.loadMoreComplete();
                    hideLoadingDialog();
                }

                @Override
                public void onFail(int state, String result, String message) {
                    Log.e("TAG", "onFail" + message);
                    page--;
                    rvData.loadMoreComplete();
                    ToastHelper.showToast(result);
                    hideLoadingDialog();
                }
            });
        } else {
            // When not logged in, no request is made; a Handler on the current thread stops the
            // refresh indicator after one second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvData.refreshComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroy() {
        Log.e("TAG", "warnfragment === onDestroy");
        super.onDestroy();
    }
}
