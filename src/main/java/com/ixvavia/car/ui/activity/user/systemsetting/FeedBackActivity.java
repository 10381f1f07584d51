/*
 * Lists feedback scenes fetched through SystemSettingAPI and opens FeedbackCommitActivity for the
 * scene the user taps, passing that scene's id. initView builds an empty FeedbackTypeAdapter,
 * registers the click handler, then starts the request. The success callback replaces the
 * adapter's rows with the decoded Scenes array. On failure the error is shown in a dialog.
 */
package com.ixvavia.car.ui.activity.user.systemsetting;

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
import com.ixvavia.car.adapter.FeedbackTypeAdapter;
import com.ixvavia.car.api.SystemSettingAPI;
import com.ixvavia.car.bean.FeedbackScenes;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends LibraryActivity {
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.rv_feedback_type)
    RecyclerView rvFeedbackType;

    private FeedbackTypeAdapter adapter;

    /**
     * Opens the scene list without any extras.
     */
    public static void startAct(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, FeedBackActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.feedback);
        // This FeedbackTypeAdapter is the one imported from the adapter package. It is not the
        // inner class of FeedbackCommitActivity that shares the name.
        adapter = new FeedbackTypeAdapter(new ArrayList<>());
        rvFeedbackType.setLayoutManager(new LinearLayoutManager(this));
        rvFeedbackType.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int positionOfTag) {
                // Rows are filled only from the decoded Scenes list, so the cast holds. The
                // scene's id is what the commit screen uses to fetch its questions.
                FeedbackScenes feedbackScenes = (FeedbackScenes) adapter.getData().get(position);
                FeedbackCommitActivity.startAct(feedbackScenes.getId(), FeedBackActivity.this);
            }
        });

        new SystemSettingAPI().getFeedbackScenes(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String response, String errorMessage) {
                hideLoadingDialog();
                // Cleared before parsing, so a parse failure leaves an empty list rather than
                // stale rows.
                adapter.getData().clear();
                try {
                    JSONObject object = new JSONObject(response);
                    // optString does not throw if Scenes is missing, and a null decode result is
                    // skipped.
                    String Scenes = object.optString("Scenes");
                    List<FeedbackScenes> itemList = (List<FeedbackScenes>) GsonUtils.decodeJSON(Scenes, new TypeToken<List<FeedbackScenes>>() {
                    }.getType());
                    if (itemList != null) {
                        adapter.getData().addAll(itemList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so the list view matches the cleared or
                // refilled data.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int stateCode, String error, String errorMessage) {
                showFailedDialog(error);
            }
        });
    }


    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
