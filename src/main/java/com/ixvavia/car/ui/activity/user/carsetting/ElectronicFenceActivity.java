/*
 * Loads the fence list once in initView and again after every change. The adapter's list is the
 * single copy: showRails clears and refills it, and the click handlers index into it by position.
 * Rows are either title rows built here or fences from the server, told apart by view type. Only
 * fence rows react to taps and long presses. setResult is called only after a change, so leaving
 * without changes gives the caller a cancelled result.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.ElectronicFenceAdapter;
import com.ixvavia.car.api.GpsApi;
import com.ixvavia.car.bean.Rail;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the latest device's fences grouped by type under a title row each. A tap edits a fence, a
 * long press deletes it, the right button adds one. Any change sets RESULT_OK so the map screen
 * fetches the fence in use again.
 */
public class ElectronicFenceActivity extends LibraryActivity {

    /**
     * Shared by add and edit, so onActivityResult treats both the same.
     */
    private static final int REQUEST_CODE_FENCE = 1;

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.rv_fence)
    RecyclerView rvFence;
    @BindView(R.id.tv_empty)
    QTextView tvEmpty;

    /**
     * Holds title rows and fence rows in display order; positions from its click callbacks index
     * into getData().
     */
    private ElectronicFenceAdapter adapter;

    public static void startAct(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ElectronicFenceActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electronic_fence;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.electronic_fence_title);
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setText(R.string.add);
        adapter = new ElectronicFenceAdapter(new ArrayList<Rail>());
        rvFence.setLayoutManager(new LinearLayoutManager(this));
        rvFence.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                // Title rows are Rail objects with only a name, so opening the editor for one is
                // skipped.
                if (viewType == ElectronicFenceAdapter.VIEW_TYPE_NORMAL) {
                    FenceDetailActivity.startAct(ElectronicFenceActivity.this, adapter.getData().get(position), REQUEST_CODE_FENCE);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position, int viewType) {
                // Returning false leaves a long press on a title row unconsumed, and no dialog
                // opens.
                if (viewType != ElectronicFenceAdapter.VIEW_TYPE_NORMAL) {
                    return false;
                }
                // Taken before the dialog opens, so the delete uses the fence that was pressed
                // even if the list is refilled meanwhile.
                final Rail rail = adapter.getData().get(position);
                new DialogHelpUtils(ElectronicFenceActivity.this).showTipDialog(null, getString(R.string.fence_delete_confirm),
                        getString(R.string.cancel), getString(R.string.delete), true, new OnButtonClickCallBack() {
                            @Override
                            public void onButtonClick(int which) {
                                // Only which == 1 deletes; any other button closes the dialog
                                // without a request.
                                if (which == 1) {
                                    deleteRail(rail);
                                }
                            }
                        });
                return true;
            }
        });
        getRail();
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_btn:
                FenceDetailActivity.startAct(this, REQUEST_CODE_FENCE);
                break;
        }
    }

    /**
     * Fences belong to the account's latest device, so nothing is fetched without a login; the
     * empty text is shown instead.
     */
    private void getRail() {
        if (!SessionManager.getInstance().isLogin()) {
            // Null rails make showRails clear the list and show the empty text.
            showRails(null);
            return;
        }
        new GpsApi().getRail(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                hideLoadingDialog();
                // Stays null if the body is not JSON, which showRails treats as no fences.
                List<Rail> rails = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The list is read from the Rails key of the body and decoded through a
                    // TypeToken, since a generic list type cannot be passed as a plain class.
                    rails = GsonUtils.decodeJSON(jsonObject.optString("Rails"), new TypeToken<List<Rail>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showRails(rails);
            }

            @Override
            public void onFail(int code, String msg, String data) {
                // The list keeps the rows it showed before.
                showFailedDialog(msg);
            }
        });
    }

    /**
     * Rebuilds the list: a title row named after the fence type, then that type's fences, for
     * type 1 (area) and type 2 (administrative region); a type with no fences gets no title.
     */
    private void showRails(List<Rail> rails) {
        // Cleared first, so a refetch replaces the rows instead of appending to them.
        adapter.getData().clear();
        // Read at index railType - 1, so the first two array entries name types 1 and 2.
        String[] fenceTypes = getResources().getStringArray(R.array.fence_type);
        // Only types 1 and 2 are kept, and fences of any other type are left out. For example,
        // rails of types 2, 1 and 3 give title 1, the type-1 fence, title 2 and the type-2 fence;
        // the type-3 fence is dropped.
        for (int railType = 1; railType <= 2; railType++) {
            List<Rail> group = new ArrayList<>();
            if (rails != null) {
                for (Rail rail : rails) {
                    if (rail.getRailtype() == railType) {
                        group.add(rail);
                    }
                }
            }
            if (group.size() > 0) {
                Rail title = new Rail();
                title.setName(fenceTypes[railType - 1]);
                title.setViewType(ElectronicFenceAdapter.VIEW_TYPE_TITLE);
                adapter.getData().add(title);
                adapter.getData().addAll(group);
            }
        }
        adapter.notifyDataSetChanged();
        // The list is empty only when both groups were empty, since a title is added only together
        // with at least one fence.
        tvEmpty.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void deleteRail(Rail rail) {
        new GpsApi().deleteRail(rail.getId(), new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.deleting));
            }

            @Override
            public void onSuccess(String data, String message) {
                hideLoadingDialog();
                ToastHelper.showToast(message);
                // Set before the refetch, so the caller learns of the delete even if the refetch
                // then fails.
                setResult(RESULT_OK);
                getRail();
            }

            @Override
            public void onFail(int code, String msg, String data) {
                showFailedDialog(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fence editor sets RESULT_OK after a saved add or edit.
        if (requestCode == REQUEST_CODE_FENCE && resultCode == RESULT_OK) {
            // Passes the change on to this screen's caller, then reloads so the edited or added
            // fence appears.
            setResult(RESULT_OK);
            getRail();
        }
    }
}
