/*
 * Lets the user pick a car model within an already chosen brand and returns the choice to the
 * launching screen. initData reads the brand name and brand id from the launching intent and shows
 * the name as the title. getDataFromNet then requests data for that id and flattens the grouped
 * response into one list. setData shows that list with CarTypeAdapter, and initListener hooks the
 * search box to its filter. The screen reuses the brand screen's layout, so its views and bindings
 * match that screen's.
 */
package com.ixvavia.car.ui.activity.main.bondcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.CarTypeAdapter;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarTypeBean;
import com.ixvavia.car.myinterface.CarTypeFilterListener;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.widget.QTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择车型
 */
public class SelectCarTypeActivity extends LibraryActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.tv_right_btn)
    QTextView tvRightBtn;
    @BindView(R.id.ll_head)
    RelativeLayout llHead;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_data)
    RecyclerView rvData;


    private CarTypeAdapter carTypeAdapter;
    private Intent intent;
    /**
     * The brand id from the launching intent, or -1 when that extra is absent. It is read in
     * initData before getDataFromNet sends it.
     */
    private int id;


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_brand;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initData();
        getDataFromNet();
        initListener();
    }

    private void getDataFromNet() {
        // The request is keyed by the brand id, so the response lists that brand's models.
        new CarSettingApi().getCarBrand(id, new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String arg, String msg) {

                // The response is parsed as groups, each with its own name and a list of models.
                CarTypeBean carBrandBean = new Gson().fromJson(arg, CarTypeBean.class);
                List<CarTypeBean.NamesBean.ListBean> bean = new ArrayList<>();
                bean.clear();
                CarTypeBean.NamesBean.ListBean listbean;
                if (carBrandBean.getNames() != null && carBrandBean.getNames().size() > 0) {
                    // Flattens every group's models into one list, keeping group order, and copies
                    // the group name into each model's title. For example, group "A" with models
                    // a1 and a2 plus group "B" with b1 give three items a1, a2, b1 titled A, A, B.
                    // A group with a null or empty list adds nothing.
                    for (int i = 0; i < carBrandBean.getNames().size(); i++) {
                        if (carBrandBean.getNames().get(i).getList() != null && carBrandBean.getNames().get(i).getList().size() > 0) {
                            for (int j = 0; j < carBrandBean.getNames().get(i).getList().size(); j++) {
                                // Each entry is a new ListBean copying name, id and image url, so
                                // the adapter gets copies rather than the parsed objects.
                                listbean = new CarTypeBean.NamesBean.ListBean();
                                listbean.setName(carBrandBean.getNames().get(i).getList().get(j).getName());
                                listbean.setId(carBrandBean.getNames().get(i).getList().get(j).getId());
                                listbean.setImage_url(carBrandBean.getNames().get(i).getList().get(j).getImage_url());
                                listbean.setTitle(carBrandBean.getNames().get(i).getName());
                                bean.add(listbean);
                            }

                        }
                    }
                    // Runs whenever the group list is non-empty, even if every group was empty and
                    // the flattened list is too.
                    setData(bean);
                }
            }

            @Override
            public void onFail(int state, String arg, String msg) {

            }
        });
    }

    private void setData(List<CarTypeBean.NamesBean.ListBean> names) {
        // 设置车型
        carTypeAdapter = new CarTypeAdapter(this, names, new CarTypeFilterListener() {
            @Override
            public void getFilterData(List<CarTypeBean.NamesBean.ListBean> filterlist) {

            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(carTypeAdapter);
        carTypeAdapter.setOnCarBrandClickListener(new CarTypeAdapter.OnCarBrandClickListener() {
            @Override
            public void onClickCarBrandListener(int pos, CarTypeBean.NamesBean.ListBean im) {
                // The model goes back under "cartype_name" and "cartype_id", in the same intent
                // the screen was launched with.
                intent.putExtra("cartype_name", im.getName());
                intent.putExtra("cartype_id", im.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Does nothing until the first successful response has created the adapter.
                if (carTypeAdapter != null)
                    carTypeAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        intent = getIntent();
        // Both extra keys are string resources, so the launching screen must put the brand's name
        // and id under those same strings. A missing id falls back to -1.
        String str = intent.getStringExtra(getResources().getString(R.string.car_brand_intent));
        id = intent.getIntExtra(getResources().getString(R.string.car_brand_id_intent), -1);
        tvTitle.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
