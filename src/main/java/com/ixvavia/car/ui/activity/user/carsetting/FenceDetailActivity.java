/*
 * Edits or creates a vehicle geofence, which is either a circle around a point or the boundary of
 * an administrative region. initView prepares the map and radius slider, then initData fills the
 * form from an optional Rail extra and finds a centre point: the car's GPS position when logged
 * in, or the device location otherwise. That point is kept in lat/lng, which the marker, circle
 * and polygon drawing and commit all read. Choosing a type toggles railType and which rows are
 * visible, and choosing a place starts drawCity's async boundary search. commit validates the form
 * and sends an add or update request through GpsApi, returning RESULT_OK on success.
 */
package com.ixvavia.car.ui.activity.user.carsetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.gson.Gson;
import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.GpsApi;
import com.ixvavia.car.bean.CarLocationBean;
import com.ixvavia.car.bean.Rail;
import com.ixvavia.car.location.LocationCompleteListener;
import com.ixvavia.car.location.LocationModel;
import com.ixvavia.car.location.LocationUtil;
import com.ixvavia.car.ui.activity.user.NameChangeActivity;
import com.ixvavia.car.ui.dialog.CityPickDialog;
import com.ixvavia.car.utils.MapUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnOptionClickCallBack;
import com.ixvavia.library.model.BottomOptionBean;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FenceDetailActivity extends LibraryActivity {
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_title)
    QTextView tvTitle;
    @BindView(R.id.cb_state)
    CheckBox cbState;
    @BindView(R.id.tv_type)
    QTextView tvType;
    @BindView(R.id.tv_name)
    QTextView tvName;
    @BindView(R.id.tv_range)
    QTextView tvRange;
    @BindView(R.id.sb_range)
    SeekBar sbRange;
    @BindView(R.id.tv_min_range)
    QTextView tvMinRange;
    @BindView(R.id.tv_max_range)
    QTextView tvMaxRange;
    @BindView(R.id.tv_place)
    QTextView tvPlace;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ll_area_2)
    LinearLayout llArea2;
    @BindView(R.id.ll_place)
    LinearLayout llPlace;
    /**
     * Null in add mode; in edit mode it holds the loaded fence, which commit mutates and sends
     * back whole.
     */
    private Rail rail;
    private AMap aMap;
    public static final float STROKE_WIDTH = 1F;
    /**
     * Stroke and fill share one colour with alpha 76 of 255, so circles and polygons are drawn at
     * about 30% opacity.
     */
    public static final int STROKE_COLOR = Color.argb(76, 20, 6, 87);
    public static final int FILL_COLOR = Color.argb(76, 20, 6, 87);
    /**
     * Centre point shared by the marker, the map camera and new or region rails; stays 0.0 until a
     * location callback sets it.
     */
    private double lat;
    private double lng;
    /**
     * Matched in onActivityResult to take the edited name back from NameChangeActivity.
     */
    public static final int REQUEST_CODE_NAME = 1;
    /**
     * Options for the type dialog, built once from the fence_type array on first use.
     */
    private List<BottomOptionBean> fenceDatas;

    // 1：电子围栏 2：行政地区围栏
    private int railType = 1;

    /**
     * Opens the screen in add mode; the caller gets RESULT_OK in onActivityResult after a
     * successful save.
     */
    public static void startAct(Activity context, int requestCode) {
        Intent intent = new Intent(context, FenceDetailActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen in edit mode; the Rail travels as a Serializable extra under "rail", which
     * initData reads back.
     */
    public static void startAct(Activity context, Rail rail, int requestCode) {
        Intent intent = new Intent(context, FenceDetailActivity.class);
        intent.putExtra("rail", rail);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fence_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The MapView needs onCreate with the saved state before its AMap is used; the other
        // lifecycle calls are forwarded further down.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        // A custom map style is applied only if this file exists on external storage; otherwise
        // the default style stays.
        File file = new File(Environment.getExternalStorageDirectory(), "/data/style.data");
        if (file.exists()) {
            Log.e("TAG", "file===" + file.getAbsolutePath());
            aMap.setMapCustomEnable(true);
            aMap.setCustomMapStylePath(file.getAbsolutePath());
        } else {
            Log.e("TAG", "自定义样式文件不存在");
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        sbRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Slider position p gives 300 + 100·p metres, and 0 gives 300, the same as the
                // formula; for example p = 5 gives 800 M. Only the released position is applied,
                // and the preview circle is redrawn around lat/lng.
                int radius = seekBar.getProgress() != 0 ? 300 + seekBar.getProgress() * 100 : 300;
                tvRange.setText(radius + "M");
                circle(lat, lng, radius);
            }
        });
        // Runs after the slider listener is set, so the setProgress call in initData does not
        // trigger a redraw.
        initData();
    }

    private void initData() {
        // Edit mode is detected only by a Rail extra; any other or missing extra leaves rail null
        // and the screen in add mode.
        Serializable data = getIntent().getSerializableExtra("rail");
        if (data != null && data instanceof Rail) {
            rail = (Rail) data;
            cbState.setChecked(rail.getStatus() == 1);
            railType = rail.getRailtype();
            if (railType == 1) {
                tvType.setText(getResources().getStringArray(R.array.fence_type)[0]);
                // Inverts the slider mapping: 800 gives 8 and then position 5. Values under 300
                // clamp to 0, and a radius such as 850 truncates to 8 and then 5, so the slider
                // shows 800 while the label below shows the stored 850.
                int radius = (int) (rail.getRadius() / 100);
                if (radius >= 3) {
                    radius -= 3;
                } else {
                    radius = 0;
                }
                sbRange.setProgress(radius);
                tvRange.setText((int) rail.getRadius() + "M");

                llArea.setVisibility(View.VISIBLE);
                llArea2.setVisibility(View.VISIBLE);
                sbRange.setVisibility(View.VISIBLE);

                llPlace.setVisibility(View.GONE);

            } else {
                tvPlace.setText(rail.getSite());

                llArea.setVisibility(View.GONE);
                llArea2.setVisibility(View.GONE);
                sbRange.setVisibility(View.GONE);

                llPlace.setVisibility(View.VISIBLE);
                tvType.setText(getResources().getStringArray(R.array.fence_type)[1]);

                // drawCity reads tvPlace, so the place text must be set before this call.
                drawCity();
            }
            tvName.setText(rail.getName());
        } else {
            tvTitle.setText(R.string.add_fence);
        }

        // When logged in, the centre is the car's last GPS fix from AutoApi; otherwise the
        // device's own location is used.
        if (SessionManager.getInstance().isLogin()) {
            AutoApi autoApi = new AutoApi();
            autoApi.getCarLocation(new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(String data, String message) {
                    hideLoadingDialog();
                    Gson gson = new Gson();
                    CarLocationBean carLocationBean = gson.fromJson(data, CarLocationBean.class);
                    if (carLocationBean != null && carLocationBean.getGPS_Data() != null) {
                        lat = carLocationBean.getGPS_Data().getLatitude();
                        lng = carLocationBean.getGPS_Data().getLongitude();
                        // For region rails only a marker is added, so any polygon already drawn by
                        // drawCity is kept. Otherwise initLocation clears the map and moves the
                        // camera to the car.
                        if (rail != null && rail.getRailtype() == 2) {
                            aMap.addMarker(MapUtils.getMarkerOptions(lat, lng));
                        } else {
                            initLocation();
                        }
                        // A loaded circle rail is drawn at its stored centre, not at the car.
                        // circle calls initLocation again, so the camera still centres on the car.
                        if (rail != null && rail.getRailtype() == 1) {
                            circle(rail.getLatitude(), rail.getLongitude(), (int) rail.getRadius());
                        }
                    }
                }

                @Override
                public void onFail(int code, String message, String error) {
                    hideLoadingDialog();
                    ToastHelper.showToast(message);
                    // A failure code of -3 closes the screen; other failures only show the
                    // message.
                    if (code == -3) {
                        finish();
                    }
                }
            });
        } else {
            //没登陆 获取自己当前位置
            locationUtil = new LocationUtil(this);
            // On success the fix is cached in SessionManager; on failure the last cached fix is
            // used, and if there is none the map stays empty.
            locationUtil.setLocationCompleteListener(new LocationCompleteListener() {
                @Override
                public void success(LocationModel model) {
                    SessionManager.getInstance().setLocationModel(model);
                    setDataWithoutLogin(model);
                }

                @Override
                public void fail(String reason) {
                    LocationModel model = SessionManager.getInstance().getLocationModel();
                    if (model != null) {
                        setDataWithoutLogin(model);
                    }
                }
            });
            locationUtil.start();
        }
    }

    /**
     * Created only in the logged-out branch, so onDestroy checks it for null before releasing it.
     */
    public LocationUtil locationUtil;

    /**
     * Same drawing steps as the logged-in success callback, fed from a device location instead of
     * the car's GPS data.
     */
    private void setDataWithoutLogin(LocationModel m) {
        lat = m.lat;
        lng = m.lng;
        if (rail != null && rail.getRailtype() == 2) {
            aMap.addMarker(MapUtils.getMarkerOptions(lat, lng));
        } else {
            initLocation();
        }
        if (rail != null && rail.getRailtype() == 1) {
            circle(rail.getLatitude(), rail.getLongitude(), (int) rail.getRadius());
        }
    }

    /**
     * Clears every overlay (marker, circle, polygon), then adds a single marker at lat/lng and
     * zooms to level 13. Callers that want an overlay must draw it after this call.
     */
    private void initLocation() {
        aMap.clear();
        aMap.addMarker(MapUtils.getMarkerOptions(lat, lng));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng),
                13.0F));
    }

    /**
     * Clicks on cb_state fall to default; the checkbox toggles itself and commit reads isChecked.
     */
    @OnClick({R.id.iv_back, R.id.tv_right_btn, R.id.cb_state, R.id.ll_place, R.id.ll_name, R.id.ll_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_btn:
                // Saving needs a session; without one, a login dialog is shown and nothing is
                // sent.
                if (SessionManager.getInstance().isLogin())
                    commit();
                else {
                    SessionManager.getInstance().showLoginDialog(this);
                }
                break;
            case R.id.ll_name:
                // The new name comes back through onActivityResult under REQUEST_CODE_NAME.
                NameChangeActivity.startAct(this, 0, getString(R.string.fence_name_enter_plz), "围栏名称", tvName.getText().toString(), REQUEST_CODE_NAME);
                break;
            case R.id.ll_place:
                // The dialog is reused, but its listener is replaced on each open.
                if (cityPickDialog == null) {
                    cityPickDialog = new CityPickDialog();
                }
                cityPickDialog.setListener(new CityPickDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(boolean cancel, String proId, String cityId, String address) {
                        // Cancelling keeps the previous place text and polygon.
                        if (cancel) return;
                        tvPlace.setText(address);
                        drawCity();
                    }
                });
                cityPickDialog.show(getSupportFragmentManager(), "cityPick");
                break;
            case R.id.ll_type:
                checkFenceType();
                break;
            default:
                break;
        }
    }

    private CityPickDialog cityPickDialog;

    private void commit() {
        String name = tvName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showToast(R.string.fence_name_enter_plz);
            return;
        }
        String place = tvPlace.getText().toString();
        // A place is required only for region rails; circle rails may save with an empty place.
        if (railType == 2 && TextUtils.isEmpty(place)) {
            ToastHelper.showToast(R.string.fence_place_select_plz);
            return;
        }
        // Same slider-to-metres mapping as in onStopTrackingTouch, so the saved radius matches the
        // last preview.
        int radius;
        if (sbRange.getProgress() == 0) {
            radius = 300;
        } else {
            radius = 300 + sbRange.getProgress() * 100;
        }

        if (rail == null) {
            if (railType == 1) {
                // A new circle rail is centred on the current lat/lng, which is the car or device
                // position. The status is 1 when the checkbox is ticked and 0 otherwise.
                getGpsAPI().addAreaRail(lng, lat, radius, name, cbState.isChecked() ? 1 : 0, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.commit_setting));
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        hideLoadingDialog();
                        ToastHelper.showToast(message);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String message, String error) {
                        showFailedDialog(message);
                    }
                });
            } else {
                // A new region rail sends only the name, the place text and the status; no
                // coordinates are sent.
                getGpsAPI().addCityRail(name, place, cbState.isChecked() ? 1 : 0, new AHttpCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.commit_setting));
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        hideLoadingDialog();
                        ToastHelper.showToast(message);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String message, String error) {
                        showFailedDialog(message);
                    }
                });
            }
        } else {
            // Every field except a circle rail's centre is overwritten regardless of type, so an
            // area rail also sends a radius and centre, and a circle rail sends whatever text is
            // in the place field.
            rail.setRailtype(railType);
            rail.setName(name);
            rail.setSite(place);
            rail.setStatus(cbState.isChecked() ? 1 : 0);
            rail.setRadius(radius);
            // A circle rail keeps the centre it was loaded with, or the one checkFenceType set
            // when the type was switched to circle.
            if (railType != 1) {
                rail.setLatitude(lat);
                rail.setLongitude(lng);
            }

            getGpsAPI().updateRail(rail, new AHttpCallBack() {
                @Override
                public void onStart() {
                    showLoadingDialog(getString(R.string.commit_setting));
                }

                @Override
                public void onSuccess(String data, String message) {
                    hideLoadingDialog();
                    ToastHelper.showToast(message);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(int code, String message, String error) {
                    showFailedDialog(message);
                }
            });
        }
    }

    /**
     * Option index and value are the array position: 0 selects a circle rail and 1 selects a
     * region rail.
     */
    private void checkFenceType() {
        if (fenceDatas == null) {
            fenceDatas = new ArrayList<>();
            String[] datas = getResources().getStringArray(R.array.fence_type);
            for (int i = 0; i < datas.length; i++) {
                fenceDatas.add(new BottomOptionBean(datas[i], i));
            }
        }
        getDialogHelpUtils().showBottomDialog(fenceDatas, null, true, new OnOptionClickCallBack() {
            @Override
            public void onOptionClick(int value, String name, int position) {
                tvType.setText(name);
                // Any choice clears the map through initLocation. The circle reappears only when
                // the slider is moved, and the polygon only when a place is picked again.
                initLocation();
                if (position == 0) {
                    if (rail != null) {
                        // When an existing rail switches to circle, its centre moves to the
                        // current position, so commit saves a circle around that point.
                        rail.setLatitude(lat);
                        rail.setLongitude(lng);
                    }
                    railType = 1;
                    llArea.setVisibility(View.VISIBLE);
                    llArea2.setVisibility(View.VISIBLE);
                    sbRange.setVisibility(View.VISIBLE);

                    llPlace.setVisibility(View.GONE);
                } else if (position == 1) {
                    railType = 2;
                    llArea.setVisibility(View.GONE);
                    llArea2.setVisibility(View.GONE);
                    sbRange.setVisibility(View.GONE);

                    llPlace.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Searches for the district named in tvPlace and asks for boundary data only, without
     * subdistricts. The result arrives later on the listener, so it can replace overlays drawn
     * after this call.
     */
    private void drawCity() {
        DistrictSearch districtSearch = new DistrictSearch(this);
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(tvPlace.getText().toString());//传入关键字
        districtSearchQuery.setShowBoundary(true);//是否返回边界值
        districtSearchQuery.setShowChild(false);//不返回下级行政区
        districtSearch.setQuery(districtSearchQuery);//设置查询

        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                // On any result but the map SDK's success the map is not changed.
                if (districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS
                        && districtResult.getDistrict() != null
                        && !districtResult.getDistrict().isEmpty()) {
                    //行政区查询回调
                    ArrayList<DistrictItem> districtItems = districtResult.getDistrict();
                    List<LatLng> districtBounds = new ArrayList<>();
                    //获取划分区域
                    String[] polyStr = districtResult.getDistrict().get(0).districtBoundary();
                    // Each boundary string is a ring of "lng,lat" pairs separated by ";", so
                    // "116.3,39.9;116.4,39.9" gives LatLng(39.9, 116.3) and LatLng(39.9, 116.4).
                    // Strings containing "|" are skipped, and all remaining rings go into one
                    // list, forming a single polygon.
                    for (int h = 0; h < polyStr.length; h++) {
                        if (!polyStr[h].contains("|")) {
                            //解析坐标
                            String[] lonLatArr = polyStr[h].split(";");
                            for (int i = 0; i < lonLatArr.length; i++) {
                                String[] lonLatStrArr = lonLatArr[i].split(",");
                                //构造LatLng点
                                districtBounds.add(new LatLng(Double
                                        .parseDouble(lonLatStrArr[1]),
                                        Double.parseDouble(lonLatStrArr[0])));
                            }
                        }
                    }

                    // Replaces all earlier overlays with the marker and the new polygon, then
                    // centres on the district centre at zoom 12, which is wider than
                    // initLocation's 13.
                    aMap.clear();
                    aMap.addMarker(MapUtils.getMarkerOptions(lat, lng));
                    city(districtBounds);
                    LatLonPoint centerLatlon = districtResult.getDistrict().get(0).getCenter();
                    //位移的位置信息类
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(centerLatlon.getLatitude(), centerLatlon.getLongitude()), 12);
                    aMap.moveCamera(center);
                }
            }
        });
        districtSearch.searchDistrictAsyn();//异步查询
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the name screen that carries data updates the name field.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_NAME && data != null) {
            tvName.setText(data.getStringExtra("extras_name"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map and the location helper are released before super.onDestroy.
        map.onDestroy();
        if (locationUtil != null)
            locationUtil.release();
        super.onDestroy();
    }

    private DialogHelpUtils dialogHelpUtils;

    private DialogHelpUtils getDialogHelpUtils() {
        if (dialogHelpUtils == null)
            dialogHelpUtils = new DialogHelpUtils(this);
        return dialogHelpUtils;
    }

    //绘制圆
    public void circle(double lat, double lng, double rus) {
        // Clears the map first, so only one circle exists at a time. The marker stays at lat/lng
        // even when the circle's centre differs, and rus is the radius in metres.
        if (aMap != null) {
            initLocation();
            LatLng center = new LatLng(lat, lng);
            aMap.addCircle(new CircleOptions().center(center)
                    .radius(rus).strokeColor(STROKE_COLOR)
                    .fillColor(FILL_COLOR).strokeWidth(STROKE_WIDTH));
        }
    }

    //绘制行政边界
    private void city(List<LatLng> districtBounds) {
        // Builds the region polygon with the same stroke and fill as the circle.
        PolygonOptions polygonOption = new PolygonOptions();
        //添加数据
        polygonOption.addAll(districtBounds);
        //设置画笔颜色、宽度
        polygonOption.strokeWidth(STROKE_WIDTH)
                .strokeColor(STROKE_COLOR)
                .fillColor(FILL_COLOR);
        aMap.addPolygon(polygonOption);
    }

    private GpsApi gpsApi;

    /**
     * Created on first use and then reused for every add or update request.
     */
    private GpsApi getGpsAPI() {
        if (gpsApi == null)
            gpsApi = new GpsApi();
        return gpsApi;
    }
}
