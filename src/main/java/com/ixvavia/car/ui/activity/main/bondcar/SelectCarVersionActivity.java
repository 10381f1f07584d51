/*
 * Lets the user pick a version of an already chosen car model and returns it to the launching
 * screen. initData reads the model name and model id from the launching intent and shows the name
 * as the title. getDataFromNet requests data for that id and parses it into the same CarBrandBean
 * shape the brand screen uses. setData shows the entries with CarVersionAdapter, and initListener
 * wires search and the back arrow. Tapping an entry writes it into the kept intent, returns it
 * with RESULT_OK and closes the screen.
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
import com.ixvavia.car.adapter.CarVersionAdapter;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarBrandBean;
import com.ixvavia.car.myinterface.FilterListener;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.widget.QTextView;

import java.util.List;

/**
 * Description: 选择版本型号
 */
public class SelectCarVersionActivity extends LibraryActivity implements View.OnClickListener {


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
     * Null until the first successful load, so the search box does nothing before then.
     */
    private CarVersionAdapter carBrandAdapter;
    private Intent intent;
    /**
     * The model id from the launching intent, or -1 if that extra is absent.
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
        // Same request as the other two screens, keyed here by the model id.
        new CarSettingApi().getCarBrand(id, new AHttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String arg, String msg) {
                // There is no grouping to flatten here: the names list is handed to the adapter as
                // it arrives.
                CarBrandBean carBrandBean = new Gson().fromJson(arg, CarBrandBean.class);

                // A null or empty list leaves the screen with no adapter and no rows.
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
        // 设置版本型号
        carBrandAdapter = new CarVersionAdapter(this, names, new FilterListener() {
            @Override
            public void getFilterData(List<CarBrandBean.NamesBean> filterlist) {

            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(carBrandAdapter);
        // CarVersionAdapter takes CarBrandAdapter's click listener type, so the tapped entry
        // arrives as a CarBrandBean.NamesBean.
        carBrandAdapter.setOnCarBrandClickListener(new CarBrandAdapter.OnCarBrandClickListener() {
            @Override
            public void onClickCarBrandListener(int pos, CarBrandBean.NamesBean im) {
                // The version goes back under "version_name" and "version_id".
                intent.putExtra("version_name", im.getName());
                intent.putExtra("version_id", im.getId());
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
                // The full current text is sent to the filter on every change.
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
        String str = intent.getStringExtra(getResources().getString(R.string.car_type_name_intent));
        // Both keys are string resources, so the launching screen must store the model's name and
        // id under the same strings.
        id = intent.getIntExtra(getResources().getString(R.string.car_type_id_intent), -1);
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
