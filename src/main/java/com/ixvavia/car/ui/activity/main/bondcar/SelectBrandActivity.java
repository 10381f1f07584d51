/*
 * Lets the user pick a car brand from a list loaded over the network and sends the choice back to
 * the screen that opened it. initView runs three steps in order. initData keeps the launching
 * intent and sets the title. getDataFromNet asks CarSettingApi for brands with id 0 and, on
 * success, hands the parsed list to setData. initListener wires the back arrow and the search box.
 * Because setData is what creates the adapter, search filtering only starts working once a
 * response has arrived. Tapping a brand writes it into the kept intent, returns that intent with
 * RESULT_OK and closes the screen.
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
import com.ixvavia.car.adapter.CarBrandAdapter;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarBrandBean;
import com.ixvavia.car.myinterface.FilterListener;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

/**
 * Description: 选择品牌
 */
public class SelectBrandActivity extends LibraryActivity implements View.OnClickListener {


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


    /**
     * Null until the first successful load. The search watcher checks for null, so typing before
     * the list arrives does nothing.
     */
    private CarBrandAdapter carBrandAdapter;
    /**
     * The intent this screen was started with, reused as the result intent. The chosen brand's
     * extras are added to whatever extras it already carries.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_brand;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData must run first: it sets the intent that the click handler built in setData
        // writes into.
        initData();
        getDataFromNet();
        initListener();
    }

    private void getDataFromNet() {
        // The model and version screens make the same call with the id chosen one step earlier;
        // here it is 0.
        new CarSettingApi().getCarBrand(0, new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String arg, String msg) {
                // The response body is parsed as a CarBrandBean. A null or empty names list means
                // setData is never called, so no adapter exists and search stays inert.
                CarBrandBean carBrandBean = new Gson().fromJson(arg, CarBrandBean.class);

                if (carBrandBean.getNames() != null && carBrandBean.getNames().size() > 0) {
                    setData(carBrandBean.getNames());
                }
            }

            @Override
            public void onFail(int state, String arg, String msg) {

            }
        });
    }

    private void setData(List<CarBrandBean.NamesBean> names) {
        // 设置品牌
        carBrandAdapter = new CarBrandAdapter(this, names, new FilterListener() {
            @Override
            public void getFilterData(List<CarBrandBean.NamesBean> filterlist) {

            }
        });
        // Layout manager and adapter are installed on each successful load, replacing any earlier
        // adapter.
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(carBrandAdapter);
        carBrandAdapter.setOnCarBrandClickListener(new CarBrandAdapter.OnCarBrandClickListener() {
            @Override
            public void onClickCarBrandListener(int pos, CarBrandBean.NamesBean im) {
                // The brand goes back under the keys "name" and "id".
                intent.putExtra("name", im.getName());
                intent.putExtra("id", im.getId());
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
                // Each change passes the whole current text, not only the edited part, to the
                // adapter's filter.
                if (carBrandAdapter != null)
                    carBrandAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        intent = getIntent();
        tvTitle.setText(R.string.car_brand);

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; any other id falls through to
        // default.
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
