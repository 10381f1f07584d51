/*
 * Shows the result of a violation query. initData reads the inputs, the chosen positions and the
 * raw response body from the launching intent, and fills the header labels. It then parses the
 * Result.lists entry into ViolationDetail items for the adapter. showEmptyView then switches
 * between the list and the empty message. startAct defines the extra keys that initData reads
 * back, so the two must stay in step.
 */
package com.ixvavia.car.ui.activity.user;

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
import com.ixvavia.car.adapter.ViolationQueryResultAdapter;
import com.ixvavia.car.bean.ViolationDetail;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询结果
 */
public class ViolationQueryResultActivity extends LibraryActivity {

    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_car_bond)
    QTextView tvCarBond;
    @BindView(R.id.tv_vin)
    QTextView tvVin;
    @BindView(R.id.tv_engine)
    QTextView tvEngine;
    @BindView(R.id.tv_period)
    QTextView tvPeriod;
    @BindView(R.id.tv_detail)
    QTextView tv_detail;
    @BindView(R.id.tv_car_type)
    QTextView tvCarType;
    @BindView(R.id.rv_violation)
    RecyclerView rvViolation;
    private ViolationQueryResultAdapter adapter;
    @BindView(R.id.tv_empty)
    QTextView tvEmpty;

    /**
     * timePosition and typePosition are indexes into query_period and car_type, not labels; body
     * is the unparsed server response.
     */
    public static void startAct(Activity context, String carBond, String vin, String engine, int timePosition, int typePosition, String body) {
        Intent intent = new Intent(context, ViolationQueryResultActivity.class);
        intent.putExtra("carNo", carBond);
        intent.putExtra("vin", vin);
        intent.putExtra("engine", engine);
        intent.putExtra("timePosition", timePosition);
        intent.putExtra("typePosition", typePosition);
        intent.putExtra("body", body);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_query_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.query_result);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        rvViolation.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list that initData fills in place.
        adapter = new ViolationQueryResultAdapter(this, new ArrayList<ViolationDetail>());
        rvViolation.setAdapter(adapter);
        initData();
    }

    private void initData() {
        tvCarBond.setText(getIntent().getStringExtra("carNo"));
        tvVin.setText(getIntent().getStringExtra("vin"));
        tvEngine.setText(getIntent().getStringExtra("engine"));
        String[] times = getResources().getStringArray(R.array.query_period);
        // A missing position extra falls back to the first entry of the array.
        tvPeriod.setText(times[getIntent().getIntExtra("timePosition", 0)]);
        String[] carTypes = getResources().getStringArray(R.array.car_type);
        tvCarType.setText(carTypes[getIntent().getIntExtra("typePosition", 0)]);
        String body = getIntent().getStringExtra("body");
        // An empty or missing body shows the empty message without any parsing.
        if (TextUtils.isEmpty(body)) {
            showEmptyView();
            return;
        }
        adapter.getData().clear();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject jsonResult = jsonObject.optJSONObject("Result");
            if (jsonResult != null) {
                // lists is read as a string and decoded with Gson; a null result from the decoder
                // adds nothing.
                String listsString = jsonResult.optString("lists");
                List<ViolationDetail> temp = GsonUtils.decodeJSON(listsString, new TypeToken<List<ViolationDetail>>() {
                }.getType());
                if (temp != null) {
                    adapter.getData().addAll(temp);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        } finally {
            adapter.notifyDataSetChanged();
            showEmptyView();
        }
    }

    private void showEmptyView() {
        // The detail header is shown and hidden together with the list, and the empty message
        // takes their place.
        if (adapter.getItemCount() <= 0) {
            rvViolation.setVisibility(View.GONE);
            tv_detail.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            rvViolation.setVisibility(View.VISIBLE);
            tv_detail.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        finish();
    }
}
