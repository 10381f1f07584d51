/*
 * Shows the alarm record list for the logged-in session: the newest record fills the header text
 * views and the rest fill a pull-to-refresh list whose pages come from AutoApi. A refresh resets
 * to page one and refills the shared datas list in place, while load-more appends the next page to
 * that same list, which is the one the adapter was built with. A car_warn_tips EventBus message
 * reloads at once when the fragment is visible, or sets isRefresh so onHiddenChanged reloads once
 * it is shown. A confirm dialog deletes all history through RemoteCtrlAPI and then reloads the
 * list.
 */
package com.ixvavia.car.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ixvavia.car.event.MessageEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全提示Fragment
 *
 */
public class SafeTipFragment extends LibraryFragment {
    /**
     * Tag passed with both record-list requests, so that onDestroyView can cancel them by this
     * tag.
     */
    private static final String TAG = "SafeTipFragment";
    @BindView(R.id.rv_data)
    XRecyclerView rvData;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.cb_auth_history)
    CheckBox cb_auth_history;
    @BindView(R.id.iv_empty_view)
    TextView ivEmptyView;
    @BindView(R.id.iv_delete_log)
    ImageView ivDeleteLog;

    private RecordAdapter recordAdapter;

    /**
     * 1-based index of the last requested page: refresh resets it to 1, load-more raises it before
     * the request, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * TotalSize from the latest list response, defaulting to 0 when the key is absent; it keeps
     * its previous value if the body is not valid JSON.
     */
    private int totalSize;
    /**
     * Backing list handed to RecordAdapter; it is cleared and refilled in place and never
     * replaced, so notifyDataSetChanged reflects every update.
     */
    private List<RecordBean.LogBean> datas = new ArrayList<>();

    /**
     * Set when a warning event arrives while the fragment is not visible; any finished list
     * request from a refresh clears it, whether it succeeds or fails.
     */
    private boolean isRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_safe_tip;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        initData();
        initListener();
    }

    private void initListener() {
        // Pulling down restarts from page one, and reaching the end of the list fetches the next
        // page.
        rvData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getDataFromNet();

            }

            @Override
            public void onLoadMore() {
                getMoreDataFromNet();
            }
        });
        cb_auth_history.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox shows or hides the older-records list and the delete icon together.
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
            public void onClick(View view) {
                DialogHelpUtils dialogHelpUtils = new DialogHelpUtils(mActivity);
                dialogHelpUtils.showTipDialog("记录删除", "是否删除全部历史记录", "取消", "删除", true, new OnButtonClickCallBack() {
                    @Override
                    public void onButtonClick(int buttonType) {
                        // Only button type 1 triggers deletion; any other button type does nothing
                        // here.
                        switch (buttonType) {
                            // right button ("删除")
                            case 1:
                                if (SessionManager.getInstance().isLogin()) {
                                    // Deleting needs a logged-in session and a non-empty latest
                                    // device MAC; without either, the choice is ignored.
                                    if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                                        return;
                                    }

                                    delLog();
                                }
                                break;
                        }
                    }
                });
            }
        });

    }

    private void delLog() {
        RemoteCtrlAPI api = new RemoteCtrlAPI();
        api.delCtrlLog(1, SessionManager.getInstance().getLatestDeviceMac(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog("正在删除记录...");
            }

            @Override
            public void onSuccess(String result, String msg) {
                showSuccessDialog(msg);
                // Unchecking also fires the checkbox listener, which hides the list and the delete
                // icon; the reload shows the toggle again only if more than one record remains.
                cb_auth_history.setChecked(false);
                cb_auth_history.setVisibility(View.GONE);
                getDataFromNet();
            }

            @Override
            public void onFail(int code, String msg, String errorMsg) {
                showFailedDialog(msg);
            }
        });
    }

    private void initData() {
        getDataFromNet();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs the reload that the event handler deferred while the fragment was hidden.
        if (!hidden && isRefresh) {
            getDataFromNet();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // A visible fragment reloads at once; a hidden one only marks isRefresh so the reload
        // happens when it is shown.
        if (messageEvent.getFlag().equals("car_warn_tips")) {

            if (isVisible()) {
                getDataFromNet();
            } else {
                isRefresh = true;
            }
            // Clears the session's red marker once this fragment has taken the warning.
            if (SessionManager.getInstance().isShowRed()) {
                SessionManager.getInstance().setShowRed(false);
            }
        }
    }

    private void getDataFromNet() {
        if (SessionManager.getInstance().isLogin()) {
            // A refresh always starts again from the first page.
            page = 1;
            AutoApi api = new AutoApi();
            api.getRecordList("alarm", page, TAG, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();

                }

                @Override
                public void onSuccess(String result, String msg) {
                    isRefresh = false;
                    Log.e("TAG", "onSuccess" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // TotalSize is read separately from the Gson-decoded bean, which is parsed
                        // from the same result string.
                        totalSize = jsonObject.optInt("TotalSize", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecordBean recordBean = GsonUtils.decodeJSON(result, RecordBean.class);
                    if (recordBean != null && recordBean.getLogs() != null && recordBean.getLogs().size() > 0) {
                        ivEmptyView.setVisibility(View.GONE);
                        // The newest record (index 0) is taken out of the page and shown in the
                        // header, so the list holds only the rest; a page of 10 logs gives one
                        // header entry and 9 list rows.
                        RecordBean.LogBean logBean = recordBean.getLogs().remove(0);
                        tv_name.setText(logBean.getLogInfo());
                        tv_time.setText(logBean.getCreateTime());
                        datas.clear();
                        datas.addAll(recordBean.getLogs());

                        // The history toggle appears only when there are records beyond the header
                        // one.
                        if (datas.size() > 0) {
                            cb_auth_history.setVisibility(View.VISIBLE);
                        } else {
                            cb_auth_history.setVisibility(View.GONE);
                        }
                        // The layout manager and adapter are attached only once; later refreshes
                        // just notify the existing adapter.
                        if (recordAdapter == null) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rvData.setLayoutManager(linearLayoutManager);
                            recordAdapter = new RecordAdapter(datas);
                            rvData.setAdapter(recordAdapter);
                        } else {
                            recordAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // When there are no records, or the body cannot be decoded, the empty view
                        // shows and the delete icon hides, while the header text keeps its earlier
                        // values.
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivDeleteLog.setVisibility(View.GONE);
                    }
                    // Ends the pull-to-refresh animation in both branches.
                    rvData.refreshComplete();
                    hideLoadingDialog();

                }

                @Override
                public void onFail(int code, String msg, String errorMsg) {
                    Log.e("TAG", "onFail" + errorMsg);
                    isRefresh = false;

                    rvData.refreshComplete();
                    ToastHelper.showToast(msg);
                    hideLoadingDialog();
                }
            });
        } else {
            // Without a login no request is sent, and only the empty view is shown.
            ivEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending list requests that were sent with TAG.
        HttpRequestProxy.getInstance().cancel(TAG);
    }

    private void getMoreDataFromNet() {
        if (SessionManager.getInstance().isLogin()) {
            if (recordAdapter != null) {
                // The extra one accounts for the newest record, which was moved to the header;
                // with TotalSize 25 and 24 adapter items, 24 + 1 == 25, so no further page is
                // requested.
                if (totalSize == recordAdapter.getItemCount() + 1) {
                    ToastHelper.showToast("已加载全部数据");
                    rvData.loadMoreComplete();//结束加载更多动画
                    return;
                }
            }
            // The page is raised before the request so that it asks for the next page.
            page++;
            AutoApi api = new AutoApi();
            api.getRecordList("alarm", page, TAG, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String result, String msg) {
                    Log.e("TAG", "onSuccess" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        totalSize = jsonObject.optInt("TotalSize", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecordBean recordBean = GsonUtils.decodeJSON(result, RecordBean.class);
                    if (recordBean != null && recordBean.getLogs() != null && recordBean.getLogs().size() > 0) {
                        // The page is appended as it comes; unlike a refresh, no record is moved
                        // to the header.
                        datas.addAll(recordBean.getLogs());
                        if (recordAdapter == null) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rvData.setLayoutManager(linearLayoutManager);
                            recordAdapter = new RecordAdapter(datas);
                            rvData.setAdapter(recordAdapter);
                        } else {
                            recordAdapter.notifyDataSetChanged();
                        }

                    }
                    // Ends the load-more animation even when the page comes back empty.
                    rvData.loadMoreComplete();
                    hideLoadingDialog();
                }

                @Override
                public void onFail(int code, String msg, String errorMsg) {
                    Log.e("TAG", "onFail" + errorMsg);
                    // Rolls the page back so the next load-more retries the same page; a failure
                    // on page 3 leaves page at 2, and the retry asks for 3 again.
                    page--;
                    rvData.loadMoreComplete();
                    ToastHelper.showToast(msg);
                    hideLoadingDialog();
                }
            });
        }
    }
}
