/*
 * Lets the user choose a home or company address on an AMap map and submit it to the server as a
 * common site. The starting place comes from one of two sources. If a saved site bean arrives in
 * the intent, that site is shown. Otherwise a one-shot location fix runs, reaches
 * onLocationChanged and then initLocation. Typing in the search box sends async input-tip queries,
 * whose results fill a list. Picking a tip moves the map there. The displayed name, the detail
 * text and setPoint together form the chosen place that commitSet sends. Lifecycle calls are
 * forwarded to the MapView, and the location client is released in onDestroy.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.orhanobut.logger.Logger;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.SearchDestinationAdapter;
import com.ixvavia.car.api.GpsApi;
import com.ixvavia.car.bean.CommonSiteBean;
import com.ixvavia.car.location.LocationModel;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.recycler.BaseRecyclerAdapter;
import com.ixvavia.library.widget.QEditText;
import com.ixvavia.library.widget.QTextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself serves as the location listener, the input-tip listener and the search-list
 * item click listener.
 */
public class SetDestinationActivity extends LibraryActivity implements AMapLocationListener
        , Inputtips.InputtipsListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Both keys are shared by startAct, initView and onSaveInstanceState.
     */
    private static final String TYPE = "type";
    private static final String DATA = "data";
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_set_addr)
    QTextView tvSetAddr;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_addr)
    QTextView tvAddr;
    @BindView(R.id.tv_addr_detail)
    QTextView tvAddrDetail;
    @BindView(R.id.ll_search_close)
    LinearLayout llSearchClose;
    @BindView(R.id.et_search)
    QEditText etSearch;
    @BindView(R.id.rv_search_detail)
    RecyclerView rvSearchDetail;
    @BindView(R.id.ll_search_open)
    LinearLayout llSearchOpen;
    @BindView(R.id.ll_addr)
    LinearLayout llAddr;
    @BindView(R.id.tv_search)
    QTextView tvSearch;
    private AMap aMap;
    /**
     * 0 means home and 1 means company; -1 means the intent carried no type.
     */
    private int type;
    /**
     * When this is non-null, initMap shows the saved site instead of starting a location fix.
     */
    private CommonSiteBean.SiteDateBean siteDateBean;
    /**
     * The coordinates that commitSet submits. They are set by initLocation and onItemClick.
     */
    private LatLonPoint setPoint;
    private SearchDestinationAdapter searchDestinationAdapter;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;

    public static void startAct(Activity activity, int requestCode, int type, CommonSiteBean.SiteDateBean commonValue) {
        Intent intent = new Intent(activity, SetDestinationActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(DATA, commonValue);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_destination;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The -1 default marks a missing extra, and that triggers the saved-state fallback below.
        type = getIntent().getIntExtra(TYPE, -1);
        Serializable value = getIntent().getSerializableExtra(DATA);
        // Extras of any other type are ignored, which leaves siteDateBean null.
        if (value != null && value instanceof CommonSiteBean.SiteDateBean) {
            siteDateBean = (CommonSiteBean.SiteDateBean) value;
        }
        if (savedInstanceState != null && type == -1) {
            // This fallback reads DATA from the intent again rather than from savedInstanceState,
            // so only type comes from the saved state.
            type = savedInstanceState.getInt(TYPE);
            value = getIntent().getSerializableExtra(DATA);
            if (value != null && value instanceof CommonSiteBean.SiteDateBean) {
                siteDateBean = (CommonSiteBean.SiteDateBean) value;
            }
        }
        // Types other than 0 and 1 leave the button text from the layout.
        if (type == 0) {
            tvSetAddr.setText(R.string.set_home_addr);
        } else if (type == 1) {
            tvSetAddr.setText(R.string.set_company_addr);
        }
        // The MapView receives onCreate with the saved state before initMap calls getMap on it.
        map.onCreate(savedInstanceState);
        initMap();
    }

    private void initMap() {
        aMap = map.getMap();
        File f = new File(Environment.getExternalStorageDirectory(),
                "/data/style.data");
        // If the style file exists on external storage, the map uses it as a custom style;
        // otherwise the default style stays and a log line is written.
        if (f.exists()) {
            Log.e("TAG", "file===" + f.getAbsolutePath());
            aMap.setMapCustomEnable(true);
            aMap.setCustomMapStylePath(f.getAbsolutePath());
        } else {
            Log.e("TAG", "自定义样式文件不存在");
        }
        if (siteDateBean == null) {
            startLocation();
        } else if (type == 0) {
            tvAddr.setText(siteDateBean.getHomeName());
            tvAddrDetail.setText(siteDateBean.getHomeAddress());
            aMap.clear();
            aMap.addMarker(getMarkerOptions(siteDateBean.getHomeLat(), siteDateBean.getHomeLon()));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(siteDateBean.getHomeLat(), siteDateBean.getHomeLon()), 15));
            ivType.setImageResource(R.drawable.icon_map_home);
        } else {
            tvAddr.setText(siteDateBean.getCompanyName());
            tvAddrDetail.setText(siteDateBean.getCompanyAddress());
            aMap.clear();
            aMap.addMarker(getMarkerOptions(siteDateBean.getCompanyLat(), siteDateBean.getCompanyLon()));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(siteDateBean.getCompanyLat(), siteDateBean.getCompanyLon()), 15));
            ivType.setImageResource(R.drawable.icon_map_company);
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        rvSearchDetail.setLayoutManager(new LinearLayoutManager(this));
        searchDestinationAdapter = new SearchDestinationAdapter(new ArrayList<Tip>());
        searchDestinationAdapter.setOnItemClickListener(this);
        rvSearchDetail.setAdapter(searchDestinationAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text clears the tip list here and again in afterTextChanged, so an emptied
                // box never shows stale tips.
                if (TextUtils.isEmpty(s)) {
                    searchDestinationAdapter.getData().clear();
                    searchDestinationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    searchDestinationAdapter.getData().clear();
                    searchDestinationAdapter.notifyDataSetChanged();
                    return;
                }
                // The adapter is given the current keyword before the query goes out.
                searchDestinationAdapter.setKeyWord(s.toString());
                InputtipsQuery inputquery = new InputtipsQuery(s.toString(), null);
                Inputtips inputTips = new Inputtips(SetDestinationActivity.this, inputquery);
                // The keyword is captured so a late response can be matched against the current
                // text. For example, if the user types "ab" and then "abc", the answer for "ab" is
                // dropped because the box now holds "abc".
                final String keyWord = s.toString();
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> list, int i) {
                        if (keyWord.equals(etSearch.getText().toString())) {
                            SetDestinationActivity.this.onGetInputtips(list, i);
                        }
                    }
                });
                // The query runs asynchronously, and tips arrive later through the listener above.
                inputTips.requestInputtipsAsyn();
            }
        });
    }

    private void startLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        // One-shot mode gives one fix per startLocation call; the locate button calls
        // startLocation again for a new fix.
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @OnClick({R.id.iv_back, R.id.iv_location, R.id.tv_search, R.id.tv_cancel, R.id.tv_set_addr})
    public void onClick(View v) {
        int itemId = v.getId();
        if (itemId == R.id.iv_back) {
            finish();
        } else if (itemId == R.id.tv_set_addr) {
            // Submitting needs a logged-in session; otherwise the login dialog is shown and
            // nothing is sent.
            if (SessionManager.getInstance().isLogin()) {
                commitSet();
            } else {
                SessionManager.getInstance().showLoginDialog(this);
            }

        } else if (itemId == R.id.tv_cancel) {
            // Cancel hides the keyboard and collapses the search panel back to the closed bar.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            llSearchOpen.setVisibility(View.GONE);
            llSearchClose.setVisibility(View.VISIBLE);
        } else if (itemId == R.id.tv_search) {
            llSearchOpen.setVisibility(View.VISIBLE);
            llSearchClose.setVisibility(View.GONE);
            // The edit text is made focusable and focused before showSoftInput, so the keyboard
            // attaches to it.
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etSearch, 0);
        } else if (itemId == R.id.iv_location) {
            // The location client is created on first use, for example when a saved site was shown
            // and no fix ever ran.
            if (mLocationClient == null) {
                startLocation();
            } else {
                mLocationClient.startLocation();
            }
        }
    }

    /**
     * setCommonSite takes the home name, address, longitude and latitude, then the same four
     * values for the company. The half not being set is passed as null names and -1 coordinates.
     * Longitude comes before latitude in each group.
     */
    private void commitSet() {
        GpsApi api = new GpsApi();
        // Type 0 fills the home slots; every other type fills the company slots.
        if (type == 0) {
            api.setCommonSite(
                    tvAddr.getText().toString(),
                    tvAddrDetail.getText().toString(),
                    setPoint.getLongitude(),
                    setPoint.getLatitude(),
                    null, null, -1, -1, new AHttpCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingDialog(getString(R.string.commit_setting));
                        }

                        @Override
                        public void onSuccess(String code, String msg) {
                            showSuccessDialog(msg);
                            // The submit button is hidden after a success, and it reappears when a
                            // new place is picked through initLocation or onItemClick.
                            tvSetAddr.setVisibility(View.GONE);
                            ivType.setImageResource(R.drawable.icon_map_home);
                            // The result is RESULT_OK with no data intent attached.
                            SetDestinationActivity.this.setResult(RESULT_OK);
                        }

                        @Override
                        public void onFail(int code, String msg, String detailMsg) {
                            showFailedDialog(msg);
                        }
                    });
        } else {
            api.setCommonSite(
                    null, null, -1, -1,
                    tvAddr.getText().toString(),
                    tvAddrDetail.getText().toString(),
                    setPoint.getLongitude(),
                    setPoint.getLatitude(), new AHttpCallBack() {
                        @Override
                        public void onStart() {
                            showLoadingDialog(getString(R.string.commit_setting));
                        }

                        @Override
                        public void onSuccess(String code, String msg) {
                            showSuccessDialog(msg);
                            tvSetAddr.setVisibility(View.GONE);
                            ivType.setImageResource(R.drawable.icon_map_company);
                            SetDestinationActivity.this.setResult(RESULT_OK);
                        }

                        @Override
                        public void onFail(int code, String msg, String detailMsg) {
                            showFailedDialog(msg);
                        }
                    });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the type and the site bean under the same keys that startAct uses for the intent
        // extras.
        outState.putInt(TYPE, type);
        outState.putSerializable(DATA, siteDateBean);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView is paused and resumed together with the activity.
        map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map and the location client are destroyed before super.onDestroy runs.
        map.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 means the fix succeeded; any other code takes the fallback
            // branch.
            if (aMapLocation.getErrorCode() == 0) {
                LocationModel model = new LocationModel();
                // A trailing 市 character is stripped from the city name. If the name has no such
                // suffix, model.city stays unset.
                if (aMapLocation.getCity().endsWith("市")) {
                    model.city = aMapLocation.getCity().substring(0, aMapLocation.getCity().length() - 1);
                }
                model.address = aMapLocation.getAddress();
                model.desc = aMapLocation.getDescription();
                model.country = aMapLocation.getCountry();
                model.lat = aMapLocation.getLatitude();
                model.lng = aMapLocation.getLongitude();
                // The fix is cached in SessionManager, so a later failed fix can fall back to it.
                SessionManager.getInstance().setLocationModel(model);
                initLocation(model);
            } else {
                Logger.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // On failure the last cached location is shown; if none is cached, the screen is
                // left unchanged.
                LocationModel locationModel = SessionManager.getInstance().getLocationModel();
                if (locationModel != null) {
                    initLocation(locationModel);
                }
            }
        }
    }

    /**
     * Shows a located place: the description becomes the title, the address becomes the detail, a
     * marker is placed and the camera centers at zoom 15. It also records setPoint, so this place
     * is what commitSet sends.
     */
    private void initLocation(LocationModel locationModel) {
        String title = locationModel.desc;
        String desc = locationModel.address;
        tvAddr.setText(title);
        tvAddrDetail.setText(desc);
        aMap.clear();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.addMarker(getMarkerOptions(locationModel.lat, locationModel.lng));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationModel.lat, locationModel.lng), 15));
        ivType.setImageResource(R.drawable.icon_map_position);
        setPoint = new LatLonPoint(locationModel.lat, locationModel.lng);
        if (tvSetAddr.getVisibility() == View.GONE) {
            tvSetAddr.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Null or failed responses are ignored and the previous list stays on screen.
        if (list == null || i != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        // The list is replaced rather than appended to, so each response shows only its own tips.
        searchDestinationAdapter.getData().clear();
        searchDestinationAdapter.getData().addAll(list);
        searchDestinationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, int position, int id) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        // Suggestion tips can have no point; such a tip is ignored here.
        Tip tip = (Tip) searchDestinationAdapter.getData().get(position);
        if (tip.getPoint() == null) {
            return;
        }
        llSearchOpen.setVisibility(View.GONE);
        llSearchClose.setVisibility(View.VISIBLE);
        // The chosen query text is copied onto the collapsed search bar.
        tvSearch.setText(etSearch.getText());
        tvAddr.setText(tip.getName());
        tvAddrDetail.setText(tip.getAddress());
        // The tip's point becomes the submitted coordinates, replacing any earlier location fix.
        setPoint = tip.getPoint();
        aMap.clear();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.addMarker(getMarkerOptions(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), 15));
        ivType.setImageResource(R.drawable.icon_map_position);
        tvSetAddr.setVisibility(View.VISIBLE);
    }

    /**
     * Builds every marker on this screen with the current-location icon at the given latitude and
     * longitude.
     */
    private MarkerOptions getMarkerOptions(double latitude, double longitude) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_current_location));
        options.position(new LatLng(latitude, longitude));
        options.period(60);
        return options;
    }

}
