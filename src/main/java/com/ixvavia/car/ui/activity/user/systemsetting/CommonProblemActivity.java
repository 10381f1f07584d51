/*
 * Shows a list of frequently asked questions. initView sets up the RecyclerView with an empty
 * CommonProblemAdapter, then requests the FAQ list through SystemSettingAPI. On success the
 * adapter's list is rebuilt with one fixed local entry first, followed by whatever the response's
 * FAQs array decodes to. Because of this order, the item-click rule that opens KeepBackActivity
 * for position 0 targets that fixed entry. The back view finishes the screen.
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
import com.ixvavia.car.adapter.CommonProblemAdapter;
import com.ixvavia.car.api.SystemSettingAPI;
import com.ixvavia.car.bean.FAQ;
import com.ixvavia.car.ui.activity.user.KeepBackActivity;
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
 * 常见问题
 */
public class CommonProblemActivity extends LibraryActivity {

    @BindView(R.id.rv_common_problem)
    RecyclerView rvCommonProblem;
    @BindView(R.id.tv_title)
    QTextView tvTitle;

    private CommonProblemAdapter adapter;

    /**
     * Opens this screen from the given activity. No extras are passed, since all content comes
     * from the network request.
     */
    public static void startAct(Activity activity) {
        Intent intent = new Intent(activity, CommonProblemActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_problem;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.common_problem);
        rvCommonProblem.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty. The request callback later clears it and refills it through
        // getData().
        adapter = new CommonProblemAdapter(new ArrayList<>());
        rvCommonProblem.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int positionOfTag) {
                // Only the first row leads anywhere. That row is the locally added entry about
                // background app protection, and other rows do nothing when clicked.
                if (position == 0) {
                    KeepBackActivity.startAct(CommonProblemActivity.this);
                }
            }
        });

        new SystemSettingAPI().getFAQList(new AHttpCallBack() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String response, String errorMessage) {
                hideLoadingDialog();
                // Clearing first keeps a repeated success from stacking duplicate rows.
                adapter.getData().clear();
                // The fixed entry is added before parsing, so it stays at index 0 even when the
                // response has no FAQs or fails to parse.
                FAQ faq = new FAQ();
                faq.setQuestion("如何设置后台应用保护？");
                faq.setAnswer("需要手动把黑猫控车应用加到后台应用列表，否则手机进入睡眠后会自动杀掉应用进程，只有手动开启应用才能恢复运行。（点击查看设置方法）");
                adapter.getData().add(faq);
                try {
                    JSONObject object = new JSONObject(response);
                    // optString does not throw when FAQs is missing. Whatever decodeJSON returns
                    // is null-checked before it is added.
                    String faqs = object.optString("FAQs");
                    List<FAQ> itemList = (List<FAQ>) GsonUtils.decodeJSON(faqs, new TypeToken<List<FAQ>>() {
                    }.getType());
                    if (itemList != null) {
                        adapter.getData().addAll(itemList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs outside the try, so the view refreshes whether parsing succeeded or failed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int stateCode, String error, String errorMessage) {
                // The error text is shown in a dialog and the list is left as it was.
                showFailedDialog(error);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
