/*
 * Serves as the app's main screen. It hosts three tab fragments switched by a radio group and
 * keeps the title bar tied to the car currently selected in SessionManager, the local DAO store
 * and SPUtils. Status comes from the server in two ways: a Handler loop repeats message 55 while
 * Bluetooth is not connected, and BLE broadcasts plus EventBus events update the screen or restart
 * that loop. initView registers the EventBus subscriber and broadcast receiver, and onDestroy
 * releases both. onStart builds the fragments and the tab listener only on its first run, and
 * onStop halts polling. Helper requests fetch car settings, weather, the service end date and
 * pending co-owner authorization prompts.
 */
package com.ixvavia.car.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.google.gson.Gson;
import com.ixvavia.car.R;
import com.ixvavia.car.adapter.DeviceListAdapter;
import com.ixvavia.car.api.AdaminApi;
import com.ixvavia.car.api.ApiApi;
import com.ixvavia.car.api.AutoApi;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.api.SystemSettingAPI;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserCarBean;
import com.ixvavia.car.bean.VersionDetail;
import com.ixvavia.car.bean.VersionList;
import com.ixvavia.car.bean.WeatherBean;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.ble.UpgradeBleDevice;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.db.dao.IMachineStateDao;
import com.ixvavia.car.event.CarProtectEvent;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.location.LocationCompleteListener;
import com.ixvavia.car.location.LocationModel;
import com.ixvavia.car.location.LocationUtil;
import com.ixvavia.car.ui.activity.login.SetSecurityProblemActivity;
import com.ixvavia.car.ui.activity.record.GpsActivity;
import com.ixvavia.car.ui.activity.record.OptionRecordActivity;
import com.ixvavia.car.ui.fragment.MainControlFragment;
import com.ixvavia.car.ui.fragment.NewHomeFragment;
import com.ixvavia.car.ui.fragment.UserCenterFragment;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.CommonUtils;
import com.ixvavia.car.utils.FileUtils;
import com.ixvavia.car.utils.MobileInfoUtils;
import com.ixvavia.car.utils.ParseNetCarStatusUtils;
import com.ixvavia.car.utils.PermissionCheckUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SystemStatusCheckUtils;
import com.ixvavia.car.utils.TipUtils;
import com.ixvavia.car.view.ExperienceView;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.customerview.SizeUtils;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.interf.OnImageviewClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.GsonUtils;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ScreenUtils;
import com.ixvavia.library.utils.TimeZoneUtils;
import com.ixvavia.library.utils.ToastHelper;
import com.ixvavia.library.widget.QTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends LibraryActivity implements View.OnClickListener {
	/**
	 * Set true in onStart and false in onStop. The GATT-disconnect branch of the receiver checks
	 * it, so a disconnect that arrives while the screen is stopped does not restart polling.
	 */
	public boolean isInForeground = true;
	/**
	 * One 5000 ms value serves two purposes: the delay between polling messages and the minimum
	 * gap between manual status syncs in keepStatus.
	 */
	private static final int REFRESH_CAR_STATUS_DELAY_TIME = 5000;

	@BindView(R.id.fl_container)
	FrameLayout flContainer;
	@BindView(R.id.rb_main)
	RadioButton rbMain;
	@BindView(R.id.rb_control)
	RadioButton rbControl;
	@BindView(R.id.rb_user_center)
	RadioButton rbUserCenter;
	@BindView(R.id.rg_main)
	RadioGroup rgMain;
	@BindView(R.id.v_home_dot)
	View vHomeDot;
	@BindView(R.id.experience_view)
	ExperienceView experienceView;

	//显示信号
	@BindView(R.id.tv_rssi)
	QTextView tvRssi;

	@BindView(R.id.iv_location)
	ImageView ivLocation;
	@BindView(R.id.tv_title)
	public TextView tvTitle;
	@BindView(R.id.iv_message)
	ImageView ivMessage;
	@BindView(R.id.tv_keep_status)
	public TextView tvKeepStatus;
	@BindView(R.id.ll_top)
	RelativeLayout llTop;

	private NewHomeFragment newHomeFragment;
	private MainControlFragment mainControlFragment;
	private UserCenterFragment userCenterFragment;

	/**
	 * Holds the fragment last shown by switchFragment and starts as null. Selecting the tab that
	 * is already shown makes no transaction, and refreshRedDot does nothing until a first switch
	 * has set this field.
	 */
	private Fragment tempFragment;

	/**
	 * Created on the first showPop call, then refreshed with each new filtered list so the same
	 * adapter instance is kept.
	 */
	private DeviceListAdapter deviceListAdapter;
	private PopupWindow popupWindow;

	//列表Data
	private List<UserCar> userCars;

	public LocationUtil locationUtil;
	/**
	 * Cleared at the end of every onStart, so fragment creation and listener setup happen on the
	 * first start only. While it is still true, onStart also skips its immediate status fetch.
	 */
	private boolean isFirstInflate = true;//是否是第一次添加Fragment

	private IMachineStateDao machineStateDao;

	/**
	 * Static, so the throttle is shared by every instance for the life of the process. For
	 * example, a sync at t=0 passes, a tap at t=3000 is rejected (3000 ≤ 5000) and a tap at t=6000
	 * passes.
	 */
	private static long lastRefreshStatuTime;

	/**
	 * Tab index 0, 1 or 2, set by the tab listener and passed to showTopStatus, which hides the
	 * top bar only for 2.
	 */
	private int position = 0;
	private DialogHelpUtils dialogHelpUtils = null;

	public static void startAct(Activity act) {
		Intent intent = new Intent(act, MainActivity.class);
		act.startActivity(intent);
	}

	/**
	 * Starts whatever the caller has put into the intent, so the caller chooses the target and
	 * extras.
	 */
	public static void startActIntent(Activity act, Intent intent) {
		act.startActivity(intent);
	}

	public boolean isInForeground() {
		return isInForeground;
	}

	/**
	 * Runs the status poll loop. On each message 55 it checks the session: without login or a
	 * current device it clears all messages, which ends the loop. Otherwise it returns early (also
	 * ending the loop) when connected with control type 1, 0 or 9. If not connected it fetches
	 * server state. In every other case it posts 55 again 5 s later.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 55) {
				if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
					if (SessionManager.getInstance().isConnected() && (SessionManager.getInstance().getControlType() == 1
							|| SessionManager.getInstance().getControlType() == 0 || SessionManager.getInstance().getControlType() == 9)) {
						// Returning without re-posting stops polling. Only onStart or the
						// disconnect broadcast starts it again.
						return;
					}
					// When connected with any other control type, the loop keeps rescheduling but
					// makes no request.
					if (!SessionManager.getInstance().isConnected()) {
						getMachineState(SessionManager.getInstance().getLatestDeviceMac());
					}
					handler.sendEmptyMessageDelayed(55, REFRESH_CAR_STATUS_DELAY_TIME);
				} else {
					handler.removeCallbacksAndMessages(null);
				}
			}
		}
	};

	/**
	 * First of two chained requests. It reads NewBluetoothVersion from the response and hands the
	 * decoded VersionList id to getDownLoadUrl. optString gives an empty string for a missing key,
	 * so no second request is made then. Parse errors are only printed.
	 */
	private void getNewBlueDevice() {
		new SystemSettingAPI().getNewVersion(new AHttpCallBack() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String json, String msg) {
				try {
					String newVersion = new JSONObject(json).optString("NewBluetoothVersion");
					if (!TextUtils.isEmpty(newVersion)) {
						VersionList versionList = GsonUtils.decodeJSON(newVersion, VersionList.class);
						if (versionList != null) {
							getDownLoadUrl(versionList.getId());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String json, String msg) {
			}
		});
	}

	/**
	 * Asks for version detail with type argument 1 and the given id, decodes BluetoothVersion and
	 * opens the UpgradeBleDevice verify dialog with its download URL. A null decode or a failure
	 * shows nothing.
	 */
	private void getDownLoadUrl(int id) {
		new SystemSettingAPI().getVersionDetail(1, id, new AHttpCallBack() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String json, String msg) {
				try {
					VersionDetail versionDetail = GsonUtils.decodeJSON(new JSONObject(json).optString("BluetoothVersion"), VersionDetail.class);
					if (versionDetail != null) {
						new UpgradeBleDevice(MainActivity.this, versionDetail.getDownload_url()).showVerifyDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String json, String msg) {
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(MessageEvent event) {
		Log.e("TAG", "mainactivity-----" + event.getFlag());
		if (event.getFlag().equals("warnpush")) {
			if (!TextUtils.isEmpty(event.getMessage())) {
				try {
					JSONObject jsonObject = new JSONObject(event.getMessage());
					String action = jsonObject.optString("Action");
					// Every push action except userPermissionDisableSoon triggers a server reload
					// of the car list. An unparsable message is only logged.
					if (!"userPermissionDisableSoon".equals(action)) {
						getUserCar();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (event.getFlag().equals("lessUserStart")) {
			// The co-user start and end flags set userState to 1 or 0 on the current car's stored
			// record and write it back with insert. Nothing happens when no record matches the
			// current MAC.
			UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
			if (userCar != null) {
				userCar.setUserState(1);
				DaoUtils.getInstance().getUserCarDao().insert(userCar);
			}
		} else if (event.getFlag().equals("lessUserEnd")) {
			UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
			if (userCar != null) {
				userCar.setUserState(0);
				DaoUtils.getInstance().getUserCarDao().insert(userCar);
			}
		} else if ("car_change".equals(event.getFlag())) {
			reset();
		} else if ("car_warn_tips".equals(event.getFlag())) {
			refreshRedDot();
		} else if (event.getFlag().equals("disable_red_dot")) {
			if (vHomeDot.getVisibility() == View.VISIBLE) {
				vHomeDot.setVisibility(View.GONE);
			}
		} else if ("refresh_red_dot".equals(event.getFlag())) {
			refreshRedDot();
		}
	}

	/**
	 * Hides the dot while the user-center fragment is shown and otherwise follows
	 * SessionManager.isShowRed. It does nothing before any tab switch has set tempFragment.
	 */
	private void refreshRedDot() {
		if (tempFragment != null) {
			if (tempFragment instanceof UserCenterFragment) {
				vHomeDot.setVisibility(View.GONE);
			} else {
				vHomeDot.setVisibility(SessionManager.getInstance().isShowRed() ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Closes the device dropdown first so it does not stay over the new tab. It hides every added
	 * fragment and shows the target in one transaction. A null target is ignored.
	 */
	private void switchFragment(Fragment currentFragment, Fragment targetFragment, String tag) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (targetFragment == null) {
			return;
		}

		if (tempFragment != targetFragment) {
			tempFragment = targetFragment;
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();

			List<Fragment> allFragments = getSupportFragmentManager().getFragments();
			if (allFragments != null) {
				for (Fragment fragment : allFragments) {
					if (fragment.isAdded()) {
						ft.hide(fragment);
						fragment.setUserVisibleHint(false);
					}
				}
			}

			// commitAllowingStateLoss lets the switch go through even after the state has been
			// saved, at the cost of the transaction not being kept in saved state. The visibility
			// hints are set by hand next to the hide and show calls.
			ft.show(targetFragment).commitAllowingStateLoss();
			targetFragment.setUserVisibleHint(true);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main_new;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Paired with the unregister in onDestroy. This activity's Event method receives posts
		// from anywhere in the app.
		EventBus.getDefault().register(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_device_name_change");
		intentFilter.addAction("ACTION_GATT_NET_VERSION_OK");
		intentFilter.addAction("ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("ACTION_GATT_RSSI");
		intentFilter.addAction("ACTION_GATT_SERVICES_UPGRADE");
		// Listens for the BLE-layer actions handled in deviceNameChangeReceiver. It must stay
		// paired with unregisterReceiver in onDestroy.
		registerReceiver(deviceNameChangeReceiver, intentFilter);

		dialogHelpUtils = new DialogHelpUtils(this);
		machineStateDao = DaoUtils.getInstance().getMachineStateDao();

		// Runs whether or not the user is logged in, so permission and notification prompts also
		// appear in logged-out mode.
		initDialog();

		// Only a logged-in user binds the BLE service, gets the account prompts, sees pending
		// authorizations from the "data" extra and has the current car restored from the local
		// store.
		if (SessionManager.getInstance().isLogin()) {
			BLEService.bindBLEService(this);

			getUserQuestion();
			Intent intent = getIntent();
			getUserServiceDate();

			if (intent != null) {
				UserCarBean userCarBean = (UserCarBean) intent.getSerializableExtra("data");
				if (userCarBean == null || userCarBean.getPermissions() == null || userCarBean.getPermissions().size() <= 0) {

				} else {
					// Shows one accept/cancel dialog per permission entry and stops at the first
					// entry whose provideId equals the stored auth_provide_id. For example, with
					// ids 7 then 9 and a stored value of 9, only the dialog for 7 appears. Each
					// dialog's button index goes to denyOnAccept as the answer.
					for (int i = 0; i < userCarBean.getPermissions().size(); i++) {
						UserCarBean.PermissionBean permissionBean = userCarBean.getPermissions().get(i);
						int provideId = permissionBean.getProvideId();
						int authprovideId = SPUtils.getInstance().getInt("auth_provide_id", -1);
						if (provideId == authprovideId) {
							break;
						}
						dialogHelpUtils.showTipDialog("", "您已获得" + permissionBean.getUserName() + "的副车主授权，是否接受该条授权?\n授权期限: " + ShowPushMsgDialogActivity.getTimeString(permissionBean.getTime()) + "\n车牌号为: " + permissionBean.getCarNum(),
								getString(R.string.cancel), getString(R.string.sure), false, new OnButtonClickCallBack() {
									@Override
									public void onButtonClick(int button) {
										denyOnAccept(provideId, button);
									}
								});
						// Clearing this flag keeps onStart from calling getAuthUserMsg for the
						// same grants again.
						SPUtils.getInstance().put("has_auth_push", false);
					}
				}
			}

			// Cars are looked up locally by the user id as a string. An empty result leaves the
			// title and current device unchanged.
			userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
			if (userCars != null && userCars.size() > 0) {
				SessionManager.getInstance().setUserCars(userCars);
				// The last connected MAC is kept per phone number under "lastconnectdevice" plus
				// the phone. It is used only if that car is still in the stored list.
				String latest_mac = (String) SPUtils.get(this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), "");
				// If the remembered MAC matches a stored car, only the title changes and a wake
				// status request is sent. Otherwise the car picked by getRecentUserCar becomes
				// current, its MAC is remembered and a BLE scan may start.
				if (!TextUtils.isEmpty(latest_mac) && CommonUtils.getLastConnectUserCar(userCars, latest_mac) != null) {
					UserCar userCar = CommonUtils.getLastConnectUserCar(userCars, latest_mac);
					tvTitle.setText(userCar.getName().trim());

					CarStateUtils.getCarCurrentStatus(latest_mac, "wake");
				} else {
					UserCar userCar = CommonUtils.getRecentUserCar(userCars);
					if (userCar != null) {
						tvTitle.setText(userCar.getName());

						SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());

						SPUtils.put(this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), userCar.getMac());

						// Scanning needs Bluetooth on and auto-bond enabled. getBLEService may
						// return null, so the null check keeps this from failing.
						if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
							BLEService bleService = BLEService.getBLEService();
							if (bleService != null) {
								bleService.startScanWithMac();
							}
						}

						CarStateUtils.getCarCurrentStatus(userCar.getMac(), "wake");
					}
				}
			}
			// Placed after the current device is set, because getCarSetting reads
			// getLatestDeviceMac and does nothing when it is empty.
			getCarSetting();
		}
	}

	/**
	 * Only a failure with code -1 leads to the prompt to set security questions. Button 1 opens
	 * SetSecurityProblemActivity with the user id and token. A successful response is ignored.
	 */
	private void getUserQuestion() {
		new UserApi().getQuestion(SessionManager.getInstance().getUserInfo().getPhone(), new AHttpCallBack() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String json, String msg) {

			}

			@Override
			public void onFail(int code, String json, String msg) {
				if (code == -1) {
					dialogHelpUtils.showTipDialog("温馨提示", "请设置密保提升安全等级!", getString(R.string.cancel), getString(R.string.go_set), false, new OnButtonClickCallBack() {
						@Override
						public void onButtonClick(int button) {
							if (button == 1) {
								SetSecurityProblemActivity.startActForSet(MainActivity.this,
										SessionManager.getInstance().getUserInfo().getId(),
										SessionManager.getInstance().getUserInfo().getToken());
							}
						}
					});
				}
			}
		});
	}

	/**
	 * onAccept is the dialog button index, so 0 refuses and 1 accepts, which also picks the
	 * loading text. On success the provideId is stored as auth_provide_id so this grant is not
	 * offered again, and accepting reloads the car list. On failure the raw response body is
	 * shown.
	 */
	private void denyOnAccept(int provideId, int onAccept) {
		new AdaminApi().answerProviderLessUser(provideId, onAccept, new AHttpCallBack() {
			@Override
			public void onStart() {
				if (onAccept == 0) {
					showLoadingDialog("取消授权中...");
				} else {
					showLoadingDialog("接受授权中...");
				}
			}

			@Override
			public void onSuccess(String json, String msg) {
				showSuccessDialog(msg);
				SPUtils.getInstance().put("auth_provide_id", provideId);
				if (onAccept == 1) {
					getUserCar();
				}
			}

			@Override
			public void onFail(int code, String json, String msg) {
				showFailedDialog(json);
			}
		});
	}

	/**
	 * Replaces the session's car list with the server list, then reads the stored list back by
	 * user id. It switches the current device only when exactly one car is stored. Empty or
	 * missing server data leaves the session as it is.
	 */
	private void getUserCar() {
		new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String json, String msg) {
				UserCarBean userCarBean = GsonUtils.decodeJSON(json, UserCarBean.class);
				if (userCarBean == null || userCarBean.getCars() == null || userCarBean.getCars().size() <= 0) {
				} else {
					List<UserCarBean.CarsBean> carsBeans = userCarBean.getCars();
					SessionManager.getInstance().removeUserCar();
					for (int i = 0; i < carsBeans.size(); i++) {
						UserCar mUserCar = UserCar.copyFromUserCarBean(carsBeans.get(i));
						SessionManager.getInstance().addUserCar(mUserCar);
					}
					List<UserCar> newuserCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
					//只有一个设备才进行切换
					if (newuserCars != null && newuserCars.size() == 1) {
						UserCar userCar = newuserCars.get(0);
						// Other screens hear acceptLessUserCar before the title and current device
						// change. A BLE scan follows only under the same Bluetooth and auto-bond
						// conditions as in initView.
						EventBus.getDefault().post(new MessageEvent("", "acceptLessUserCar"));
						tvTitle.setText(userCar.getName());
						SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
						if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
							BLEService bleService = BLEService.getBLEService();
							if (bleService != null) {
								bleService.startScanWithMac();
							}
						}
					}
				}
			}

			@Override
			public void onFail(int code, String json, String msg) {
			}
		});
	}

	/**
	 * When any of the three permissions is missing, it offers a runtime request. Once granted, the
	 * data file is written to external storage, and logged-out users also get a location lookup.
	 * If all permissions are already held, the file is written only when style.data does not
	 * exist. A separate dialog follows whenever notifications are disabled.
	 */
	private void initDialog() {
		PermissionCheckUtils permissionCheckUtils = new PermissionCheckUtils(this);
		String[] permissions = {
				android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
		};
		if (permissionCheckUtils.lacksPermissions(permissions)) {
			dialogHelpUtils.showImageviewDialog("",
					getResources().getString(R.string.enable_location_tip_text),
					getResources().getString(R.string.cancel),
					getResources().getString(R.string.enable), R.drawable.tip_location, new OnButtonClickCallBack() {
						@Override
						public void onButtonClick(int button) {
							if (button == 1) {
								AndPermission.with(MainActivity.this)
										.runtime()
										.permission(permissions)
										.onGranted(new Action<List<String>>() {
											@Override
											public void onAction(List<String> permissions) {
												FileUtils.writeTosd(MainActivity.this);
												if (!SessionManager.getInstance().isLogin()) {
													location();
												}
											}
										})
										.onDenied(new Action<List<String>>() {
											@Override
											public void onAction(List<String> permissions) {

											}
										})
										.start();
							}
						}
					});
		} else {
			// Puts the path under the external storage root, so this check needs the storage
			// permissions tested just above.
			File fileName = new File(Environment.getExternalStorageDirectory(), "/data/style.data");
			if (!fileName.exists()) {
				FileUtils.writeTosd(MainActivity.this);
			}
		}
		if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			dialogHelpUtils.showImageviewDialog("",
					getResources().getString(R.string.enable_notify_tip_text),
					getResources().getString(R.string.cancel),
					getResources().getString(R.string.go_set), R.drawable.tip_location, new OnButtonClickCallBack() {
						@Override
						public void onButtonClick(int button) {
							if (button == 1) {
								// Both branches open the same app details settings screen for this
								// package with the package name in the URI.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
									Intent intent = new Intent()
											.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
											.setData(Uri.fromParts("package", MainActivity.this.getApplicationContext().getPackageName(), null));
									startActivity(intent);
								} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									Intent intent = new Intent()
											.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
											.setData(Uri.fromParts("package", MainActivity.this.getApplicationContext().getPackageName(), null));
									startActivity(intent);
								}
							}
						}
					});
		}
	}

	/**
	 * Maps each radio id to a tab position and fragment and adjusts the red dot and the RSSI
	 * label. A fragment that is still null is created on demand. onStart calls this after
	 * rgMain.check, so the first selection does not fire the listener: the home fragment is
	 * visible because of initFragment, and tempFragment stays null until the user switches tabs.
	 */
	private void initListener() {
		rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Fragment targetFragment;
				String flag = "NewHomeFragment";
				setTouching(false);
				if (checkedId == R.id.rb_main) {
					position = 0;
					vHomeDot.setVisibility(SessionManager.getInstance().isShowRed() ? View.VISIBLE : View.GONE);
					tvRssi.setVisibility(View.VISIBLE);
					if (newHomeFragment == null) {
						newHomeFragment = new NewHomeFragment();
					}
					targetFragment = newHomeFragment;
					flag = "NewHomeFragment";
				} else if (checkedId == R.id.rb_control) {
					position = 1;
					vHomeDot.setVisibility(SessionManager.getInstance().isShowRed() ? View.VISIBLE : View.GONE);
					tvRssi.setVisibility(View.GONE);
					if (mainControlFragment == null) {
						mainControlFragment = new MainControlFragment();
					}
					targetFragment = mainControlFragment;
					flag = "MainControlFragment";
				} else if (checkedId == R.id.rb_user_center) {
					position = 2;
					vHomeDot.setVisibility(View.GONE);
					tvRssi.setVisibility(View.GONE);
					if (userCenterFragment == null) {
						userCenterFragment = new UserCenterFragment();
					}
					targetFragment = userCenterFragment;
					flag = "UserCenterFragment";
				} else {
					if (newHomeFragment == null) {
						newHomeFragment = new NewHomeFragment();
					}
					targetFragment = newHomeFragment;
					flag = "NewHomeFragment";
				}
				showTopStatus(position);
				switchFragment(tempFragment, targetFragment, flag);
			}
		});
		// Starts the three-page guide chain. The first page is shown here, and each page's removal
		// opens the next.
		showGuideView("labelone", 1);
	}

	/**
	 * Each label is shown at most once because of setShowCounts(1). When a page is removed, type 1
	 * opens type 2, type 2 opens type 3, and type 3 opens the auto-start dialog. The layout
	 * follows the type, and any type other than 1 or 2 uses the third layout.
	 */
	private void showGuideView(String label, int type) {
		NewbieGuide.with(MainActivity.this)
				.setLabel(label)
				.setShowCounts(1)
				.addGuidePage(GuidePage.newInstance().setLayoutRes(type == 1 ? R.layout.view_guide_simple : type == 2 ? R.layout.view_guide_two : R.layout.view_guide_three))
				.setOnGuideChangedListener(new OnGuideChangedListener() {
					@Override
					public void onShowed(Controller controller) {
					}

					@Override
					public void onRemoved(Controller controller) {
						if (type == 1) {
							showGuideView("labeltwo", 2);
						} else if (type == 2) {
							showGuideView("labelthree", 3);
						} else if (type == 3) {
							showSetBackgroundAutoStart();
						}
					}
				})
				.show();
	}

	/**
	 * For the two brands matched by name, the confirm button only acknowledges. For any other
	 * brand, button 1 calls addAutoStart. Tapping the image opens it in PicturePreviewActivity.
	 */
	private void showSetBackgroundAutoStart() {
		String phoneBrand = MobileInfoUtils.getMobileType();
		String sureStr;
		if (phoneBrand.equalsIgnoreCase("oppo") || phoneBrand.equalsIgnoreCase("vivo")) {
			sureStr = "知道了";
		} else {
			sureStr = "前去设置";
		}
		dialogHelpUtils.showBigImageView(getString(R.string.tip), getString(R.string.tip_auto),
				getString(R.string.cancel), sureStr, MobileInfoUtils.currentImageUrl(),
				new OnImageviewClickCallBack() {
					@Override
					public void onButtonClick(String imgurl) {
						List<String> list = new ArrayList<>();
						list.add(imgurl);
						PicturePreviewActivity.startAct(list, 0, MainActivity.this);
						list.clear();
					}
				}, new OnButtonClickCallBack() {
					@Override
					public void onButtonClick(int button) {
						if (button == 1) {
							if (!MobileInfoUtils.getMobileType().equalsIgnoreCase("oppo")
									&& !MobileInfoUtils.getMobileType().equalsIgnoreCase("vivo")) {
								MobileInfoUtils.addAutoStart(MainActivity.this);
							}
						}
					}
				});
	}

	/**
	 * The top bar is hidden only for position 2. Click listeners are set again on every call, and
	 * setting the same listener again has no further effect.
	 */
	private void showTopStatus(int position) {
		if (position == 2) {
			llTop.setVisibility(View.GONE);
		} else {
			llTop.setVisibility(View.VISIBLE);
			ivLocation.setOnClickListener(this);
			tvTitle.setOnClickListener(this);
			ivMessage.setOnClickListener(this);
			tvKeepStatus.setOnClickListener(this);
		}
	}

	//拦截返回按键事件
	@Override
	public void onBackPressed() {
		// Moves the task to the background instead of finishing, so this activity and its bound
		// service stay alive when Back is pressed.
		moveTaskToBack(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_location:
				// A logged-in user with a stored record for the current MAC needs VIP status to
				// open the GPS screen. With no current MAC the user is sent to bonding. With a MAC
				// but no stored record nothing happens. Logged-out users open the GPS screen
				// directly.
				if (SessionManager.getInstance().isLogin()) {
					UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
					if (userCar != null) {
						if (!SessionManager.getInstance().isVip()) {
							SessionManager.getInstance().noMemberTips(this, "您的会员已过期,无法查看定位！");
							return;
						}
						GpsActivity.startAct(this);
					} else {
						if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
							TipUtils.gotoBondActivity(this);
						}
					}
				} else {
					GpsActivity.startAct(this);
				}
				break;
			case R.id.tv_title:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPop(v);
				}
				break;
			case R.id.tv_keep_status:
				keepStatus();
				break;
			case R.id.iv_message:
				// Same gating as the location icon, except that a current MAC with no stored
				// record still reaches the VIP check and the record screen.
				if (SessionManager.getInstance().isLogin()) {
					if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
						TipUtils.gotoBondActivity(this);
					} else {
						if (!SessionManager.getInstance().isVip()) {
							SessionManager.getInstance().noMemberTips(this, " 无法执行此操作！");
							return;
						}
						OptionRecordActivity.startAct(this);
					}
				} else {
					OptionRecordActivity.startAct(this);
				}
				break;
		}
	}

	/**
	 * Manual sync: logged-in users with a current car and VIP status get at most one status
	 * request per 5 s window. Each accepted request gives a toast, a 300 ms vibration and a status
	 * request. A tap within the window only shows a warning toast.
	 */
	private void keepStatus() {
		if (SessionManager.getInstance().isLogin()) {
			if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
				TipUtils.gotoBondActivity(this);
			} else {
				if (!SessionManager.getInstance().isVip()) {
					SessionManager.getInstance().noMemberTips(this, "您的会员已过期,无法执行此操作！");
					return;
				}
				if (System.currentTimeMillis() - lastRefreshStatuTime > REFRESH_CAR_STATUS_DELAY_TIME) {
					lastRefreshStatuTime = System.currentTimeMillis();
					ToastHelper.showToast("同步状态中...");
					//震动
					Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(300);
					CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac(), true);
				} else {
					ToastHelper.showToast("请勿频繁操作");
				}
			}
		} else {
			// Without login no request is sent; only the toast is shown.
			ToastHelper.showToast("状态已更新");
		}
	}

	/**
	 * With no cached city, it starts LocationUtil if fine location is granted, stores the result
	 * and calls getWeather(null). When logged out, that call comes back here, the city is now
	 * known, and the city weather is fetched. When logged in, getWeather(null) returns at once. If
	 * the permission is missing, nothing happens.
	 */
	private void location() {
		LocationModel locationModel = SessionManager.getInstance().getLocationModel();
		if (locationModel == null || TextUtils.isEmpty(locationModel.city)) {
			PermissionCheckUtils permissionCheckUtils = new PermissionCheckUtils(this);
			if (!permissionCheckUtils.lacksPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
				if (locationUtil == null) {
					locationUtil = new LocationUtil(this);
				}
				locationUtil.setLocationCompleteListener(new LocationCompleteListener() {
					@Override
					public void success(LocationModel bean) {
						SessionManager.getInstance().setLocationModel(bean);
						getWeather(null);
					}

					@Override
					public void fail(String message) {

					}
				});
				locationUtil.start();
			}
		} else {
			new ApiApi().getCityWeather(locationModel.city, new AHttpCallBack() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String json, String msg) {
					// Subscribers always receive a WeatherBean: the parsed one on success, or an
					// empty one when fields are missing or the request fails.
					WeatherBean weatherBean = new Gson().fromJson(json, WeatherBean.class);
					if (weatherBean != null && weatherBean.getResult() != null && weatherBean.getResult().getNow() != null) {
						String temp = weatherBean.getResult().getNow().getTemp();
						// Logged-out mode keeps its temperature in a MachineState record keyed by
						// user id -1 and MAC "test_model". A default state is created when no
						// record exists yet.
						MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query(-1L, "test_model");
						if (machineState == null) {
							machineState = MachineState.getDefaultState();
							machineState.setMac("test_model");
							machineState.setUserId(-1L);
							machineState.setMachineId(-1L);
						}
						machineState.setTemp(Integer.parseInt(temp));
						DaoUtils.getInstance().getMachineStateDao().insert(machineState);
						SessionManager.getInstance().setOutSideTemp(temp);
						EventBus.getDefault().post(weatherBean);
					} else {
						EventBus.getDefault().post(new WeatherBean());
					}
				}

				@Override
				public void onFail(int code, String json, String msg) {
					EventBus.getDefault().post(new WeatherBean());
				}
			});
		}
	}

	/**
	 * When logged in, it needs a MAC and fetches that car's current weather. An empty MAC returns
	 * without posting anything. When logged out, the MAC is ignored and location() is used.
	 */
	private void getWeather(String mac) {
		if (SessionManager.getInstance().isLogin()) {
			if (TextUtils.isEmpty(mac)) {
				return;
			} else {
				new ApiApi().getCurrentWeather(mac, new AHttpCallBack() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String json, String msg) {
						WeatherBean weatherBean = new Gson().fromJson(json, WeatherBean.class);
						if (weatherBean != null && weatherBean.getResult() != null && weatherBean.getResult().getNow() != null) {
							String temp = weatherBean.getResult().getNow().getTemp();
							SessionManager.getInstance().setOutSideTemp(temp);
							EventBus.getDefault().post(weatherBean);
						} else {
							EventBus.getDefault().post(new WeatherBean());
						}
					}

					@Override
					public void onFail(int code, String json, String msg) {
						EventBus.getDefault().post(new WeatherBean());
					}

				});
			}
		} else {
			location();
		}
	}

	/**
	 * Builds the device dropdown from the stored cars. Cars whose permission equals 3 are listed
	 * only while the current time is at or before GMT2Date(endTime). For example, an end time one
	 * hour ago hides the car, while one an hour ahead lists it. Logged-out users and empty lists
	 * get no popup; an empty list shows a toast.
	 */
	public void showPop(View view) {
		if (!SessionManager.getInstance().isLogin()) {
			return;
		}
		userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
		View popupView = View.inflate(this, R.layout.item_device_drop, null);
		ListView lvDevice = popupView.findViewById(R.id.lv_device);
		if (userCars == null || userCars.size() <= 0) {
			Toast.makeText(this, "没有可切换的设备", Toast.LENGTH_SHORT).show();
		} else {
			List<UserCar> displayUserCars = new ArrayList<>();
			for (int i = 0; i < userCars.size(); i++) {
				if (3 == userCars.get(i).getPermission()) {
					long currentTime = System.currentTimeMillis();
					String endTimeStr = userCars.get(i).getEndTime();
					long endTime = TimeZoneUtils.GMT2Date(endTimeStr);
					Log.e("TAG", "currentTime ==" + currentTime + "===endTime==" + endTime);
					if (currentTime <= endTime) {
						displayUserCars.add(userCars.get(i));
					}
				} else {
					displayUserCars.add(userCars.get(i));
				}
			}
			if (deviceListAdapter == null) {
				deviceListAdapter = new DeviceListAdapter(this, displayUserCars);
			} else {
				deviceListAdapter.refresh(displayUserCars);
			}
			lvDevice.setAdapter(deviceListAdapter);
			displayUserCars.clear();
			deviceListAdapter.setOnDeviceSelectListener(new DeviceListAdapter.OnDeviceSelectListener() {
				@Override
				public void onSelect(final int position, final UserCar userCar) {
					if (userCar.getPermission() == 3) {
						long currentTime = System.currentTimeMillis();
						String endTimeStr = userCar.getEndTime();
						long endTime = TimeZoneUtils.GMT2Date(endTimeStr);
						Log.e("TAG", "currentTime ==" + currentTime + "===endTime==" + endTime);
						if (currentTime > endTime) {
							ToastHelper.showToast("您控制该车的时间已过期");
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
							return;
						}
					}
					tvTitle.setText(userCar.getName().trim());
					// Drops the Bluetooth link only when it is connected to a different MAC. Then
					// the selected car becomes current, and a scan for it starts if no connection
					// is left.
					if (SessionManager.getInstance().isConnected() && !userCar.getMac().equalsIgnoreCase(SessionManager.getInstance().getLatestDeviceMac())) {
						BLEService.getBLEService().disconnectBLEDevice(false);
					}
					SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
					if (!SessionManager.getInstance().isConnected()) {
						BLEService.getBLEService().startScanWithMac();
					}
					// After the switch, other screens are notified, the MAC is remembered for this
					// phone, and settings, weather and wake status are all requested for the new
					// car.
					EventBus.getDefault().post(new MessageEvent(userCar.getMac(), "device_select_change"));
					refreshRedDot();
					SPUtils.put(MainActivity.this, "lastconnectdevice" + SessionManager.getInstance().getUserInfo().getPhone(), userCar.getMac());

					getCarSetting();
					getWeather(userCar.getMac());

					CarStateUtils.getCarCurrentStatus(userCar.getMac(), "wake");

					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			// The popup is 150 dp wide and shifted left by a ninth of the screen width. Outside
			// touches do not close it, so it closes through the title toggle, a tab switch or a
			// selection.
			popupWindow = new PopupWindow(SizeUtils.dip2px(this, 150.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			popupWindow.setContentView(popupView);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(false);
			popupWindow.showAsDropDown(view, -ScreenUtils.getScreenWidth() / 9, 0, Gravity.CENTER_HORIZONTAL);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(deviceNameChangeReceiver);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (locationUtil != null) {
			locationUtil.release();
			locationUtil = null;
		}
		BLEService.unBindBLEService(this);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
	}

	@Override
	protected void onStart() {
		isInForeground = true;
		super.onStart();
		if (isFirstInflate) {
			initFragment();
			rgMain.check(R.id.rb_main);
			showTopStatus(0);
			initListener();
		}
		getWeather(SessionManager.getInstance().getLatestDeviceMac());
		if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
			if (!SessionManager.getInstance().isConnected()) {
				// The first start skips this request because initView has already sent a wake
				// status request.
				if (!isFirstInflate) {
					CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
				}
				// Clearing first keeps more than one message 55 from being queued, which would
				// poll faster than every 5 s.
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
					handler.sendEmptyMessageDelayed(55, REFRESH_CAR_STATUS_DELAY_TIME);
				}
			}
		}
		// Set to false once authorization dialogs have been shown. A true value makes each start
		// check the server for pending grants.
		if (SPUtils.getInstance().getBoolean("has_auth_push", false)) {
			getAuthUserMsg();
		}
		isFirstInflate = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the handler here ends polling while the screen is not visible. onStart starts
		// it again.
		isInForeground = false;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Adds all three fragments with tags in one transaction and hides two of them, so the home
	 * fragment is visible. Later switching only hides and shows. The fields are replaced with new
	 * instances.
	 */
	private void initFragment() {
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		newHomeFragment = new NewHomeFragment();
		mainControlFragment = new MainControlFragment();
		userCenterFragment = new UserCenterFragment();
		fTransaction.add(R.id.fl_container, newHomeFragment, "NewHomeFragment")
				.add(R.id.fl_container, mainControlFragment, "MainControlFragment")
				.add(R.id.fl_container, userCenterFragment, "UserCenterFragment")
				.hide(mainControlFragment)
				.hide(userCenterFragment)
				.commitAllowingStateLoss();
	}

	private BroadcastReceiver deviceNameChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "action_device_name_change":
					if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
						return;
					}
					UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
					if (userCar == null) {
						return;
					}
					tvTitle.setText(userCar.getName().trim());
					break;
				case "ACTION_GATT_NET_VERSION_OK":
					// A network version report stops the pending poll.
					if (handler != null)
						handler.removeMessages(55);
					break;
				// Acts only in the foreground with a logged-in user and a current car. A status of
				// GATT_SUCCESS in the extras triggers an immediate status fetch, and the poll loop
				// then restarts 5 s later without duplicates.
				case "ACTION_GATT_DISCONNECTED":
					if (isInForeground && SessionManager.getInstance().isLogin()
							&& !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							int code = bundle.getInt("status", -1);
							if (code == BluetoothGatt.GATT_SUCCESS) {
								CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac());
							}
						}
						if (handler != null) {
							handler.removeMessages(55);
							handler.sendEmptyMessageDelayed(55, REFRESH_CAR_STATUS_DELAY_TIME);
						}

					}
					break;
				case "ACTION_GATT_RSSI":
					// A missing extra shows 0.
					int rssi = intent.getIntExtra("EXTRA_RX_RSSI_DATA", 0);
					tvRssi.setText(String.valueOf(rssi));
					break;
				case "ACTION_GATT_SERVICES_UPGRADE":
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 98 with RESULT_OK reloads the car list. Other results are ignored.
		if (requestCode == 98 && resultCode == RESULT_OK) {
			getUserCar();
		}
	}

	/**
	 * Same authorization prompt as in initView, but the data comes from a fresh server request. It
	 * returns at the first entry matching the stored auth_provide_id, and each dialog shown clears
	 * has_auth_push.
	 */
	private void getAuthUserMsg() {
		if (!SessionManager.getInstance().isLogin()) {
			return;
		}
		new AdaminApi().getUserOwnerCar(SessionManager.getInstance().getUserInfo(), new AHttpCallBack() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String json, String msg) {
				UserCarBean userCarBean = GsonUtils.decodeJSON(json, UserCarBean.class);
				if (userCarBean == null || userCarBean.getPermissions() == null || userCarBean.getPermissions().size() <= 0) {
				} else {
					for (int i = 0; i < userCarBean.getPermissions().size(); i++) {
						UserCarBean.PermissionBean permissionBean = userCarBean.getPermissions().get(i);
						int provideId = permissionBean.getProvideId();
						int authprovideId = SPUtils.getInstance().getInt("auth_provide_id", -1);
						if (provideId == authprovideId) {
							return;
						}
						dialogHelpUtils.showTipDialog("", "您已获得" + permissionBean.getUserName() + "的副车主授权，是否接受该条授权?\n授权期限: " + ShowPushMsgDialogActivity.getTimeString(permissionBean.getTime()) + "\n车牌号为: " + permissionBean.getCarNum(),
								getString(R.string.cancel), getString(R.string.sure), false, new OnButtonClickCallBack() {
									@Override
									public void onButtonClick(int button) {
										denyOnAccept(provideId, button);
									}
								});
						SPUtils.getInstance().put("has_auth_push", false);
					}
				}
			}

			@Override
			public void onFail(int code, String json, String msg) {
			}
		});
	}

	/**
	 * Picks the current car and posts fragment_change with "0" when no car is listed or usable,
	 * "1" when a car is set but has no stored state or its car_work is not "1", and "2" when
	 * car_work is "1". With no current MAC, or a MAC without a stored record, the first stored car
	 * becomes current. Otherwise the stored record is reused.
	 */
	public void reset() {
		if (SessionManager.getInstance().isLogin()) {
			userCars = DaoUtils.getInstance().getUserCarDao().query(String.valueOf(SessionManager.getInstance().getUserInfo().getId()));
			if (userCars == null || userCars.size() <= 0) {
				EventBus.getDefault().post(new MessageEvent("0", "fragment_change"));
			} else {
				List<UserCar> displayUserCars = new ArrayList<>();
				for (int i = 0; i < userCars.size(); i++) {
					if (3 == userCars.get(i).getPermission()) {
						long currentTime = System.currentTimeMillis();
						String endTimeStr = userCars.get(i).getEndTime();
						long endTime = TimeZoneUtils.GMT2Date(endTimeStr);
						Log.e("TAG", "currentTime ==" + currentTime + "===endTime==" + endTime);
						if (currentTime <= endTime) {
							displayUserCars.add(userCars.get(i));
						}
					} else {
						displayUserCars.add(userCars.get(i));
					}
				}
				if (displayUserCars.size() <= 0) {
					EventBus.getDefault().post(new MessageEvent("0", "fragment_change"));
				} else {
					MachineState machineState = null;
					if (TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
						//默认访问一辆车
						UserCar userCar = userCars.get(0);
						SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
						if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
							BLEService bleService = BLEService.getBLEService();
							if (bleService != null) {
								bleService.startScanWithMac();
							}
						}
						tvTitle.setText(userCar.getName());
						machineState = machineStateDao.query(SessionManager.getInstance().getUserInfo().getId(), userCar.getMac());
						tvTitle.setEnabled(true);
					} else {
						UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
						if (userCar != null) {
							SessionManager.getInstance().setCurrentDevice(userCar.getMac(), userCar.getName());
							// Only this branch also needs an absent connection before scanning,
							// since the existing current car may already be connected.
							if (!SessionManager.getInstance().isConnected() && SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
								BLEService bleService = BLEService.getBLEService();
								if (bleService != null) {
									bleService.startScanWithMac();
								}
							}
							machineState = machineStateDao.query(SessionManager.getInstance().getUserInfo().getId(), userCar.getMac());
							tvTitle.setText(userCar.getName());
							tvTitle.setEnabled(true);
						} else {
							//默认访问一辆车
							UserCar car = userCars.get(0);
							SessionManager.getInstance().setCurrentDevice(car.getMac(), car.getName());
							if (SystemStatusCheckUtils.isBleOn() && SessionManager.getInstance().isAutoBond()) {
								BLEService bleService = BLEService.getBLEService();
								if (bleService != null) {
									bleService.startScanWithMac();
								}
							}
							machineState = machineStateDao.query(SessionManager.getInstance().getUserInfo().getId(), car.getMac());
							tvTitle.setText(car.getName());
							tvTitle.setEnabled(true);
						}
					}
					Drawable drawable = getResources().getDrawable(R.drawable.iv_spinner);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tvTitle.setCompoundDrawables(null, null, drawable, null);

					if (machineState == null) {
						EventBus.getDefault().post(new MessageEvent("1", "fragment_change"));
						return;
					}
					if ("1".equals(machineState.getCar_work())) {
						EventBus.getDefault().post(new MessageEvent("2", "fragment_change"));
					} else {
						EventBus.getDefault().post(new MessageEvent("1", "fragment_change"));

					}
				}
			}
		}
	}

	private CarSetting carSetting;

	/**
	 * Merges the server setting with the stored one: stored autoUnlock and autoDistance override
	 * the server values. For example, server autoUnlock 1 with stored 0 is saved as 0. The result
	 * is stored under the current MAC, and a scan starts if not connected. On failure the stored
	 * setting, if any, only triggers the scan.
	 */
	private void getCarSetting() {
		if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
			new CarSettingApi().getCarSetting(new AHttpCallBack() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String json, String msg) {
					try {
						carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
						JSONObject jsonObject = new JSONObject(json);
						String setting = jsonObject.optString("Setting");
						CarSetting newCarSetting = GsonUtils.decodeJSON(setting, CarSetting.class);
						// An empty "Setting" field decodes to null, and the stored setting is kept.
						if (newCarSetting == null) {
							return;
						}
						newCarSetting.setMac(SessionManager.getInstance().getLatestDeviceMac());
						if (carSetting != null) {
							if (newCarSetting.getAutoUnlock() != carSetting.getAutoUnlock()) {
								newCarSetting.setAutoUnlock(carSetting.getAutoUnlock());
							}
							if (newCarSetting.getAutoDistance() != carSetting.getAutoDistance()) {
								newCarSetting.setAutoDistance(carSetting.getAutoDistance());
							}
						}
						carSetting = newCarSetting;
						DaoUtils.getInstance().getCarSettingDao().insert(carSetting);
						if (!SessionManager.getInstance().isConnected()) {
							if (BLEService.getBLEService() != null) {
								BLEService.getBLEService().startScanWithMac();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(int code, String json, String msg) {
					if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
						carSetting = DaoUtils.getInstance().getCarSettingDao().query(SessionManager.getInstance().getLatestDeviceMac());
						if (carSetting != null) {
							if (!SessionManager.getInstance().isConnected()) {
								if (BLEService.getBLEService() != null) {
									BLEService.getBLEService().startScanWithMac();
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Used by the poll loop. A non-empty CarState other than "Disconnect" is parsed by
	 * ParseNetCarStatusUtils. Failure code 3 writes signal -100 and GPS state "0", and code 1
	 * writes signal -55, each into the stored or default state. Both codes then post
	 * signal_car_status and a CarProtectEvent that is 1 only when rab is "1".
	 */
	private void getMachineState(String mac) {
		if (TextUtils.isEmpty(mac)) {
			return;
		}
		new AutoApi().getCarState(String.valueOf(SessionManager.getInstance().getUserInfo().getId()), SessionManager.getInstance().getUserInfo().getToken()
				, mac, new AHttpCallBack() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String json, String msg) {
						Log.e("TAG", "获取车的状态onSuccess" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							String carState = jsonObject.optString("CarState");
							if (!TextUtils.isEmpty(carState) && !"Disconnect".equals(carState)) {
								new ParseNetCarStatusUtils(ApplicationUtils.getApp()).parseCarStatus(carState, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String json, String msg) {
						if (code == 3) {
							MachineState mMachineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
							if (mMachineState == null) {
								mMachineState = MachineState.getDefaultState();
							}
							//重置信号状态
							mMachineState.setGprs_signal(-100);
							mMachineState.setGps_state("0");
							DaoUtils.getInstance().getMachineStateDao().insert(mMachineState);
							EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
							EventBus.getDefault().post(new CarProtectEvent("1".equals(mMachineState.getRab()) ? 1 : 0));
						} else if (code == 1) {
							MachineState tempMachineState = DaoUtils.getInstance().getMachineStateDao().query(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getLatestDeviceMac());
							if (tempMachineState == null) {
								tempMachineState = MachineState.getDefaultState();
							}
							//赋默认信号值
							tempMachineState.setGprs_signal(-55);
							DaoUtils.getInstance().getMachineStateDao().insert(tempMachineState);
							EventBus.getDefault().post(new MessageEvent("", "signal_car_status"));
							EventBus.getDefault().post(new CarProtectEvent("1".equals(tempMachineState.getRab()) ? 1 : 0));
						}
						Log.e("TAG", "获取车的状态onFail" + msg);
					}
				});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Stores UseEndDate and DateStatus on the session user and saves the user record. DateStatus
	 * defaults to 1 and is forced to 1 when the end date is empty. Failures leave the user
	 * unchanged.
	 */
	public void getUserServiceDate() {
		if (SessionManager.getInstance().isLogin()) {
			new UserApi().getUserServiceDate(SessionManager.getInstance().getUserInfo().getId(), SessionManager.getInstance().getUserInfo().getToken(), new AHttpCallBack() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String json, String msg) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						String useEndDate = jsonObject.optString("UseEndDate");
						int dateStatus = jsonObject.optInt("DateStatus", 1);
						if (TextUtils.isEmpty(useEndDate)) {
							dateStatus = 1;
						}
						SessionManager.getInstance().getUserInfo().setUse_end_time(useEndDate);
						SessionManager.getInstance().getUserInfo().setDateStatus(dateStatus);
						DaoUtils.getInstance().getUserInfoDao().insert(SessionManager.getInstance().getUserInfo());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(int code, String json, String msg) {
				}
			});
		}
	}
}
