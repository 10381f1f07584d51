/*
 * Shows the car's reported GPS position and the phone's own position on an AMap map, and lets the
 * user start or cancel a find-car command. On start, initData reads the user's permission for the
 * current device from the local database. Permission 2 fetches the car location and the active
 * fence over HTTP. While the engine status is "1", handler message 93 polls the car location every
 * 5 seconds, and message 94 resets the find-car state 10 seconds after a start command.
 * onMyLocationChange keeps the phone's latitude and longitude and reverse-geocodes them into the
 * shared SessionManager location model. While a find-car command is active, a walking route from
 * the phone to the car is drawn.
 */
package com.ixvavia.car.ui.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.ixvavia.car.R;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.GpsApi;
import com.ixvavia.car.bean.CarLocationBean;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.Rail;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.location.LocationModel;
import com.ixvavia.car.overlay.WalkRouteOverlay;
import com.ixvavia.car.ui.activity.user.carsetting.CommonDestinationActivity;
import com.ixvavia.car.ui.activity.user.carsetting.ElectronicFenceActivity;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.MapUtils;
import com.ixvavia.car.utils.RemoteDelayUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆定位界面
 */
public class GpsActivity extends LibraryActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener, RouteSearch.OnRouteSearchListener {
    private static final String TAG = GpsActivity.class.getSimpleName();
    /**
     * The stroke and fill values are shared by the fence circle and the district polygon; an alpha
     * of 76 out of 255 gives about 30% opacity.
     */
    public static final float STROKE_WIDTH = 1.0f;
    public static final int STROKE_COLOR = Color.argb(76, 20, 6, 87);
    public static final int FILL_COLOR = Color.argb(76, 20, 6, 87);
    /**
     * Delay in milliseconds between two car-location polls in message 93.
     */
    private final long LOCATION_REFRESH_TIMES = 5 * 1000;
    @BindView(R.id.map)
    MapView map;

