/*
 * Lets the user pick one or more questions for a feedback scene, add detail text and a phone
 * number, and submit them. The scene id arrives as an intent extra and is used to fetch the
 * scene's Titles, which fill the inner FeedbackTypeAdapter. Tapping a row toggles its selected
 * state and records its position in selectTitle. The submit button requires a logged-in session
 * and at least one selection. It then joins the selected titles with commas, in list order, and
 * calls updateQuestion.
 */
package com.ixvavia.car.ui.activity.user.systemsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixvavia.car.R;
import com.ixvavia.car.api.SystemSettingAPI;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈提交
 */
public class FeedbackCommitActivity extends LibraryActivity {
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_feedback_title)
    QTextView tvFeedbackTitle;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.et_detail)
    QEditText etDetail;
    @BindView(R.id.et_phone)
    QEditText etPhone;

    /**
     * The inner adapter declared below, which holds plain title strings.
     */
    FeedbackTypeAdapter adapter;

    /**
     * Scene id from the intent, or -1 when the extra is absent.
     */
    private int id;
    /**
     * Holds the positions of the selected rows, not their titles, in tap order. The submit step
     * sorts these positions and looks the titles up in the adapter.
     */
    private List<Integer> selectTitle = new ArrayList<>();

    /**
     * taskId is stored under the "id" extra that initView reads back.
     */
    public static void startAct(int taskId, Activity fromActivity) {
        Intent intent = new Intent(fromActivity, FeedbackCommitActivity.class);
        intent.putExtra("id", taskId);
        fromActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_commit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", -1);
        // Saved state is consulted only when the intent gave no id.
        if (savedInstanceState != null && id == -1) {
            id = savedInstanceState.getInt("id");
        }
        tvTitle.setText(R.string.feedback);
        tvRightBtn.setText(R.string.commit);
        tvRightBtn.setVisibility(View.VISIBLE);
        rvType.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackTypeAdapter(new ArrayList<>());
        rvType.setAdapter(adapter);

        new SystemSettingAPI().getFeedbackQuestion(id, new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String response, String errorMessage) {
                hideLoadingDialog();
                // Cleared before parsing, so a failed parse leaves no stale titles.
                adapter.getData().clear();
                try {
                    JSONObject object = new JSONObject(response);
                    // Titles is decoded as a list of plain strings, and each string becomes one
                    // selectable row.
                    String Scenes = object.optString("Titles");
                    List<String> itemList = (List<String>) GsonUtils.decodeJSON(Scenes, new TypeToken<List<String>>() {
                    }.getType());
                    if (itemList != null) {
                        adapter.getData().addAll(itemList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int stateCode, String error, String errorMessage) {
                showFailedDialog(error);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the current scene id under the same key that initView reads on restore.
        outState.putInt("id", id);
    }

    @OnClick({R.id.iv_back, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_btn:
                //提交反馈
                if (SessionManager.getInstance().isLogin()) {
                    // Submission is refused with a toast until at least one row is selected.
                    if (selectTitle.size() == 0) {
                        ToastHelper.showToast(R.string.feedback_question_select_plz);
                        return;
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    Integer[] selectTitlearr = new Integer[selectTitle.size()];
                    selectTitle.toArray(selectTitlearr);
                    // Sorting makes the joined titles follow list order rather than tap order. For
                    // example, tapping rows 2 then 0 gives selectTitle [2, 0], which sorts to [0,
                    // 2], so the sent string is title0,title2.
                    Arrays.sort(selectTitlearr);

                    for (int i = 0; i < selectTitlearr.length; i++) {
                        // The comma goes before every entry except the first, so there is no
                        // leading or trailing separator.
                        if (i != 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append((String) adapter.getData().get(selectTitlearr[i]));
                    }
                    // Detail and phone text are sent as typed.
                    new SystemSettingAPI().updateQuestion(stringBuilder.toString(), etDetail.getText().toString(), etPhone.getText().toString(), new AHttpCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingDialog(getString(R.string.feedback_commit));
                        }

                        @Override
                        public void onSuccess(String response, String errorMessage) {
                            // The success dialog shows the server's message, which arrives in the
                            // errorMessage parameter.
                            showSuccessDialog(errorMessage);
                        }

                        @Override
                        public void onFail(int stateCode, String error, String errorMessage) {
                            showFailedDialog(error);
                        }
                    });
                } else {
                    // If the user is not logged in, the login dialog is shown instead and nothing
                    // is sent.
                    SessionManager.getInstance().showLoginDialog(this);
                }

                break;
        }
    }

    /**
     * Adapter for the question titles. It reads and writes the outer selectTitle list, so
     * selection state lives in the activity rather than in the rows.
     */
    class FeedbackTypeAdapter extends BaseRecyclerAdapter<String, BaseRecyclerAdapter.ViewHolder> {
        public FeedbackTypeAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        protected int getLayoutId2() {
            return R.layout.adapter_frequency;
        }

        @Override
        protected void bindItem(BaseRecyclerAdapter.ViewHolder viewHolder, int position, String item) {
            TextView textView = (TextView) viewHolder.getView(R.id.tv_week);
            // The first and last rows get distinct backgrounds and middle rows get a flat colour.
            // With a single row, only the first-row background applies, because position 0 is
            // checked first.
            if (position == 0) {
                textView.setBackgroundResource(R.drawable.shape_logintop_bg);
            } else if (position == getItemCount() - 1) {
                textView.setBackgroundResource(R.drawable.shape_mine_item_radius_bottom_bg);
            } else {
                textView.setBackgroundColor(getResources().getColor(R.color.mine_item_bg));
            }
            textView.setText(item);
            // Selection is restored from selectTitle on every bind, so a recycled view shows the
            // state of the row it now displays.
            textView.setSelected(selectTitle.indexOf(position) == -1 ? false : true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle happens first, and the new state decides whether the position is
                    // added or removed.
                    textView.setSelected(!textView.isSelected());
                    if (textView.isSelected()) {
                        selectTitle.add(position);
                    } else {
                        // The Integer cast makes remove delete the matching value. With a plain
                        // int it would remove by index instead. For example, deselecting row 3
                        // when only [3] is stored would try index 3.
                        selectTitle.remove((Integer) position);
                    }
                }
            });
        }
    }
}