    @BindView(R.id.tv_car_location)
    TextView tvCarLocation;
    @BindView(R.id.tv_my_location)
    TextView tvMyLocation;
    @BindView(R.id.tv_search_car)
    TextView tvSearchCar;
    @BindView(R.id.iv_location)
    ImageView iv_location;
    @BindView(R.id.tv_desp)
    TextView tvDesp;
    @BindView(R.id.tv_detail_address)
    TextView tvDetailAddress;

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.ll_open_map)
    LinearLayout llOpenMap;
    /**
     * Obtained once in initMap from the bound MapView, so map.onCreate must run before initData.
     */
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    /**
     * lat and lon hold the last non-zero phone fix; 0 means no fix yet, and callers check this
     * before moving the camera to the phone.
     */
    private double lat;
    private double lon;
    /**
     * Decides whose address fills tvDesp and tvDetailAddress: the car's from getLocationFromNet
     * when true, the phone's from the geocoder when false.
     */
    private boolean moveToCar = true;//是否是点击查看车辆位置按钮
    /**
     * One-shot flag: the next successful car fetch centers the camera on the car, then clears it,
     * so later 5-second polls only move the marker.
     */
    private boolean mapMoveToCar = true;
    /**
     * One-shot flag: the next phone fix centers the camera on the phone, then clears it; set when
     * the user asks for the phone's position before any fix exists.
     */
    private boolean moveToLocation = false;
    private boolean isSearchCar = false;//是否点击了寻车按钮
    /**
     * carMarker and movingPointOverlay are always created together in addMapMark, so the overlay
     * always wraps the current marker.
     */
    private Marker carMarker;
    private MovingPointOverlay movingPointOverlay;
    /**
     * Latest parsed car position; the value it replaces moves into lastCarLocation, which
     * addMapMark uses as the animation start.
     */
    private CarLocationBean carLocationBean;
    private CarLocationBean lastCarLocation;
    /**
     * At most one fence shape is on the map: city removes the circle, circle removes a visible
     * polygon, and drawFence can clear both.
     */
    private Polygon polygon;
    private Circle circle;
    /**
     * Created lazily on the first location change and reused for every later reverse-geocode
     * query.
     */
    GeocodeSearch geocodeSearch;
    private Rail usingRail;
    /**
     * Read from the local car record in initData: 2 shows the buttons and the car data, 3 hides
     * the buttons and shows only iv_location.
     */
    private int permission;

    /**
     * Last seen car_work value; "1" keeps the 5-second location poll running.
     */
    private String carEngineStatus;//ACC状态
    private WalkRouteOverlay walkRouteOverlay;

    public static void startAct(Activity activity) {
        activity.startActivity(new Intent(activity, GpsActivity.class));
    }

    /**
     * Message 93 runs one car-location poll and schedules the next; message 94 is the 10-second
     * find-car timeout armed by searchCar.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Pending 93 messages are removed before reposting, so at most one queued 93
                // exists even when Event and onResume both send it.
                case 93:
                    removeMessages(93);
                    getLocationFromNet();
                    sendEmptyMessageDelayed(93, LOCATION_REFRESH_TIMES);
                    break;
                case 94:
                    // Resetting the control type to -1 and clearing isSearchCar here ends the
                    // find-car state when no error or cancel arrives within 10 seconds.
                    SessionManager.getInstance().setControlType(-1);
                    isSearchCar = false;
                    showSearchCarStatus();
                    break;
            }
        }
    };
    private AutoApi autoApi = new AutoApi();


    /**
     * Runs on the main thread because both branches touch views and the main-thread handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void Event(MessageEvent event) {
        // A find-car error cancels the pending timeout and restores the idle state at once.
        if ("find_car_error_tips".equals(event.getFlag())) {
            myHandler.removeMessages(94);
            SessionManager.getInstance().setControlType(-1);
            isSearchCar = false;
            showSearchCarStatus();

        } else if ("signal_car_status".equals(event.getFlag())) {
            Log.e(TAG, "收到状态改变=====SINGLE_CAR_STATUS");

            // Reads the stored machine state for the logged-in user and current device; polling
            // changes only when car_work differs from the value last seen.
            MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
            if (machineState == null) return;
            if (TextUtils.equals(carEngineStatus, machineState.getCar_work())) {
                return;
            } else {
                if ("1".equals(machineState.getCar_work())) {
                    // Engine status "1" starts an immediate poll that then repeats every 5
                    // seconds; any other value stops it.
                    myHandler.sendEmptyMessage(93);
                } else {
                    myHandler.removeMessages(93);
                }
                carEngineStatus = machineState.getCar_work();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every pending message, stopping both the poll and the find-car timeout; onResume
        // restarts the poll only when the engine status is "1".
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gps;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registering with EventBus here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        map.onCreate(savedInstanceState);
        initData();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        // Opens the external AMap app at the car's coordinates and names, which needs a car
        // position already fetched.
        llOpenMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carLocationBean != null) {
                    MapUtils.openGaoDeMap(GpsActivity.this, carLocationBean.getGPS_Data().getLongitude(), carLocationBean.getGPS_Data().getLatitude()
                            , carLocationBean.getGPS_Data().getPlace(), carLocationBean.getGPS_Data().getAddress());
                } else {
                    ToastHelper.showToast("未获取到汽车位置，请稍后再试");
                }
            }
        });
        tvSearchCar.setOnClickListener(this);
        tvMyLocation.setOnClickListener(this);
        tvCarLocation.setOnClickListener(this);
    }

    private void initData() {
        initMap();
        // The permission is read only when logged in with a non-empty device MAC; a logged-out
        // user sees the buttons but no car data is fetched.
        if (SessionManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                permission = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac()).getPermission();

                if (permission == 2) {
                    llBtn.setVisibility(View.VISIBLE);
                    llOpenMap.setVisibility(View.VISIBLE);
                    getLocationFromNet();
                    getFence();
                } else if (permission == 3) {
                    llBtn.setVisibility(View.GONE);
                    llOpenMap.setVisibility(View.GONE);
                    iv_location.setVisibility(View.VISIBLE);
                }
            }
        } else {
            llBtn.setVisibility(View.VISIBLE);
            llOpenMap.setVisibility(View.VISIBLE);
        }

        // Always starts the phone-location layer, whatever the permission.
        startLocate();
    }

    /**
     * 查询汽车位置
     */
    private void getLocationFromNet() {
        // Each call issues one HTTP request. On success it replaces carLocationBean, recenters
        // only when both mapMoveToCar and moveToCar are set, always updates the marker, and shows
        // the car's address only in car mode.
        new AutoApi().getCarLocation(new AHttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data, String flag) {
                // Keeping the previous position lets addMapMark animate the marker from the old
                // point to the new one.
                if (carLocationBean != null) {
                    lastCarLocation = carLocationBean;
                }
                //获取汽车当前位置
                carLocationBean = new Gson().fromJson(data, CarLocationBean.class);
                if (carLocationBean != null && carLocationBean.getGPS_Data() != null) {
                    if (mapMoveToCar && moveToCar) {
                        // 移动汽车到地图中心
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(carLocationBean.getGPS_Data().getLatitude(), carLocationBean.getGPS_Data().getLongitude())));
                        mapMoveToCar = false;
                    }
                    addMapMark(carLocationBean.getGPS_Data().getLatitude(), carLocationBean.getGPS_Data().getLongitude());
                    if (moveToCar) {
                        tvDesp.setText(carLocationBean.getGPS_Data().getPlace());
                        tvDetailAddress.setText(carLocationBean.getGPS_Data().getAddress());
                    }
                }
            }

            @Override
            public void onFail(int i, String s, String detail) {
                // Only the first attempt of a car view falls back, on a live activity: it switches
                // to phone mode and centers on the phone now or, with no fix yet, at the next fix.
                if (mapMoveToCar && moveToCar && !isFinishing()) {
                    ToastHelper.showToast(s);

                    moveToCar = false;
                    if (lat != 0 && lon != 0) {
                        //定位到自己
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 17));
                    } else {
                        moveToLocation = true;
                    }
                    startLocate();
                }
            }
        });
    }


    @Override
    @OnClick({R.id.iv_back, R.id.iv_car_location, R.id.tv_search_car, R.id.iv_my_location, R.id.tv_my_location, R.id.tv_car_location, R.id.iv_location, R.id.iv_destination, R.id.tv_destination, R.id.iv_fence, R.id.tv_fence})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_car_location:
            case R.id.iv_car_location:
                //查看车辆位置
                //检查有没有网络
                if (!SystemStatusCheckUtils.isNetworkConnected(this)) {
                    ToastHelper.showToast("请打开网络");
                    startLocate();
                } else {
                    moveToCar = true;
                    if (SessionManager.getInstance().isLogin()) {
                        // Resetting mapMoveToCar makes the result of this fetch recenter the
                        // camera on the car.
                        mapMoveToCar = true;
                        getLocationFromNet();
                    } else {
                        // When logged out, startLocate shows the phone's own position with the car
                        // icon, because moveToCar is true.
                        startLocate();
                    }
                }
                break;
            case R.id.iv_destination:
            case R.id.tv_destination:
                CommonDestinationActivity.startAct(this);
                break;
            case R.id.iv_fence:
            case R.id.tv_fence:
                // onActivityResult reloads the fence when request code 1 returns RESULT_OK.
                ElectronicFenceActivity.startAct(this, 1);
                break;
            case R.id.tv_my_location:
            case R.id.iv_my_location:
            case R.id.iv_location:
                //查看手机位置
                moveToCar = false;
                if (lat != 0 && lon != 0) {
                    //定位到自己
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 17));
                } else {
                    moveToLocation = true;
                }
                startLocate();
                break;
            case R.id.tv_search_car:
                //寻车
                if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                    if (isSearchCar) {
                        searchCar("no");
                    } else {
                        searchCar("yes");
                    }

                } else {
                    if (!SessionManager.getInstance().isLogin()) {
                        HintUtils.getInstance().playOperationStatus(true);
                    } else {
                        Toast.makeText(GpsActivity.this, "请先选定车辆再进行操作！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * With a Bluetooth connection, a remote code is sent and the HTTP path is never tried, even
     * when the send fails. Without one, the command goes through autoApi.startEngine with "search"
     * and the given flag. The flag is used only on the HTTP path; the Bluetooth path decides from
     * isSearchCar.
     */
    private void searchCar(final String flag) {
        if (SessionManager.getInstance().isConnected()) {

            // Code 5 is sent when cancelling and 4 when starting, chosen from the state before the
            // toggle; the state flips only when the send returns true.
            if (new HomeUtil(this).sendBlueRemoteControl(isSearchCar ? 5 : 4)) {
                SessionManager.getInstance().setControlType(11);
                showLoadingDialog("");
                showSuccessDialog(isSearchCar ? "取消寻车指令已下发" : "寻车指令已下发");
                isSearchCar = !isSearchCar;
                showSearchCarStatus();
                if (isSearchCar) {
                    // A start arms the 10-second timeout of message 94; a cancel removes any
                    // pending one.
                    myHandler.sendEmptyMessageDelayed(94, 10000);
                } else {
                    myHandler.removeMessages(94);
                }

                HomeUtil.addCtrlLog(isSearchCar ? "蓝牙寻车成功" : "蓝牙取消寻车成功");
            }
            return;
        }

        autoApi.startEngine("search", flag, "common", new AHttpCallBack() {
            @Override
            public void onStart() {
                // The control type is 11 from request start until message 94, an error event or a
                // failed start sets it back to -1.
                SessionManager.getInstance().setControlType(11);
            }

            @Override
            public void onSuccess(String data, String extra) {
                showLoadingDialog("");
                showSuccessDialog("no".equals(flag) ? "取消寻车指令已下发" : "寻车指令已下发");
                // The new state comes from the flag rather than a toggle, so repeating the same
                // request gives the same state.
                isSearchCar = "yes".equals(flag);
                showSearchCarStatus();
                if ("yes".equals(flag)) {
                    myHandler.sendEmptyMessageDelayed(94, 10000);
                } else {
                    myHandler.removeMessages(94);
                    // After a cancel succeeds, RemoteDelayUtils gets a 3000 ms delay.
                    RemoteDelayUtils.setDelayTime(3000L);
                }
            }

            @Override
            public void onFail(int i, String s, String detail) {
                if (!isFinishing()) {
                    new DialogHelpUtils(GpsActivity.this).showTipDialog("操作失败", s, "", "", true, null);
                    // Only a failed start resets the state; after a failed cancel the button still
                    // shows cancel.
                    if ("yes".equals(flag)) {
                        myHandler.removeMessages(94);
                        SessionManager.getInstance().setControlType(-1);
                        isSearchCar = false;
                        showSearchCarStatus();
                    }


                }
            }
        });
    }

    private void showSearchCarStatus() {
        // When searching with permission 2 and a known car position, the camera centers on the car
        // and a walking route is requested from the phone's lat/lon to the car.
        if (isSearchCar) {
            //寻车
            tvSearchCar.setText("取消寻车");
            if (permission == 2 && carLocationBean != null && carLocationBean.getGPS_Data() != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(carLocationBean.getGPS_Data().getLatitude(), carLocationBean.getGPS_Data().getLongitude())));
                LatLonPoint carLatLonPoint = new LatLonPoint(carLocationBean.getGPS_Data().getLatitude(), carLocationBean.getGPS_Data().getLongitude());
                startCalRoute(new LatLonPoint(lat, lon), carLatLonPoint);
            }

        } else {
            ///停止寻车
            startLocate();

            if (permission == 2) {
                // The walking route is cleared and the camera returns to the car at zoom 17, or,
                // with no car position yet, a fresh fetch that recenters is started.
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay = null;
                }
                if (carLocationBean != null && carLocationBean.getGPS_Data() != null) {
                    // 移动汽车到地图中心
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(carLocationBean.getGPS_Data().getLatitude(), carLocationBean.getGPS_Data().getLongitude())));

                    tvDesp.setText(carLocationBean.getGPS_Data().getPlace());
                    tvDetailAddress.setText(carLocationBean.getGPS_Data().getAddress());
                } else {
                    //重新获取汽车当前位置
                    mapMoveToCar = true;
                    getLocationFromNet();
                }
            }
            tvSearchCar.setText("寻车");
        }
        // The fence is redrawn in both branches, but only for permission 2.
        if (permission == 2) {
            drawFence();
        }
    }

    /**
     * Runs once per aMap instance and applies a custom style only when style.data exists under
     * external storage; otherwise the default style is kept.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = map.getMap();
            File file = new File(Environment.getExternalStorageDirectory(), "/data/style.data");
            if (file.exists()) {
                Log.e("TAG", "file===" + file.getAbsolutePath());
                aMap.setMapCustomEnable(true);
                aMap.setCustomMapStylePath(file.getAbsolutePath()); //设置自定义样式
            } else {
                Log.e("TAG", "自定义样式文件不存在");
            }
            // 地图缩放等级
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            //关闭地图右下方定位按钮
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            //关闭地图放大缩小
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    /**
     * Turns off the phone dot while the route is shown, then starts an async walking route search
     * whose result arrives in onWalkRouteSearched, as this activity is the listener. A new
     * RouteSearch is built for each call.
     */
    private void startCalRoute(LatLonPoint startLocationPoint, LatLonPoint destinationPoint) {
        // 隐藏当前位置：true代表显示，false代表隐藏
        aMap.setMyLocationEnabled(false);
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLocationPoint, destinationPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    private void startLocate() {
        // The style is built once: a fix every 1000 ms, transparent accuracy circle, type 6 as
        // described below.
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(1000);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_location));
            //定位蓝点精度圆圈边框颜色设为透明
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            //定位蓝点精度圆圈填充颜色的方法示例
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            //连续定时、蓝点不会移动到地图中心点，并且蓝点会跟随设备移动
            myLocationStyle.myLocationType(6);
        }
        // 未登录时查看车辆位置，以汽车图标显示当前位置
        if (moveToCar && !SessionManager.getInstance().isLogin()) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car_map));
        } else {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_location));
        }
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);
        // 设置定位监听
        aMap.setOnMyLocationChangeListener(this);
    }

    /**
     * The marker is reused while it exists and was not removed. With a previous car position it
     * slides from the old point to the new one over a total duration of 5, otherwise it is placed
     * directly. First fetch: no marker and no lastCarLocation, so a marker is made at the point.
     * Second fetch: lastCarLocation holds the first point, so the marker animates from the first
     * point to the second.
     */
    private void addMapMark(double lat, double lon) {
        if (aMap != null) {
            // 设置汽车位置marker动画
            if (carMarker != null && !carMarker.isRemoved()) {
                carMarker.setPosition(new LatLng(lat, lon));
                if (lastCarLocation != null) {
                    if (movingPointOverlay != null) {
                        List<LatLng> latLngs = new ArrayList<>(2);
                        latLngs.add(new LatLng(lastCarLocation.getGPS_Data().getLatitude(), lastCarLocation.getGPS_Data().getLongitude()));
                        latLngs.add(new LatLng(lat, lon));
                        movingPointOverlay.setTotalDuration(5);
                        movingPointOverlay.setPoints(latLngs);
                        movingPointOverlay.startSmoothMove();
                    }
                } else {
                    carMarker.setPosition(new LatLng(lat, lon));
                }
            } else {
                // A removed marker is dropped and replaced, along with a new MovingPointOverlay
                // that wraps the new marker.
                if (carMarker != null) {
                    carMarker.remove();
                }
                MarkerOptions options = new MarkerOptions();
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car_map));
                options.period(60);
                carMarker = aMap.addMarker(options);
                movingPointOverlay = new MovingPointOverlay(aMap, carMarker);
                if (lastCarLocation != null) {
                    List<LatLng> latLngs = new ArrayList<>(2);
                    latLngs.add(new LatLng(lastCarLocation.getGPS_Data().getLatitude(), lastCarLocation.getGPS_Data().getLongitude()));
                    latLngs.add(new LatLng(lat, lon));
                    movingPointOverlay.setTotalDuration(5);
                    movingPointOverlay.setPoints(latLngs);
                    movingPointOverlay.startSmoothMove();
                } else {
                    carMarker.setPosition(new LatLng(lat, lon));
                }
            }
        }
    }


    // 绘制行政区域边界
    private void drawCity(String site) {
        if (TextUtils.isEmpty(site)) return;
        //行政区域查询
        DistrictSearch districtSearch = new DistrictSearch(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(site);
        query.setShowBoundary(true);//是否返回边界值
        query.setShowChild(false);
        districtSearch.setQuery(query);

        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                // On success the result list is indexed at 0 when it is not empty.
                if (districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {//搜索成功
                    List<DistrictItem> subDistricts = districtResult.getDistrict();
                    if (subDistricts == null || subDistricts.isEmpty()) return;
                    DistrictItem districtItem = districtResult.getDistrict().get(0);
                    //获取边界值/坐标集合
                    String[] polyStr = districtItem.districtBoundary();
                    List<LatLng> polyList = new ArrayList<>();
                    // Each boundary string is a list of "lng,lat" pairs split by ";"; for example
                    // "116.3,39.9" becomes LatLng(39.9, 116.3), as index 1 is the latitude. All
                    // kept strings feed one polygon.
                    for (int i = 0; i < polyStr.length; i++) {
                        String str = polyStr[i];
                        // Strings that contain "|" are skipped and add no points.
                        if (!str.contains("|")) {
                            String[] lat = str.split(";");
                            for (int j = 0; j < lat.length; j++) {
                                String[] lats = lat[j].split(",");
                                polyList.add(new LatLng(Double.parseDouble(lats[1]), Double.parseDouble(lats[0])));
                            }
                        }
                    }
                    city(polyList);
                }
            }
        });
        districtSearch.searchDistrictAsyn();
    }

    //绘制多边形区域
    private void city(List<LatLng> cityBean) {
        if (circle != null) {
            circle.remove();
            circle = null;
        }
        if (polygon != null && polygon.isVisible()) {
            polygon.setPoints(cityBean);
        } else {
            if (polygon != null) {
                polygon.remove();
            }
            PolygonOptions options = new PolygonOptions();
            options.addAll(cityBean);
            options.strokeWidth(STROKE_WIDTH).strokeColor(STROKE_COLOR).fillColor(FILL_COLOR);
            polygon = aMap.addPolygon(options);
        }
    }

    /**
     * Mirrors city: removes a visible polygon, moves and resizes a visible circle, and otherwise
     * adds a new one; nothing happens before aMap exists.
     */
    public void circle(double lat, double lon, double radius) {

        if (aMap != null) {
            if (polygon != null && polygon.isVisible()) {
                polygon.remove();
                polygon = null;
            }
            //在地图上添加圆
            LatLng latLng = new LatLng(lat, lon);
            if (circle != null && circle.isVisible()) {
                circle.setCenter(latLng);
                circle.setRadius(radius);
            } else {
                if (circle != null) {
                    circle.remove();
                }
                circle = aMap.addCircle(new CircleOptions().
                        center(latLng).
                        radius(radius).
                        strokeColor(STROKE_COLOR).
                        fillColor(FILL_COLOR).
                        strokeWidth(STROKE_WIDTH));
            }
        }
    }

    /**
     * Fetches the active fence only when logged in, reads the "Rail" field of the response as a
     * Rail, and draws it; a failed request leaves the current shapes as they are.
     */
    private void getFence() {
        if (SessionManager.getInstance().isLogin()) {
            new GpsApi().getUsingRail(new AHttpCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String data, String flag) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String rail = jsonObject.optString("Rail");
                        usingRail = GsonUtils.decodeJSON(rail, Rail.class);
                        drawFence();
                    } catch (JSONException e) {
                        // A malformed response is only logged, and usingRail keeps its previous
                        // value.
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFail(int i, String s, String o) {

                }
            });
        }
    }

    private void drawFence() {
        // No fence, or a fence with status 0, clears both shapes.
        if (usingRail == null || usingRail.getStatus() == 0) {
            if (circle != null) {
                circle.remove();
                circle = null;
            }
            if (polygon != null) {
                polygon.remove();
                polygon = null;
            }
            return;
        }
        // Rail type 1 is a circle around the stored center with the stored radius; any other type
        // draws the district named by site.
        if (usingRail.getRailtype() == 1) {
            circle(usingRail.getLatitude(), usingRail.getLongitude(), usingRail.getRadius());
        } else {
            drawCity(usingRail.getSite());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("GPSACTIVITY", "" + System.currentTimeMillis());
        map.onResume();
        // Restores the location layer that onPause disabled, using the style from startLocate.
        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        }
        // Polling resumes 5 seconds later only for permission 2 with engine status "1"; storing
        // carEngineStatus here means Event reacts only to later changes.
        if (null != myHandler && SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()) && permission == 2) {
            MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
            // This return only skips the poll setup; it sits inside the permission 2 branch, so
            // the block below is not affected.
            if (machineState == null) return;
            carEngineStatus = machineState.getCar_work();
            if ("1".equals(carEngineStatus)) {
                myHandler.sendEmptyMessageDelayed(93, LOCATION_REFRESH_TIMES);
            }
        }
        // Without permission 2 the view stays in phone mode, and the next fix centers the camera
        // on the phone.
        if (permission != 2) {
            moveToCar = false;
            moveToLocation = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoadingDialog();
        map.onPause();
        if (aMap != null) {
            // Stops location updates and the poll while hidden, and cancels an in-flight
            // car-location request by its tag.
            aMap.setMyLocationEnabled(false);
        }
        myHandler.removeMessages(93);
        HttpRequestProxy.getInstance().cancel("getCarLocation");

    }

    @Override
    protected void onDestroy() {
        // Cancels the fence and find-car requests by tag, so their callbacks do not run after
        // teardown.
        EventBus.getDefault().unregister(this);
        map.onDestroy();
        HttpRequestProxy.getInstance().cancel("getUsingRail");
        HttpRequestProxy.getInstance().cancel("startEngine");


        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns from the fence screen; on RESULT_OK the fence is fetched and
        // redrawn.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getFence();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

        // On any code but success the user is pointed to the external map app.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
            ToastHelper.showToast("路线规划失败，请点击打开地图进行导航");
            return;
        }
        // Only the first path is drawn; an empty result leaves any previous route in place.
        if (walkRouteResult == null || walkRouteResult.getPaths() == null || walkRouteResult.getPaths().size() <= 0) {
            return;
        }
        WalkPath walkPath = walkRouteResult.getPaths().get(0);
        if (walkPath == null) {
            return;
        }

        // The old route is removed before the new one is built, so only one route is shown, and
        // zoomToSpan fits the camera to it.
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay = null;
        }
        walkRouteOverlay = new WalkRouteOverlay(
                this, aMap, walkPath,
                walkRouteResult.getStartPos(),
                walkRouteResult.getTargetPos());
        walkRouteOverlay.removeFromMap();
        walkRouteOverlay.addToMap();
        walkRouteOverlay.zoomToSpan();
    }

    /**
     * Left empty, because startCalRoute requests only walking routes.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onMyLocationChange(Location location) {

        // The geocoder and its listener are created once; each result updates the shared location
        // model, which is created when SessionManager has none.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);

            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                    LocationModel locationModel = SessionManager.getInstance().getLocationModel();
                    if (locationModel == null) {
                        locationModel = new LocationModel();
                    }
                    // The model is updated only on success; in phone mode the text is still set on
                    // failure, from the model's previous values.
                    if (i == AMapException.CODE_AMAP_SUCCESS) {

                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        locationModel.city = regeocodeAddress.getCity();
                        locationModel.address = regeocodeAddress.getFormatAddress();
                        List<PoiItem> pois = regeocodeAddress.getPois();
                        if (pois != null && pois.size() > 0) {
                            // The first nearby POI's string form becomes the short description.
                            locationModel.desc = pois.get(0).toString();
                        }
                        locationModel.country = regeocodeAddress.getCountry();
                        locationModel.lat = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
                        locationModel.lng = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
                        SessionManager.getInstance().setLocationModel(locationModel);
                    }
                    if (!moveToCar) {
                        tvDesp.setText(locationModel.desc);
                        tvDetailAddress.setText(locationModel.address);
                    }
                    Log.e("TAG", "定位地址===" + locationModel.address);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });

        }

        // Fixes with a zero latitude or longitude are ignored, keeping the 0 meaning of lat and
        // lon as "no fix yet".
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            lon = location.getLongitude();

            lat = location.getLatitude();

            // A one-shot center on the phone, requested when no fix was available at the time of
            // the click.
            if (moveToLocation) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 17));
                moveToLocation = false;
            }
            //获取位置中的经度、纬度
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());

            //设置逆地理编码查询条件
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
            // 执行异步查询
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);

        }
    }
}
