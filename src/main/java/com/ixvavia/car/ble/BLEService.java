/*
 * Runs as a foreground Android service that owns the single BLE GATT link to the car device. It
 * finds the device by scanning for its saved MAC address, connects, discovers the shield service
 * and enables notifications. It then drives a text handshake, the PIN and then the net-version,
 * before normal commands and status frames flow. Every GATT callback arrives on a binder thread
 * and is forwarded as a Message to myHandle on the main looper, so connBLEGatt,
 * connBLEGattCharstic, the counters and SessionManager state all change on the main thread. Many
 * paths call myHandle.removeCallbacksAndMessages(null), which cancels every pending timer at once:
 * discovery retries, handshake loops, send timeouts, the RSSI poll and scan restarts. Activities
 * reach the instance through the static bind helpers, and most private sendBroadcast helpers also
 * record the action as the SessionManager state.
 */
package com.ixvavia.car.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.support.annotation.MainThread;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.ixvavia.car.R;
import com.ixvavia.car.api.CarSettingApi;
import com.ixvavia.car.bean.CarSetting;
import com.ixvavia.car.bean.MyBlueToothDevice;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.db.dao.ICarSettingDao;
import com.ixvavia.car.event.MessageEvent;
import com.ixvavia.car.ui.activity.MainActivity;
import com.ixvavia.car.ui.activity.login.LauncherActivity;
import com.ixvavia.car.utils.CarStateUtils;
import com.ixvavia.car.utils.FileUtils;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.ParseCarStatusMsgUtils;
import com.ixvavia.car.utils.ParseDataUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.car.utils.SessionManager.BLEDeviceState;
import com.ixvavia.library.base.LibraryActivity;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.SPUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * NewApi is suppressed for the whole class, so newer calls are kept off older devices only by the
 * runtime Build.VERSION checks written in each method; any newly added call needs the same kind of
 * guard.
 */
@SuppressLint("NewApi")
public class BLEService extends Service {
    private static final String TAG = BLEService.class.getSimpleName();
    /**
     * Broadcast actions sent to the app; the private sendBroadcast(String...) helpers also store
     * the action string as the SessionManager state, so receivers and the session follow the same
     * sequence. ACTION_START_DISCOVER is received rather than sent, through userActionReceiver.
     */
    public static final String ACTION_GATT_CONNECTING = "ACTION_GATT_CONNECTING";
    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTING = "ACTION_GATT_DISCONNECTING";
    public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED_upgrade = "ACTION_GATT_SERVICES_UPGRADE";
    public static final String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    public static final String ACTION_BLE_ENABLED = "ACTION_BLE_ENABLED";
    public static final String ACTION_BLE_DISABLED = "ACTION_BLE_DISABLED";
    public static final String ACTION_GATT_PASSWORD_OK = "ACTION_GATT_PASSWORD_OK";
    public static final String ACTION_GATT_NET_VERSION_OK = "ACTION_GATT_NET_VERSION_OK";
    public static final String ACTION_START_DISCOVER = "ACTION_START_DISCOVER";
    public static final String ACTION_GATT_RSSI = "ACTION_GATT_RSSI";

    /**
     * EXTRA_RX_MSG_DATA carries raw bytes only when the characteristic UUID is UUID_BLE_SHIELD_RX;
     * EXTRA_RX_RSSI_DATA carries the averaged link RSSI built in the ON_READ_RSSI handler.
     */
    public static final String EXTRA_RX_MSG_DATA = "EXTRA_RX_MSG_DATA";
    public static final String EXTRA_RX_RSSI_DATA = "EXTRA_RX_RSSI_DATA";

    /**
     * Debug file that FileUtils.saveDebugInfo appends connection events to throughout this class.
     */
    private static final String BLE_LOG_FILE_NAME = "black_cat_ble.log";
    private static final String KLL_ADDRESS = "00:00:5E:00:53:01";

    /**
     * The shield service UUID is both a scan filter in startScanDevice and the service looked up
     * after discovery. TX is the characteristic stored for all writes. RX is the UUID whose CCC
     * descriptor setCharacteristicNotification writes and whose value is attached to broadcasts.
     */
    public static final UUID UUID_BLE_SHIELD_TX = UUID.fromString(BLEGattAttrs.BLE_SHIELD_TX);
    public static final UUID UUID_BLE_SHIELD_RX = UUID.fromString(BLEGattAttrs.BLE_SHIELD_RX);
    public static final UUID UUID_BLE_SHIELD_SERVICE = UUID.fromString(BLEGattAttrs
            .BLE_SHIELD_SERVICE);

    /**
     * Results of getInternalConnectionState. UN_SUPPORT means the state could not be read: before
     * Android M, with no adapter, or when reflection fails. waitConnectClose treats it the same as
     * disconnected.
     */
    public static final int CONNECTION_STATE_CONNECTED = 1;
    public static final int CONNECTION_STATE_DISCONNECTED = 0;
    public static final int CONNECTION_STATE_UN_SUPPORT = -1;

    /**
     * The `what` codes for myHandle; the GATT callbacks post them so the real handling runs on the
     * main looper. ON_SEND_TIMEOUT is queued 5 s after every sendDataToDevice write and closes the
     * link unless a notification or readRssi removes it first.
     */
    public static final int ON_SEND_DATA_SUCCESS = 5;
    public static final int ON_SERVICE_DISCOVER = 3;
    public static final int ON_RECEIVER_DATA = 4;
    public static final int ON_READ_RSSI = 6;
    public static final int ON_SEND_TIMEOUT = 7;

    /**
     * myHandle code for connection changes; arg1 carries the GATT status and arg2 the new profile
     * state.
     */
    public static final int GATT_CALL_BACK = 2;

    /**
     * myHandle code whose obj is a MAC string. The handler clears all pending work and calls
     * autoReconnect with it. It is posted by waitConnectClose, by a failed MAC scan and by the
     * pre-M path of startScanWithMac.
     */
    public static final int BLUE_GATT_CONNECT_REQUEST = 1;

    /**
     * Timings in milliseconds; RECONNECT_DELAY_TIME seeds delayTime, the wait between a connect
     * attempt and reconnectRunnable.
     */
    public static final long SCANNING_PERIOD_TIME = 3000;
    public static final long RECONNECT_DELAY_TIME = 3 * 1000;
    public static final long RECONNECT_DELAY_TIME_LONG = 3 * 1000;
    public static final long CLOSE_WIAT_LONG = 3000;
    /**
     * Counts connect attempts that produced a GATT object; it is only logged when the handshake
     * completes in netPassOk.
     */
    int reconnectTime = 0;

    /**
     * ID of the foreground notification posted by startNotification.
     */
    public static final int NOTIFY_ID = 1;

    /**
     * Flags for AutoPassThread: BATTERY_PASS repeats the "get_v" query, VERSION_PASS repeats
     * "getversion".
     */
    public static final int BATTERY_PASS = 0x03;
    public static final int VERSION_PASS = 0x04;

    /**
     * True while a user scan from startScanDevice runs; onDisconnectReceiver then leaves
     * myHandle's queued work in place instead of clearing it.
     */
    private boolean isScanBLEDevice = false;
    private BluetoothAdapter mBLEAdapter;

    private BluetoothDevice connBLEDevice;
    private volatile boolean isReadRssiSuccess;

    /**
     * Written only by initBLE, from whether an adapter came back. Almost every entry point checks
     * it before touching mBLEAdapter or the GATT.
     */
    private volatile boolean isBLEAvailable = false;
    /**
     * The one open GATT connection; null means none. It is volatile because sendDataToDevice also
     * reads it on AutoPassThread. It is replaced by connectBLEDevice and connectGatt and cleared
     * by close and closeBLEGatt.
     */
    private volatile BluetoothGatt connBLEGatt;
    /**
     * The TX characteristic found in onServicesDiscovered. Writes go through it, so
     * sendDataToDevice refuses, and closes the link, until discovery has set it.
     */
    private volatile BluetoothGattCharacteristic connBLEGattCharstic;
    /**
     * The autoConnect argument for connectGatt; set by connectBLEDevice(String, boolean) and kept
     * for later calls that don't pass it.
     */
    private boolean autoConnect = false;
    /**
     * Decides what a disconnect does. When true, onDisconnectReceiver restarts the MAC scan and
     * disconnectBLEDevice only calls disconnect(). When false, both close the GATT outright.
     * onDestroy sets it false before tearing down.
     */
    private volatile boolean isAutoReConnect = true;
    private static final int rssiArraySize = 6;

    /**
     * Built once by bleGattCallback and shared by every connectGatt call.
     */
    private BluetoothGattCallback mGattCallback = null;

    /**
     * While true, several steps change: enabling notifications does not start the handshake, send
     * timeouts don't close the link, and a service table without the shield service still counts
     * as discovered. The wake timer also stops rescheduling.
     */
    private boolean isProgramming = false;

    /**
     * Time of the last notification handled on the main thread.
     */
    private long lastReceiverDataTime;
    /**
     * Set when a connect attempt gets a GATT object; netPassOk logs the time from here to the
     * finished handshake.
     */
    private long startConnectTime = 0L;
    /**
     * Wait before reconnectRunnable fires after a connect attempt; reconnectRunnable sets it back
     * to RECONNECT_DELAY_TIME.
     */
    private long delayTime = RECONNECT_DELAY_TIME;
    private ParseCarStatusMsgUtils parseCarStatusMsgUtils;
    /**
     * Ring buffers for RSSI averaging. Slot 0 holds the write cursor and the rest hold samples:
     * scanRssi averages 5 scan readings and connectRssi averages 10 link readings. Both are reset
     * by replacing the whole array.
     */
    private int[] scanRssi = new int[6];
    private int[] connectRssi = new int[11];

    public void setProgramming(boolean programming) {
        isProgramming = programming;
    }

    public BluetoothAdapter getmBLEAdapter() {
        return mBLEAdapter;
    }

    /**
     * Creates the GATT callback once and returns the same instance afterwards. The callbacks run
     * on a Bluetooth binder thread. Apart from logging, a read broadcast and the handshake start
     * in onDescriptorWrite, they only package their arguments into myHandle messages. The real
     * handling in this class's methods of the same names then runs on the main looper, in arrival
     * order.
     */
    private BluetoothGattCallback bleGattCallback() {
        if (mGattCallback == null) {
            mGattCallback = new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    Log.e(TAG, "===>> Connect State Changed: GATT=" + gatt +
                            "; Status=" + status + "; NewState=" + newState);
                    // Cleared here, before the message is even queued, so a reconnectRunnable or
                    // scan restart already waiting on myHandle cannot fire once the link is up.
                    if (BluetoothGatt.GATT_SUCCESS == status && (BluetoothProfile.STATE_CONNECTED == newState)) {
                        myHandle.removeCallbacksAndMessages(null);
                    }
                    Message msg = myHandle.obtainMessage();
                    msg.what = GATT_CALL_BACK;
                    msg.obj = gatt;
                    msg.arg1 = status;
                    msg.arg2 = newState;
                    myHandle.sendMessage(msg);
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    isReadRssiSuccess = true;
                    Message msg = myHandle.obtainMessage();
                    msg.what = ON_READ_RSSI;
                    msg.obj = gatt;
                    msg.arg1 = status;
                    // The RSSI rides in arg2; the ON_READ_RSSI handler treats 0 as no reading.
                    msg.arg2 = rssi;
                    myHandle.sendMessage(msg);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
                    Log.d(TAG, "===>> On Services Discovered: GATT=" + bluetoothGatt + "; Status=" + status);
                    Message msg = myHandle.obtainMessage();
                    msg.what = ON_SERVICE_DISCOVER;
                    msg.obj = bluetoothGatt;
                    msg.arg1 = status;
                    myHandle.sendMessage(msg);
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic,
                                                 int status) {
                    Log.d(TAG, "===>> On Characteristic Read: UUID: " + characteristic.getUuid() + "; Value: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "; Status: " + status);
                    // Read results are broadcast straight from the binder thread; they never pass
                    // through onCharacteristicChanged, so the text handshake does not see them.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        sendBroadcast(ACTION_DATA_AVAILABLE, characteristic);
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic characteristic,
                                                  int status) {
                    Log.d(TAG, "===>> On Characteristic Write: UUID: " + characteristic.getUuid() + "; Value: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "; Status: " + status);

                    // Hand the write result over to the main thread.
                    Message msg = myHandle.obtainMessage();
                    msg.what = ON_SEND_DATA_SUCCESS;
                    msg.obj = characteristic;
                    msg.arg1 = status;
                    myHandle.sendMessage(msg);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    // A copy is queued because the platform hands over the same characteristic
                    // object for later notifications; queuing the original could let a newer value
                    // replace this one before the main thread reads it.
                    BluetoothGattCharacteristic received = new BluetoothGattCharacteristic(
                            characteristic.getUuid(), characteristic.getProperties(), characteristic.getPermissions());
                    received.setValue(characteristic.getValue());
                    Message msg = myHandle.obtainMessage();
                    msg.what = ON_RECEIVER_DATA;
                    msg.obj = received;
                    myHandle.sendMessage(msg);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    Log.d(TAG, "===>> On Descriptor Write, Status= " + status);
                    // Completing the notification-enable write is what starts the handshake:
                    // sendPassword begins the repeating PIN send. During programming the handshake
                    // is skipped.
                    if (BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE == descriptor.getValue()) {//开启通知成功
                        if (isProgramming) {
                            return;
                        }
                        FileUtils.saveDebugInfo("===>> On Descriptor Write, Status ", BLE_LOG_FILE_NAME);
                        sendPassword();
                    }
                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                    Log.d(TAG, "===>> On Reliable Write Completed, Status= " + status);
                }
            };
        }
        return mGattCallback;
    }

    /**
     * Main-thread handling of connection changes. A successful connect resets the reconnect, scan,
     * discovery and wait counters, records the device in SessionManager, broadcasts
     * ACTION_GATT_CONNECTED and schedules service discovery 500 ms later. Every other combination
     * of status and state is treated as a disconnect.
     */
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (BluetoothGatt.GATT_SUCCESS == status && (BluetoothProfile.STATE_CONNECTED == newState)) {
            // The same QuickLockUtil call is made on a scan hit for the target and after a
            // status-133 drop that comes soon after the previous one.
            enableQuickLock();

            autoReconnectCount = 0;
            scanTime = 0;
            dicoverServcieCount = 0;
            waitConnectCloseSize = 0;
            isAutoReConnect = true;

            SessionManager.getInstance().setConnectDevice(connBLEDevice);
            // Car settings are stored per MAC. With auto-unlock on, lock control type 4 is set
            // here, and onDisconnectReceiver sets 5 on the matching disconnect.
            CarSetting data = DaoUtils.getInstance().getCarSettingDao().query(gatt.getDevice().getAddress());
            if (data != null && data.getAutoUnlock() == 1) {//开启了靠近自动开锁
                SessionManager.getInstance().setLockControlType(4);
            }

            EventBus.getDefault().post(new MessageEvent("", "blestatuschange"));
            sendBroadcast(ACTION_GATT_CONNECTED);
            Logger.e(TAG, "****** Device Connected *******");
            FileUtils.saveDebugInfo("Device Connected startAutoDiscover", BLE_LOG_FILE_NAME);
            // Assigned before startAutoDiscover because discoverServiceRunnable reads connBLEGatt,
            // not the gatt argument.
            connBLEGatt = gatt;
            startAutoDiscover();
        } else {//GATT_FAILURE状态失败，想要复位状态，需要调用Close()
            // The "discon" command goes through sendDataToDevice, which refuses and closes when no
            // characteristic or session connection remains.
            sendDataToDevice("discon".getBytes(), false);
            // disconnectTime still holds the previous drop here, because it is updated a few lines
            // below. Example: a drop at time t followed by a status-133 drop at t+4 s re-enables
            // quick lock; one at t+11 s does not.
            if (status == 133 && System.currentTimeMillis() - disconnectTime < 10 * 1000) {
                enableQuickLock();
            }
            disconnectStatus = status;
            scanRssi = new int[6];
            disconnectTime = System.currentTimeMillis();
            Bundle bundle = new Bundle();
            // Receivers only ever see 133 or 0 in the "status" extra; every other failure code is
            // reported as 0, while disconnectStatus keeps the real value.
            bundle.putInt("status", status == 133 ? status : 0);
            sendBroadcast(ACTION_GATT_DISCONNECTED, bundle);
            // Before Android M the disconnect is handled here directly. From M on the GATT is only
            // closed, and onDisconnectReceiver runs when userActionReceiver gets
            // ACTION_ACL_DISCONNECTED for macAddress.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.stopAutoDiscover();
                onDisconnectReceiver(gatt.getDevice());
            } else {
                close(connBLEGatt);
            }
        }
    }

    /**
     * Common disconnect handling. It turns notifications off, broadcasts the disconnect, sets lock
     * control type 5 for auto-unlock cars and stops AutoPassThread. It then either restarts the
     * MAC scan (isAutoReConnect) or closes the GATT. It is reached from the pre-M callback path
     * and from the ACL-disconnected broadcast.
     */
    private void onDisconnectReceiver(BluetoothDevice device) {
        // Uses the same 10 s window as onConnectionStateChange, measured against the last recorded
        // disconnect.
        if (System.currentTimeMillis() - disconnectTime < 10 * 1000) {
            enableQuickLock();
        }
        if (connBLEGattCharstic != null &&
                (connBLEGattCharstic.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            setCharacteristicNotification(connBLEGattCharstic, false);
        }
        scanRssi = new int[6];
        Bundle bundle = new Bundle();
        bundle.putInt("status", 0);
        sendBroadcast(BLEService.ACTION_GATT_DISCONNECTED, bundle);

        CarSetting data = DaoUtils.getInstance().getCarSettingDao().query(device.getAddress());
        if (data != null && data.getAutoUnlock() == 1) {//开启了靠近自动开锁
            SessionManager.getInstance().setLockControlType(5);
        }

        EventBus.getDefault().post(new MessageEvent("", "blestatuschange"));
        Log.d(TAG, "****** Device Disconnected *******");
        FileUtils.saveDebugInfo("****** Device Disconnected *******", BLE_LOG_FILE_NAME);
        // While a user scan runs, queued work is kept. Otherwise everything on myHandle is
        // dropped: discovery retries, handshake loops, the send timeout and the RSSI poll.
        if (!isScanBLEDevice) {
            myHandle.removeCallbacksAndMessages(null);
        }
        stopAutoPass();
        if (isAutoReConnect) {
            isQuickConnect = true;
            // initBLE is re-run so that an adapter switched off since the last check makes
            // isBLEAvailable false and skips the scan.
            initBLE();
            if (isBLEAvailable) {
                startScanWithMac();
            }
        } else {
            close(connBLEGatt);
        }
    }

    private void enableQuickLock() {
        QuickLockUtil.getInstance(this).setCanSendCmd(true);
    }

    /**
     * Number of one-second polls made by waitConnectClose; reset on connect and after the 60th
     * poll.
     */
    private int waitConnectCloseSize = 0;

    /**
     * Waits until the system no longer reports the device as connected, then asks myHandle to
     * connect through BLUE_GATT_CONNECT_REQUEST. It polls once a second. After 60 polls, about a
     * minute, it posts a notification asking the user to restart Bluetooth and stops without
     * connecting. An UN_SUPPORT state, which is always the result before Android M, connects at
     * once. It also makes the address the reconnect target.
     */
    private void waitConnectClose(final String address) {
        macAddress = address;
        if (getInternalConnectionState(address) == CONNECTION_STATE_CONNECTED) {
            Log.e(TAG, "BLE error ，plz restart Bluetooth--->" + waitConnectCloseSize);
            FileUtils.saveDebugInfo("BLE error ，plz restart Bluetooth--->" + waitConnectCloseSize, BLE_LOG_FILE_NAME);
            if (waitConnectCloseSize >= 60) {
                String title = getResources().getString(R.string.app_name);
                String content = "蓝牙连接异常，请重启手机蓝牙";
                GeTuiUtils.getInstance().createNotification(title, content);
                FileUtils.saveDebugInfo("===蓝牙连接异常===", BLE_LOG_FILE_NAME);
                waitConnectCloseSize = 0;
                return;
            }
            myHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitConnectClose(address);
                }
            }, 1000);
            waitConnectCloseSize++;
            return;
        }
        Message msg = myHandle.obtainMessage();
        msg.what = BLUE_GATT_CONNECT_REQUEST;
        msg.obj = address;
        myHandle.sendMessage(msg);
    }

    /**
     * Main-thread end of discovery; stopAutoDiscover drops the 6 s re-check queued by
     * discoverServiceRunnable. With the shield service present, its TX characteristic is stored
     * and notifications are enabled, which leads to onDescriptorWrite and the handshake. Without
     * it, exactly four services outside programming is handled as the upgrade case: "oadupdate" is
     * saved and the upgrade action is broadcast if the app is in front. Any other table
     * disconnects, unless programming.
     */
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        Log.d(TAG, "===>> On Services Discovered: GATT=" + bluetoothGatt + "; Status=" + status);
        stopAutoDiscover();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connBLEGatt = bluetoothGatt;
            Log.i(TAG, "Services Discovered size: " + getSupportedGattServices().size());

            FileUtils.saveDebugInfo("===>> On Services Discovered:" + "Services Discovered size: " + getSupportedGattServices().size(), BLE_LOG_FILE_NAME);
            BluetoothGattService service = connBLEGatt.getService(UUID_BLE_SHIELD_SERVICE);
            if (service == null) {
                if (getSupportedGattServices().size() == 4 && !isProgramming) {
                    sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED);
                    Log.e("TAG", "enter size == 4");
                    SPUtils.put(getApplication(), "oadupdate", true);
                    if (ApplicationUtils.isAppForeground()) {
                        sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED_upgrade));
                    }
                } else {
                    if (isProgramming) {
                        sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED);
                    } else {
                        bluetoothGatt.disconnect();
                    }

                    return;
                }
            } else {
                sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED);
                connBLEGattCharstic = service.getCharacteristic(UUID_BLE_SHIELD_TX);

                if (connBLEGattCharstic != null) {
                    if ((connBLEGattCharstic.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        setCharacteristicNotification(connBLEGattCharstic, true);
                    }
                } else bluetoothGatt.disconnect();//未发现服务需要断开连接
            }
        } else {
            Log.w(TAG, "ServicesDiscovered Failed: " + status);
            // A failed discovery disconnects, and the resulting disconnect handling drives
            // reconnection.
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Dispatches one notification on the main thread, and any notification first cancels the
     * pending 5 s send timeout. The text is matched as a whole against the handshake and setting
     * replies. Anything else is checked for button acks, "set" settings, battery, version and MAC
     * data, and binary car-status frames. Every path except "show password" ends by broadcasting
     * ACTION_DATA_AVAILABLE.
     */
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        myHandle.removeMessages(ON_SEND_TIMEOUT);
        // The bytes are decoded with the platform default charset. Binary status frames become
        // unreadable text here, so they are handled from the raw bytes further down.
        String receiverData = new String(characteristic.getValue());
        Log.e(TAG, "===>> Receive Value String: " + receiverData);
        Log.e(TAG, "===>> Receive Value byte: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()));

        FileUtils.saveDebugInfo(":" + "onCharacteristicChanged==>" + receiverData + "=====onCharacteristicWrite==>" + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "\n", BLE_LOG_FILE_NAME);
        // Handshake replies: "show password" restarts the PIN loop, "password OK" and "ShowPass"
        // start the net-version loop, and "NetVersion=0 OK", "NetVersion=1 OK" or "netp ok" finish
        // it in netPassOk.
        if ("show password".equals(receiverData)) {
            sendPassword();
            return;
        } else if ("show netpass".equals(receiverData)) {
            // Built from macAddress; a null result sends nothing in this branch.
            byte[] versionPass = VersionPass.create(macAddress);
            if (versionPass != null) {
                sendDataToDevice(versionPass, false);
            }
        } else if ("password OK".equals(receiverData)) {
            sendBroadcast(ACTION_GATT_PASSWORD_OK, characteristic);
            SessionManager.getInstance().setState(BLEDeviceState.PASSWORD_OK);
            netVersionPass();
        } else if ("ShowPass".equals(receiverData)) {
            netVersionPass();
        } else if ("wrong password".equals(receiverData)) {
            stopAutoPass();
        } else if (("NetVersion=0 OK".equals(receiverData) || "NetVersion=1 OK".equals(receiverData))) {
            netPassOk(characteristic);
        } else if ("netp ok".equals(receiverData)) {
            sendBroadcast(ACTION_GATT_NET_VERSION_OK, characteristic);
            SessionManager.getInstance().setState(BLEDeviceState.NET_VERSION_OK);
            netPassOk(characteristic);
        } else if ("netp terr".equals(receiverData)) {
            // "netp terr" resends the VersionPass data after 1 s; a null result is rejected inside
            // sendDataToDevice.
            myHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] versionPass = VersionPass.create(macAddress);
                    sendDataToDevice(versionPass, false);
                }
            }, 1000);
        } else if ("SET AUTO KEY OK".equals(receiverData)) {//自动解锁反馈
            sendBroadcast(new Intent("SET AUTO KEY OK"));
        } else if ("SETDISTANCE ER".equals(receiverData)) {//距离反馈
            sendBroadcast(new Intent("SETDISTANCE ER"));
        } else if ("SETDISTANCE OK".equals(receiverData)) {//距离反馈
            sendBroadcast(new Intent("SETDISTANCE OK"));
        } else {
            // Button acks clear QuickLockUtil's pending message. Unless SessionManager says to
            // ignore them, they also record control type 4 or 5 and request the machine state.
            if ("Button3Up OK".equals(receiverData)) {
                QuickLockUtil.getInstance(this).clearMsg();
                if (!SessionManager.getInstance().isIgnoreButton3UpOK()) {
                    SessionManager.getInstance().setControlType(4);
                    sendDataToDevice(HomeUtil.getMachineState, false);
                }
            } else if ("Button1Up OK".equals(receiverData)) {
                QuickLockUtil.getInstance(this).clearMsg();
                if (!SessionManager.getInstance().isIgnoreButton1UpOK()) {
                    SessionManager.getInstance().setControlType(5);
                    sendDataToDevice(HomeUtil.getMachineState, false);
                }
            } else if (receiverData.startsWith("set")) {
                initBleAutoSetting(receiverData);//设置自动开锁，自动设备，根据app改变其中一个，其他app同步改变。
            }
            // Any reply not matched above also stops AutoPassThread, so the repeated get_v or
            // getversion sends end once the device answers.
            stopAutoPass();

            ParseDataUtils.notifyLowBatteryIfNeeds(receiverData, getApplication());
            // A version reply that parses triggers one "getsetstate" request through
            // sendDeviceSettingInfo.
            if (ParseDataUtils.parseVersionData(receiverData, getApplication())) {
                sendDeviceSettingInfo();
            }
            ParseDataUtils.parseMacData(receiverData, getApplication());

            // car status
            byte[] receivere = characteristic.getValue();
            if (receivere != null && receivere.length > 0) {
                final String hexStringByte = ParseCarStatusMsgUtils.bytesToHexString(receivere);
                // Car-status frames are recognised in hex form by a fixed prefix and suffix and
                // handed to a ParseCarStatusMsgUtils created on first use.
                if (hexStringByte.startsWith("55aabb") && hexStringByte.endsWith("0d0a"))
                {//车辆状态
                    if (parseCarStatusMsgUtils == null) {
                        parseCarStatusMsgUtils = new ParseCarStatusMsgUtils(getApplicationContext());
                    }
                    if (!TextUtils.isEmpty(hexStringByte)) {
                        Log.e("TAG", "=====" + hexStringByte + "====");
                        parseCarStatusMsgUtils.parseCarStatus(hexStringByte);
                    }
                }
            }
        }
        //send broadcast
        sendBroadcast(ACTION_DATA_AVAILABLE, characteristic);
    }

    /**
     * Completes the handshake. It records NET_VERSION_OK, broadcasts ACTION_GATT_NET_VERSION_OK
     * and lowers the connection priority. disableAutoReconnect must run before readRssi: it
     * empties myHandle, which also ends the net-version loop and the MAC scan. In the other order
     * it would cancel the RSSI poll at once. Finally it starts the repeated getversion sends, the
     * RSSI poll and a machine-state request.
     */
    private void netPassOk(BluetoothGattCharacteristic characteristic) {
        Log.e(TAG, "<<<<<<<<<<<<< ONCE CONNECT USE TIME : " + (System.currentTimeMillis() - startConnectTime) + "<<<<<<<<<<<<<");
        // Vibrates only when the session state does not already compare as NET_VERSION_OK.
        if (!SessionManager.getInstance().getState().compare(BLEDeviceState.NET_VERSION_OK)) {
            ((Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE)).vibrate(300);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // connBLEGatt is used without a null check; the handshake only reaches this point
            // after onServicesDiscovered stored it.
            connBLEGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
        }
        SessionManager.getInstance().setState(BLEDeviceState.NET_VERSION_OK);
        sendBroadcast(ACTION_GATT_NET_VERSION_OK, characteristic);
        //直接停止自动重连
        disableAutoReconnect();
        this.sendCmdDelayed(VERSION_PASS);
        Log.d(TAG, "****** reconnectTime:" + reconnectTime + " *******");
        readRssi();
        sendDataToDevice(HomeUtil.getMachineState, false);
    }

    /**
     * Only records lastSendDataTime on success. A failed write status is logged and otherwise
     * ignored, which leaves the 5 s send timeout to close the link if no reply arrives.
     */
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        Log.e(TAG, "onCharacteristicWrite byte==>" + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "==" + status);
        Log.e(TAG, "onCharacteristicWrite String==>" + new String(characteristic.getValue()) + "==" + status);
        FileUtils.saveDebugInfo(":" + "onCharacteristicWrite==>" + new String(characteristic.getValue()) + "==>" + status + "=====onCharacteristicWrite==>" + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()) + "==>" + status + "\n", BLE_LOG_FILE_NAME);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            lastSendDataTime = System.currentTimeMillis();
        }
    }

    /**
     * Writes to a separate debug file, not BLE_LOG_FILE_NAME.
     */
    public void saveDebugInfo(String analysisContent) {
        FileUtils.saveDebugInfo(analysisContent, "black_cat_debug_log.txt");
    }

    public void sendDeviceSettingInfo() {
        String sendCMD = "getsetstate";
        sendDataToDevice(sendCMD.getBytes(), false);
    }

    /**
     * Applies a "set..." reply to the stored CarSetting of connBLEDevice and pushes changes to the
     * server through CarSettingApi. Strings shorter than 10 characters, or with no stored setting,
     * are ignored. Character 3 is the auto-lock value, and characters 5–6, doubled, give the
     * distance. A non-numeric part aborts with a log.
     */
    private void initBleAutoSetting(String data) {
        if (data.length() < 10) {
            return;
        }
        ICarSettingDao carSettingDao = DaoUtils.getInstance().getCarSettingDao();
        CarSetting carSetting = carSettingDao.query(connBLEDevice.getAddress());
        if (carSetting == null) {
            return;
        }
        int distance;
        int auto_lock;
        try {
            distance = Integer.parseInt(data.substring(5, 7)) * 2;
            auto_lock = Integer.parseInt(data.substring(3, 4));
        } catch (NumberFormatException e) {
            Log.e(TAG, "Invalid setting data: " + data);
            return;
        }
        // Snaps the distance to three values: up to 45 gives 45, 46–59 gives 52, and 60 or more
        // gives 60. Example: characters "25" give 50, which becomes 52; "20" give 40, which
        // becomes 45; "31" give 62, which becomes 60.
        if (distance <= 45) {
            distance = 45;
        } else if (distance < 60) {
            distance = 52;
        } else if (distance >= 60) {
            distance = 60;
        }
        int oldDistance = carSetting.getAutoDistance();
        // A stored distance of 0 is left alone, so the device's distance only replaces a value
        // that was already set.
        if (oldDistance != 0) {
            if (distance != oldDistance) {
                carSetting.setAutoDistance(distance);
                new CarSettingApi().autoSettingDistance(distance, null);
            }
        }
        int oldLock = carSetting.getAutoUnlock();

        // Lock changes are also pushed to the server and announced on EventBus, with the new value
        // as the message text.
        if (auto_lock != oldLock) {
            carSetting.setAutoUnlock(auto_lock);
            new CarSettingApi().autoSettingLock(auto_lock, null);
            EventBus.getDefault().post(new MessageEvent(String.valueOf(carSetting.getAutoUnlock()), "wash_status_changed"));
        }
        // Saved on every valid reply, whether or not anything changed.
        carSettingDao.insert(carSetting);

        Log.e(TAG, "auto_lock ==> " + auto_lock + ",auto_distance ==> " + distance);

    }

    public BluetoothDevice getConnBLEDevice() {
        return connBLEDevice;
    }

    public void setConnBLEDevice(BluetoothDevice connBLEDevice) {
        this.connBLEDevice = connBLEDevice;
    }

    /**
     * Sends "NetVersion=1" or "NetVersion=0" depending on SessionManager.isNetworkVersion.
     * onCharacteristicChanged handles the "NetVersion=0 OK", "NetVersion=1 OK" and "netp ok"
     * replies.
     */
    public void sendNetVersion() {
        String sendCMD = SessionManager.getInstance().isNetworkVersion() ? "NetVersion=1" : "NetVersion=0";
        Log.e(TAG, ">>>>> Send net version: " + new String(sendCMD) + "==>");
        sendDataToDevice(sendCMD.getBytes(), false);
    }

    /**
     * Read Current Power
     */
    public void sendReadPower() {
        String sendCMD = "get_v";
        Log.e(TAG, ">>>>> Send read power: " + sendCMD);
        sendDataToDevice(sendCMD.getBytes(), false);
    }

    /**
     * Read Current Version
     */
    public boolean sendReadVersion() {
        String sendCMD = "getversion";
        Log.e(TAG, ">>>>> Send read version: " + sendCMD);
        return sendDataToDevice(sendCMD.getBytes(), false);
    }

    /**
     * Sends the stored PIN for connBLEDevice as plain text; passwordPassRunnable calls it every
     * 500 ms, and connBLEDevice must be set.
     */
    public void sendVerifyPwd() {
        String sendCMD = SessionManager.getInstance().getDevicePIN(connBLEDevice.getAddress());
        sendDataToDevice(sendCMD.getBytes(), false);
        Log.e(TAG, ">>>>>  Send verify pwd");
    }

    /**
     * 自动管理发送数据
     */
    private class AutoPassThread extends Thread {
        /**
         * Which query to repeat, BATTERY_PASS or VERSION_PASS; any other value makes the loop only
         * sleep.
         */
        private int flag;
        /**
         * volatile so that stopAutoPass, called from the main thread, is seen by the loop.
         */
        private volatile boolean isStart = true;

        AutoPassThread(int flag) {
            super("AutoPassThread");
            this.flag = flag;
        }

        /**
         * Sends the chosen query up to 10 times, 500 ms apart, so it gives up on its own after
         * about 5 s. It runs on its own thread, which is why sendDataToDevice is synchronized and
         * reads volatile fields.
         */
        @Override
        public void run() {
            Log.e(TAG, ">>>>> auto pass start <<<<<");
            int i = 0;
            while (isStart) {
                if (i < 10) {
                    Log.e(TAG, ">>>>> Send CMD to device delayed " + i + "<<<<<");
                    if (flag == BATTERY_PASS) {
                        Log.e(TAG, ">>>>> Send CMD to device delayed  battery <<<<<");
                        sendReadPower();
                    } else if (flag == VERSION_PASS) {
                        Log.e(TAG, ">>>>> Send CMD to device delayed  version <<<<<");
                        sendReadVersion();
                    }
                    i++;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
            }
        }

        /**
         * Interrupts a sleeping loop and clears isStart; a send already in progress still
         * completes.
         */
        public void stopAutoPass() {
            Log.e(TAG, ">>>>> auto pass " + flag + " destroy <<<<<");
            if (this.isAlive()) this.interrupt();
            isStart = false;
        }
    }

    /**
     * At most one auto-pass thread is kept; sendCmdDelayed and stopAutoPass synchronize on the
     * service to replace or stop it.
     */
    private AutoPassThread autoPassThread;

    /**
     * Stops any running thread before starting a new one, so repeated handshakes never stack query
     * loops.
     */
    private synchronized void sendCmdDelayed(int flag) {
        if (autoPassThread != null) stopAutoPass();
        autoPassThread = new AutoPassThread(flag);
        autoPassThread.start();
    }

    private synchronized void stopAutoPass() {
        if (autoPassThread != null) {
            autoPassThread.stopAutoPass();
            autoPassThread = null;
        }
    }

    /**
     * Returns the instance captured by mConnection; null before the first bind completes or after
     * the service disconnects.
     */
    public static BLEService getBLEService() {
        return mBLEService;
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. The instance arrives later, in
     * mConnection.onServiceConnected, so getBLEService can still return null right after this
     * call.
     */
    public static void bindBLEService(MainActivity activity) {
        Logger.d(TAG, "Bind BLEService");
        if (activity.bindService(new Intent(activity, BLEService.class), mConnection, Context.BIND_AUTO_CREATE)) {
            Logger.d(TAG, ">>> Bind BLEService success");
        } else {
            Logger.e(TAG, ">>> Bind BLEService fialed");
        }
    }

    /**
     * Unbinds only once a service was obtained; any exception from unbindService, such as for an
     * activity that never bound, is swallowed.
     */
    public static void unBindBLEService(MainActivity activity) {
        if (getBLEService() != null && mConnection != null) {
            try {
                activity.unbindService(mConnection);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the system's connection state of the given device through hidden APIs.
     *
     * @return one of the CONNECTION_STATE_* values
     */
    @SuppressLint("PrivateApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getInternalConnectionState(String address) {
        // Hidden APIs are used, so every failure path returns UN_SUPPORT instead of guessing, and
        // callers treat UN_SUPPORT as not connected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return CONNECTION_STATE_UN_SUPPORT;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return CONNECTION_STATE_UN_SUPPORT;
        }
        BluetoothDevice remoteDevice = adapter.getRemoteDevice(address);
        Object bluetoothService;
        try {
            // BluetoothDevice's static sService field must be non-null; it is also the target of
            // the getConnectionState fallback.
            Field serviceField = BluetoothDevice.class.getDeclaredField("sService");
            serviceField.setAccessible(true);
            bluetoothService = serviceField.get(null);
        } catch (Exception e) {
            return CONNECTION_STATE_UN_SUPPORT;
        }
        if (bluetoothService == null) {
            return CONNECTION_STATE_UN_SUPPORT;
        }
        boolean isConnected;
        try {
            // The hidden isConnected method is tried first. If its lookup or call throws, the
            // service's getConnectionState is tried, and a result of 1 counts as connected.
            Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
            isConnectedMethod.setAccessible(true);
            isConnected = (Boolean) isConnectedMethod.invoke(remoteDevice);
            isConnectedMethod.setAccessible(false);
        } catch (Exception e) {
            try {
                Method stateMethod = bluetoothService.getClass().getDeclaredMethod("getConnectionState", BluetoothDevice.class);
                stateMethod.setAccessible(true);
                int state = (Integer) stateMethod.invoke(bluetoothService, remoteDevice);
                stateMethod.setAccessible(false);
                isConnected = state == 1;
            } catch (Exception e1) {
                return CONNECTION_STATE_UN_SUPPORT;
            }
        }
        return isConnected ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_DISCONNECTED;
    }

    /**
     * Process-wide: set by mConnection when a bind delivers this service's binder and cleared on
     * onServiceDisconnected; isServiceBound follows it.
     */
    private static BLEService mBLEService;
    private static boolean isServiceBound;
    /**
     * Static so that bind and unbind use the same connection object; binders of another type are
     * ignored.
     */
    private static ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            Logger.v(TAG, "BLEService Disconnected");
            isServiceBound = false;
            mBLEService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof BLEService.BLEServiceBinder) {
                mBLEService = ((BLEService.BLEServiceBinder) service).getService();
                isServiceBound = true;
            }
        }
    };

    MediaPlayer closeSoundPlayer;
    MediaPlayer weakSignalPlayer;
    MediaPlayer connectSuccessPlayer;

    /**
     * Goes foreground first, then creates callbackIntent, which startScanWithMac needs on Android
     * O and later to receive scan results in onStartCommand. It registers the Bluetooth and screen
     * receivers and the activity callbacks, then immediately starts looking for the last device.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(TAG, "BLEservices is running.................");
        closeSoundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.close);
        weakSignalPlayer = MediaPlayer.create(getApplicationContext(), R.raw.weak_signal);
        connectSuccessPlayer = MediaPlayer.create(getApplicationContext(), R.raw.connect_success);

        startNotification();
        // PendingIntent aimed back at this service; scan results delivered through it arrive in
        // onStartCommand. FLAG_UPDATE_CURRENT keeps a single intent for request code 1.
        callbackIntent = PendingIntent.getService(this, 1,
                new Intent(this, BLEService.class).setPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        IntentFilter filter = new IntentFilter(ACTION_START_DISCOVER);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(userActionReceiver, filter);
        initScreen();
        ApplicationUtils.getApp().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        startScanWithMac();
    }

    /**
     * Posts the persistent notification and calls startForeground. From Android O it deletes the
     * old channel id and creates the current channel once, with high importance but no sound,
     * lights or vibration.
     */
    public void startNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent nfIntent = new Intent(this, LauncherActivity.class);
        String targetChannelId = "BLE_SERVICE_CHANNEL_1";

        if (Build.VERSION.SDK_INT >= 26) {
            String oldChannelId = "XIAMI_BOX_BLE_SERVICE_CHANNEL_1";
            if (manager.getNotificationChannel(oldChannelId) != null) {
                manager.deleteNotificationChannel(oldChannelId);
            }

            if (manager.getNotificationChannel(targetChannelId) == null) {
                NotificationChannel channel = new NotificationChannel(targetChannelId,
                        "蓝牙服务", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("BLE_SERVICE_CHANNEL_SHOW");
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, targetChannelId);
        builder.setAutoCancel(false)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.describe_content_notification)).
                        setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setSmallIcon(R.drawable.smart_logo_mini)
                .setSound(null)
                .setWhen(System.currentTimeMillis());
        // One manufacturer also gets a large icon built from the same drawable.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.smart_logo_mini));
        }
        startForeground(NOTIFY_ID, builder.build());
    }

    /**
     * Registered separately from userActionReceiver; onDestroy unregisters both.
     */
    private void initScreen() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);//屏幕锁屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);//开屏广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//短按power键广播
        filter.addAction(Intent.ACTION_USER_PRESENT);//解锁广播
        registerReceiver(screenStateReceiver, filter);
    }

    private boolean isScreenOff = false;

    /**
     * Only SCREEN_OFF sets the flag, and only USER_PRESENT, the unlock, clears it; SCREEN_ON and
     * the close-dialogs broadcast leave it unchanged. QuickLockUtil is told only when the flag
     * flips, so turning the screen on without unlocking keeps the screen-off mode.
     */
    BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            boolean screenOff = isScreenOff;
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.d(TAG, "screen off");
                screenOff = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                Log.d(TAG, "ACTION_USER_PRESENT on");
                screenOff = false;
            }
            if (isScreenOff == screenOff) {
                return;
            }
            isScreenOff = screenOff;
            QuickLockUtil.getInstance(BLEService.this).screenSwitch(isScreenOff);
        }
    };

    /**
     * isAutoReConnect is cleared first so that disconnect handling reached during teardown closes
     * instead of rescanning. The receivers and lifecycle callbacks registered in onCreate are
     * removed, and a final ACTION_GATT_DISCONNECTED is broadcast.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isAutoReConnect = false;
        stopAutoReconnect();
        if (connBLEGatt != null) {
            closeBLEGatt();
        }
        ApplicationUtils.getApp().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        stopForeground(true);
        unregisterReceiver(userActionReceiver);
        unregisterReceiver(screenStateReceiver);
        QuickLockUtil.getInstance(this).unregisterVolumeReceive();
        sendBroadcast(ACTION_GATT_DISCONNECTED);
        Log.e(TAG, "Service is destroyed, restart it");
        Logger.e(TAG, "service is destroyed");
    }

    /**
     * Refreshes the adapter state on every bind and hands out one shared binder whose getService
     * returns this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        initBLE();
        if (mBinder == null)
            mBinder = new BLEServiceBinder();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "BLEService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Local binder that returns the service object directly, so it only works for clients in the
     * same process.
     */
    public class BLEServiceBinder extends Binder {
        public BLEService getService() {
            return BLEService.this;
        }
    }

    private BLEServiceBinder mBinder;

    /**
     * AUTO_SCAN_TIME is the length of one MAC scan, and AUTO_SCAN_DELAY_TIME the minimum gap
     * between scan starts. AUTO_SCAN_MAX is the number of scans before falling back to a direct
     * connect. CONNECT_LOW_RSSI is the weakest average scan RSSI, in dBm, still accepted.
     */
    public static final long AUTO_SCAN_TIME = 10000;
    public static final long AUTO_SCAN_DELAY_TIME = 2000;
    public static final long AUTO_SCAN_MAX = 2;
    public static final int CONNECT_LOW_RSSI = -85;

    /**
     * Only for a logged-in user in auto-bond or add mode: drops pending myHandle work and tries
     * the latest saved MAC through autoReconnect.
     */
    public void startAutoReconnect() {
        if (SessionManager.getInstance().isLogin() && (SessionManager.getInstance().isAutoBond() || SessionManager.getInstance().isAddMod())) {
            myHandle.removeCallbacksAndMessages(null);
            String macAddress = SessionManager.getInstance().getLatestDeviceMac();
            autoReconnect(macAddress);
        }
    }

    /**
     * Clearing myHandle first keeps a single discovery chain; discovery itself starts 500 ms
     * later.
     */
    public void startAutoDiscover() {
        myHandle.removeCallbacksAndMessages(null);
        myHandle.postDelayed(discoverServiceRunnable, 500);
        Log.e(TAG, "*********** start auto discover with gatt : " + connBLEGatt + " ***********");
    }

    /**
     * Cancels all pending work and closes the current GATT; no reconnect is started directly here.
     */
    public void closeAndReconnectGatt() {
        myHandle.removeCallbacksAndMessages(null);
        close(connBLEGatt);
    }

    /**
     * 停止自动重连
     */
    public void disableAutoReconnect() {
        stopAutoReconnect();
    }

    /**
     * Stops both reconnect mechanisms: everything queued on myHandle, including reconnectRunnable
     * and the scan restart timers, and the MAC scan itself.
     */
    public void stopAutoReconnect() {
        myHandle.removeCallbacksAndMessages(null);
        stopScanWithMac();
    }

    /**
     * Clears all of myHandle, not just discoverServiceRunnable, so a pending send timeout or RSSI
     * poll is cancelled too.
     */
    public void stopAutoDiscover() {
        myHandle.removeCallbacksAndMessages(null);
    }


    /**
     * Initializes a reference to the local Bluetooth adapter.
     */
    private void initBLE() {
        // Rebuilt from BLEPermission on every call. Many paths call it right before scanning, so
        // an adapter switched off in the meantime is noticed.
        mBLEAdapter = BLEPermission.initBLE();
        if (mBLEAdapter == null) {
            isBLEAvailable = false;
            Log.e(TAG, ">>>> Init BLE, Avaliable: " + isBLEAvailable + ", Adapter: " + mBLEAdapter);
        } else {
            isBLEAvailable = true;
        }
    }

    /**
     * Calls BluetoothGatt's hidden refresh method through reflection so that the next discovery
     * reads services from the device instead of the cache. It returns that call's result, or false
     * with no GATT or on any exception.
     */
    public boolean refreshDeviceCache() {
        if (connBLEGatt != null) {
            try {
                @SuppressWarnings("deprecation")
                BluetoothGatt localBluetoothGatt = connBLEGatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    boolean bool = ((Boolean) localMethod.invoke(localBluetoothGatt)).booleanValue();
                    Log.i(TAG, "Refresh GATT: " + bool);
                    return bool;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reconnect target, set by connectBLEDevice, waitConnectClose, setMacAddress and
     * startScanWithMac. When it is empty, the reconnect paths fall back to SessionManager's latest
     * device MAC.
     */
    private String macAddress;

    /**
     * Starts a GATT connection on the main thread. If another GATT is open, it is closed and the
     * connect is deferred through waitConnectClose, which later re-enters here via autoReconnect.
     * That first call returns false even though a connection follows. The method returns true only
     * when a GATT object was obtained; the outcome then arrives through bleGattCallback.
     */
    @MainThread
    public boolean connectBLEDevice(String address) {
        macAddress = address;
        isAutoReConnect = true;
        // Clears earlier scan samples so the next MAC scan averages from scratch.
        scanRssi = new int[6];
        if (TextUtils.isEmpty(address)) {
            Log.e(TAG, "Device mac can't be null!");
            return false;
        }
        if (!isBLEAvailable) {
            Log.e(TAG, "BLE is not available!");
            return false;
        }

        // Classic discovery is cancelled first because it competes with connection setup for the
        // radio.
        mBLEAdapter.cancelDiscovery();
        if (connBLEGatt != null) {
            SessionManager.BLEDeviceState state = SessionManager.getInstance().getState();
            if (state != null && state.compare(BLEDeviceState.CONNECTED) && address.equals(connBLEGatt.getDevice().getAddress())) {
                Log.d(TAG, "Target device is connected");
                return false;
            }
            close(connBLEGatt);
            FileUtils.saveDebugInfo("Disconnect old device before connect another", BLE_LOG_FILE_NAME);
            Log.d(TAG, "Disconnect old device before connect another");
            sendBroadcast(ACTION_GATT_DISCONNECTED);
            waitConnectClose(address);
            return false;
        }

        // Reuses connBLEDevice when the address matches case-insensitively. getRemoteDevice throws
        // for a malformed address, and that exception is only logged.
        if (connBLEDevice == null || !address.equalsIgnoreCase(connBLEDevice.getAddress())) {
            try {
                connBLEDevice = mBLEAdapter.getRemoteDevice(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (connBLEDevice != null) {
            // TRANSPORT_LE asks for an LE link. Before Android M the same four-argument
            // connectGatt is reached by reflection in connectGatt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connBLEGatt = connBLEDevice.connectGatt(this, autoConnect, bleGattCallback(), BluetoothDevice.TRANSPORT_LE);
            } else {
                connectGatt(connBLEDevice);
            }
            Logger.d(TAG, "=== Start try to connect device: " + address);
            if (connBLEGatt != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    // High priority speeds up setup. netPassOk lowers it to LOW_POWER after the
                    // handshake, and close sets BALANCED.
                    connBLEGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                }
                Log.d(TAG, "Connecting device -" + connBLEGatt + "-, wait BluetoothGattCallback");
                FileUtils.saveDebugInfo("Connecting device -" + address + "-, wait BluetoothGattCallback", BLE_LOG_FILE_NAME);
                startConnectTime = System.currentTimeMillis();
                reconnectTime++;
                if (SessionManager.getInstance().isLogin() && (SessionManager.getInstance().isAutoBond() || SessionManager.getInstance().isAddMod())) {
                    // reconnectRunnable acts as a connect timeout. If no successful connection
                    // clears myHandle within delayTime (3 s), it retries, and after three attempts
                    // it falls back to scanning.
                    myHandle.postDelayed(reconnectRunnable, delayTime);
                }
                return true;
            }
            Log.e(TAG, "Connecting device failed");
        } else {
            Log.e(TAG, "wp getRemoteDevice fail" + address);
        }
        return false;
    }

    private int disconnectStatus;
    /**
     * Separate main-looper handler for the user-scan timers, so clearing myHandle leaves them
     * running; startScanDevice clears it itself.
     */
    private Handler ackHandler = new Handler(Looper.getMainLooper());

    @MainThread
    public boolean connectBLEDevice(String address, boolean autoConnect) {
        this.autoConnect = autoConnect;
        return connectBLEDevice(address);
    }

    /**
     * With isAutoReConnect, the GATT is only disconnected and the object is kept for the
     * disconnect handling and reconnection. Otherwise it is closed at once, the device is
     * forgotten and a disconnect is broadcast.
     */
    public void disconnectBLEDevice() {
        if (connBLEGatt != null) {
            Log.e(TAG, "disconnectBLEDevice ==> " + connBLEGatt.getDevice().getAddress());
            if (connBLEGattCharstic != null && (connBLEGattCharstic.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                setCharacteristicNotification(connBLEGattCharstic, false);
            }
            if (isAutoReConnect) {
                connBLEGatt.disconnect();
            } else {
                close(connBLEGatt);
                disconnectStatus = BLEService.CONNECTION_STATE_DISCONNECTED;
                sendBroadcast(ACTION_GATT_DISCONNECTED);
                connBLEDevice = null;
            }
        }
    }

    /**
     * Reflective call to BluetoothDevice.connectGatt(Context, boolean, callback, int) for devices
     * before Android M, with TRANSPORT_LE as the int. The result is stored in connBLEGatt. It
     * returns true whenever the call did not throw, even if the GATT came back null.
     */
    private boolean connectGatt(BluetoothDevice mmDevice) {
        boolean successs = false;
        Class cls = mmDevice.getClass();
        Class cls_Params[] = {Context.class, boolean.class,
                BluetoothGattCallback.class, Integer.TYPE};
        Method connectGatt;
        try {
            connectGatt = cls.getMethod("connectGatt", cls_Params);
        } catch (NoSuchMethodException e) {
            connectGatt = null;
            e.printStackTrace();
        }

        if (connectGatt != null) {
            Object params[] = {this, autoConnect,
                    bleGattCallback(), BluetoothDevice.TRANSPORT_LE}; // 注意callback
            try {
                connBLEGatt = (BluetoothGatt) connectGatt.invoke(mmDevice, params);
                successs = true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return successs;
    }

    public void setConnectLimitTime(long time) {

    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Stores the reconnect choice, sends "discon" to the device, then disconnects in the way
     * disconnectBLEDevice() chooses from that new flag.
     */
    public void disconnectBLEDevice(boolean isAutoReConnect) {
        this.isAutoReConnect = isAutoReConnect;
        if (connBLEGatt != null) {
            Log.e(TAG, "disconnectBLEDevice ==> " + connBLEGatt.getDevice().getAddress() + ", isAutoReConnect =" + isAutoReConnect);
            sendDataToDevice("discon".getBytes(), false);
            disconnectBLEDevice();
        }
    }

    /**
     * Closes the given GATT, or, when connBLEGatt holds a different object, the current one via
     * closeBLEGatt, which also forgets the device and characteristic. Before closing it sets
     * BALANCED priority and refreshes the cache so the next connection rediscovers services.
     * ACTION_GATT_DISCONNECTED is broadcast every time, even when both are null.
     */
    private void close(BluetoothGatt gatt) {
        if (connBLEGatt != null && !connBLEGatt.equals(gatt)) {
            this.closeBLEGatt();
        } else if (gatt != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            }
            this.refreshDeviceCache();
            gatt.disconnect();
            gatt.close();
            connBLEGatt = null;
        }
        Log.w(TAG, "mBluetoothGatt closed");
        sendBroadcast(ACTION_GATT_DISCONNECTED);
    }

    /**
     * Full teardown. Unlike close, it also clears connBLEDevice and the characteristic, so the
     * next connect looks the device up again.
     */
    public void closeBLEGatt() {
        if (connBLEGatt == null) {
            connBLEDevice = null;
            connBLEGattCharstic = null;
            return;
        }
        this.refreshDeviceCache();
        connBLEGatt.disconnect();
        connBLEGatt.close();
        connBLEGatt = null;
        connBLEDevice = null;
        connBLEGattCharstic = null;
        sendBroadcast(ACTION_GATT_DISCONNECTED);
    }

    /**
     * Names of 1–16 characters are padded with spaces to 16 and prefixed with "name"; anything
     * else returns false without sending. Example: "Car" gets 13 spaces, which gives "nameCar"
     * followed by 13 spaces, 20 characters in all. Length counts chars, so non-ASCII names can
     * encode to more bytes.
     */
    public boolean setBleDeviceName(String name) {
        int nameLen = name.length();
        if (nameLen <= 16 && nameLen != 0) {
            char[] spaces = new char[16 - nameLen];
            Arrays.fill(spaces, (char) 0x20);
            name = "name" + name + new String(spaces);
            return sendDataToDevice(name.getBytes(), false);
        }
        return false;
    }

    //useautokey1自动开锁 或者 useautokey0手动开锁
    public boolean sendAutoUnlock(int unlockType) {
        return sendDataToDevice(("useautokey" + unlockType).getBytes(), false);
    }

    /**
     * DecimalFormat("000") pads to three digits: 7 gives "setdistance007" and 52 gives
     * "setdistance052". Values above 999 get more digits and negatives a minus sign.
     */
    public boolean sendIntensity(int intensity) {
        DecimalFormat format = new DecimalFormat("000");
        String intensityStr = format.format(intensity);
        return sendDataToDevice(("setdistance" + intensityStr).getBytes(), false);
    }

    public boolean sendCloseWindow(boolean mark) {
        String cmd = mark ? "autoclosewin" : "noautoclosewin";
        return sendDataToDevice(cmd.getBytes(), false);
    }

    /**
     * The single write path for commands. It is synchronized because AutoPassThread and the main
     * thread both call it, and the fields are read once into locals so a close cannot null them
     * mid-write. A missing GATT or characteristic, or a session that is not connected, closes the
     * link and returns false. Each accepted write queues a 5 s ON_SEND_TIMEOUT, and
     * writeCharacteristic's result is returned.
     */
    public synchronized boolean sendDataToDevice(byte[] data, boolean isPrivateKeyEncode) {
        if (data == null) {
            Log.e(TAG, "Write data is NULL");
            return false;
        }
        BluetoothGatt gatt = connBLEGatt;
        BluetoothGattCharacteristic charstic = connBLEGattCharstic;
        if (charstic == null || gatt == null) {
            Log.e(TAG, "WriteCharacteristic is NULL");
            closeOnMainThread();
            return false;
        }
        if (!SessionManager.getInstance().isConnected()) {
            Log.e(TAG, "Device do not connect");
            closeOnMainThread();
            return false;
        }
        String temp = new String(data);
        // Password-change commands are only logged here; the data itself is sent unchanged.
        if (temp.startsWith("pass")) {
            Logger.e(TAG, "发送了修改密码命令");
        }
        charstic.setValue(data);
        Log.d(TAG, "+++++ Send to dev: " + ParseCarStatusMsgUtils.bytesToHexString(data));
        // One timeout message is queued per write, and any notification removes all of them at
        // once.
        myHandle.sendMessageDelayed(Message.obtain(myHandle, ON_SEND_TIMEOUT), 5000);
        return gatt.writeCharacteristic(charstic);
    }

    /**
     * close touches state that the main thread owns, so a call from AutoPassThread is posted to
     * the main looper instead of running inline.
     */
    private void closeOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            close(connBLEGatt);
            return;
        }
        myHandle.post(new Runnable() {
            @Override
            public void run() {
                close(connBLEGatt);
            }
        });
    }

    private ScanCallback mScanCallBack;

    /**
     * Created on first use for the user scan. Each new device goes into mBLEDeviceList and is
     * reported to the listener once; duplicates are judged by MyBlueToothDevice equality.
     */
    private ScanCallback getScanCallBack() {
        if (mScanCallBack == null) {
            mScanCallBack = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Only ALL_MATCHES results are used, which is the callback type
                    // startScanDevice asks for.
                    if (callbackType != ScanSettings.CALLBACK_TYPE_ALL_MATCHES) {
                        Log.e(TAG, "LE Scan has already started");
                        return;
                    }
                    ScanRecord record = result.getScanRecord();
                    if (record == null) {
                        return;
                    }
                    BluetoothDevice connDevice = result.getDevice();
                    MyBlueToothDevice device = new MyBlueToothDevice();
                    device.setMac(connDevice.getAddress());
                    device.setName(connDevice.getName());
                    device.setRssi(result.getRssi());
                    Log.i(TAG, ">>> Scan Device: Address=" + connDevice.getAddress() + " --Name=" + connDevice.getName());
                    if (!mBLEDeviceList.contains(device)) {
                        mBLEDeviceList.add(device);
                        if (listener != null) {
                            listener.onScanning(device);
                        }
                    }
                }
            };
        }
        return mScanCallBack;
    }

    /**
     * User-started scan for devices advertising the shield, OAD or CC service. It first drops any
     * connection and all pending work, clears earlier results, scans for 3 s and then reports the
     * list through listener.onComplete. Starts are kept more than AUTO_SCAN_DELAY_TIME after the
     * last scan of either kind; a call inside that gap retries itself on ackHandler.
     */
    @MainThread
    public void startScanDevice() {
        isScanBLEDevice = true;
        sendBroadcast(ACTION_GATT_DISCONNECTED);
        close(connBLEGatt);
        myHandle.removeCallbacksAndMessages(null);
        ackHandler.removeCallbacksAndMessages(null);
        if (!isBLEAvailable) {
            Log.e(TAG, "BLE is not avaliable !");
            if (listener != null) {
                listener.onNoPermission();
            }
            return;
        }

        mBLEDeviceList.clear();
        if (listener != null) {
            listener.onStart();
        }
        // Before Android M the legacy LE scan is used, with no service filter and no spacing
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mBLEAdapter.startLeScan(mLeScanCallback);
            Log.e(TAG, "start scan ble");
            ackHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBLE();
                    if (!isBLEAvailable) {
                        return;
                    }
                    mBLEAdapter.stopLeScan(mLeScanCallback);
                    isScanBLEDevice = false;
                    if (listener != null) listener.onComplete(mBLEDeviceList);
                }
            }, 3000);
            return;
        }
        final BluetoothLeScanner scanner = mBLEAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            Log.e(TAG, "startLeScan: cannot get BluetoothLeScanner");
            return;
        }

        // The MAC reconnect scan is stopped so that the two scans never run together.
        stopScanWithMac();

        isScanWithMac = false;
        ScanSettings settings = new ScanSettings.Builder()
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BLEService.
                UUID_BLE_SHIELD_SERVICE)).build());
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BLEGattInfo
                .OAD_SERVICE_UUID)).build());
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BLEGattInfo
                .CC_SERVICE_UUID)).build());
        // Example: the last scan started 500 ms ago, so delay is 500, which is not above 2000; the
        // retry is posted after 500 ms.
        long delay = System.currentTimeMillis() - lastScanTime;
        if (delay > AUTO_SCAN_DELAY_TIME) {
            scanner.startScan(filters, settings, getScanCallBack());
            lastScanTime = System.currentTimeMillis();
            Log.e(TAG, "start scan ble");
            ackHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBLE();
                    if (!isBLEAvailable) {
                        return;
                    }
                    mBLEAdapter.cancelDiscovery();
                    // The scanner is fetched again after 3 s because initBLE may have replaced the
                    // adapter reference.
                    mBLEAdapter.getBluetoothLeScanner().stopScan(getScanCallBack());
                    isScanBLEDevice = false;
                    if (listener != null) listener.onComplete(mBLEDeviceList);
                }
            }, 3000);
        } else {
            ackHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startScanDevice();
                }
            }, delay);
        }
    }

    @MainThread
    public void stopScanDevices() {
        isScanBLEDevice = false;
        if (!isBLEAvailable) {
            Log.e(TAG, "BLE is not avaliable !");
            return;
        }
        if (mBLEAdapter != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBLEAdapter.stopLeScan(mLeScanCallback);
            } else {
                mBLEAdapter.getBluetoothLeScanner().stopScan(getScanCallBack());
            }
            mBLEAdapter.cancelDiscovery();
            if (listener != null) listener.onComplete(mBLEDeviceList);
        }
    }

    /**
     * Results shared by both scan callbacks and the classic ACTION_FOUND broadcast; cleared at
     * each startScanDevice.
     */
    private ArrayList<MyBlueToothDevice> mBLEDeviceList = new ArrayList<>();
    /**
     * Pre-M scan callback. Unlike the LE ScanCallback, it calls onScanning for every
     * advertisement, repeats included.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Mac address + name + rssi
                    MyBlueToothDevice myBlueToothDevice = new MyBlueToothDevice();
                    myBlueToothDevice.setMac(device.getAddress());
                    if (TextUtils.isEmpty(device.getName())) {
                        myBlueToothDevice.setName("");
                    } else {
                        myBlueToothDevice.setName(device.getName().trim());
                    }
                    myBlueToothDevice.setRssi(rssi);
                    Log.i(TAG, ">>> Scan Device: Address=" + device.getAddress()
                            + " --Name=" + device.getName());
                    if (!mBLEDeviceList.contains(myBlueToothDevice)) {
                        mBLEDeviceList.add(myBlueToothDevice);
                    }
                    if (listener != null) {
                        listener.onScanning(myBlueToothDevice);
                    }
                }
            };

    //修改回调在service里面实现
    private BLEService.OnScanningBLEDeviceListener listener = null;

    /**
     * Call order: onStart when a scan begins, onScanning for each device and onComplete with the
     * full list. When BLE is unavailable, onNoPermission is called instead of all of these.
     */
    public interface OnScanningBLEDeviceListener {
        void onStart();

        void onScanning(MyBlueToothDevice model);

        void onComplete(ArrayList<MyBlueToothDevice> models);

        void onNoPermission();
    }

    public void setOnScanningDeviceListener(BLEService.OnScanningBLEDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener only when the caller is the one registered, so an older screen cannot
     * remove a newer screen's listener.
     */
    public void removeOnScanningDeviceListener(BLEService.OnScanningBLEDeviceListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Source-only marker annotations with no elements; they have no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface PassFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ACTION_BLE_STATE {
    }

    /**
     * Every helper here except the characteristic one records the action as the SessionManager
     * state before broadcasting, so SessionManager.getState follows the broadcasts.
     */
    private void sendBroadcast(String action) {
        SessionManager.getInstance().setState(action);
        sendBroadcast(new Intent(action));
    }

    private void sendBroadcast(String action, Bundle bundle) {
        SessionManager.getInstance().setState(action);
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * Puts the RSSI under EXTRA_RX_RSSI_DATA. The ON_READ_RSSI handler builds its own intent
     * instead and leaves the session state alone.
     */
    private void sendBroadcast(String action, int rssi) {
        SessionManager.getInstance().setState(action);
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_RX_RSSI_DATA, rssi);
        sendBroadcast(intent);
    }

    /**
     * Leaves the session state unchanged. Bytes are attached only for the RX UUID, so a
     * characteristic with any other UUID is broadcast without EXTRA_RX_MSG_DATA.
     */
    private void sendBroadcast(String action, BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        if (UUID_BLE_SHIELD_RX.equals(characteristic.getUuid())) {
            intent.putExtra(EXTRA_RX_MSG_DATA, characteristic.getValue());
        }
        sendBroadcast(intent);
    }

    /**
     * Only requests the read; a successful result is broadcast as ACTION_DATA_AVAILABLE from
     * onCharacteristicRead.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBLEAdapter == null || connBLEGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        connBLEGatt.readCharacteristic(characteristic);
    }

    /**
     * Requests the link RSSI and schedules itself again 100 ms later. Once netPassOk starts it, it
     * polls until myHandle is cleared or the GATT is gone. Every ten non-zero readings make one
     * ACTION_GATT_RSSI broadcast.
     */
    public void readRssi() {
        if (!isBLEAvailable || connBLEGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        connBLEGatt.readRemoteRssi();
        // The RSSI loop keeps a connected link open: a send that the box leaves unanswered does
        // not close it.
        myHandle.removeMessages(ON_SEND_TIMEOUT);
        myHandle.removeCallbacks(readRssiRunnable);
        myHandle.postDelayed(readRssiRunnable, 100);
    }

    private final Runnable readRssiRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBLEAvailable || connBLEGatt == null) {
                return;
            }
            readRssi();
        }
    };

    /**
     * Writes the given characteristic to the connected device.
     *
     * @param characteristic characteristic holding the value to send
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Unlike sendDataToDevice, it queues no send timeout and skips the session-connected
        // check.
        if (!isBLEAvailable || connBLEGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        Log.d(TAG, "+++++ Send to dev: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()));
        Logger.d(TAG, "Send to dev: " + ParseCarStatusMsgUtils.bytesToHexString(characteristic.getValue()));
        return connBLEGatt.writeCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "SpellCheckingInspection"})
    public boolean setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Turns on local delivery for any characteristic but writes the CCC descriptor only for
        // the RX UUID. That descriptor write completing, in onDescriptorWrite, is what starts the
        // PIN handshake. It returns true whenever a GATT exists, whatever the stack returned.
        if (!isBLEAvailable || connBLEGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        connBLEGatt.setCharacteristicNotification(characteristic, enabled);
        if (UUID_BLE_SHIELD_RX.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                    UUID.fromString(BLEGattAttrs.CLIENT_CHARACTERISTIC_CONFIG));
            if (descriptor != null) {
                if (enabled) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                connBLEGatt.writeDescriptor(descriptor);
            }
        }
        Log.e(TAG, "setCharacteristicNotification ==> " + enabled);
        return true;
    }

    public void getCharacteristicDescriptor(BluetoothGattDescriptor descriptor) {
        if (!isBLEAvailable || connBLEGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        connBLEGatt.readDescriptor(descriptor);
    }

    /**
     * getGatt Service we need.
     *
     * @return BluetoothGattService
     */
    public BluetoothGattService getSupportedGattService() {
        if (connBLEGatt == null) {
            Log.w(TAG, "BluetoothGatt is null");
            return null;
        }
        return connBLEGatt.getService(UUID_BLE_SHIELD_SERVICE);
    }

    /**
     * Returns null without a GATT, and logs every service UUID on each call.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (connBLEGatt == null) {
            return null;
        }
        List<BluetoothGattService> services = connBLEGatt.getServices();
        for (BluetoothGattService serviceOne : services) {
            Log.e(TAG, "service uuid ==> " + serviceOne.getUuid());
        }
        return services;
    }

    /**
     * Main-looper handler that serialises all GATT events and timers. Many paths call
     * removeCallbacksAndMessages(null) on it, which cancels every pending runnable and message of
     * every kind. Anything that must survive such a reset has to use another handler, as the
     * user-scan timers do with ackHandler.
     */
    private Handler myHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case BLUE_GATT_CONNECT_REQUEST:
                    Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                    // A connect request supersedes everything already queued.
                    removeCallbacksAndMessages(null);
                    if (!isBLEAvailable) return;
                    autoReconnect((String) msg.obj);
                    break;
                case GATT_CALL_BACK:
                    if (msg.obj != null
                            && (msg.obj instanceof BluetoothGatt)) {
                        Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                        int status = msg.arg1;
                        int newState = msg.arg2;
                        BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                        BLEService.this.onConnectionStateChange(gatt, status, newState);
                    }
                    break;
                case ON_SERVICE_DISCOVER:
                    if (msg.obj != null
                            && (msg.obj instanceof BluetoothGatt)) {
                        Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                        int status = msg.arg1;
                        BluetoothGatt bluetoothGatt = (BluetoothGatt) msg.obj;
                        BLEService.this.onServicesDiscovered(bluetoothGatt, status);
                    }
                    break;
                case ON_RECEIVER_DATA:
                    lastReceiverDataTime = System.currentTimeMillis();
                    if (msg.obj != null &&
                            (msg.obj instanceof BluetoothGattCharacteristic)) {
                        Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) msg.obj;
                        // The copied characteristic is handled against connBLEGatt, since the
                        // callback does not pass its gatt along.
                        BLEService.this.onCharacteristicChanged(connBLEGatt, characteristic);
                    }
                    break;
                case ON_SEND_DATA_SUCCESS:
                    if (msg.obj != null &&
                            (msg.obj instanceof BluetoothGattCharacteristic)) {
                        Log.e(TAG, "handle message :" + msg.what + "-->" + msg.obj);
                        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) msg.obj;
                        int status = msg.arg1;
                        BLEService.this.onCharacteristicWrite(connBLEGatt, characteristic, status);
                    }
                    break;
                case ON_READ_RSSI:
                    // A reading of 0 is skipped, so it neither fills a slot nor counts toward the
                    // average.
                    if (msg.arg2 == 0) {
                        return;
                    }
                    // connectRssi[0] is the write cursor, cycling through 1..10. Once slot 10 is
                    // written, the ten readings are averaged and the array is replaced, so each
                    // broadcast covers a fresh batch. Example: ten readings of -60 sum to -600,
                    // and -600 / 10 = -60 is broadcast.
                    if (connectRssi[0] == 0) {
                        connectRssi[0] = 1;
                    } else {
                        if (connectRssi[0] < connectRssi.length - 1) {
                            connectRssi[0] = connectRssi[0] + 1;
                        } else {
                            connectRssi[0] = 1;
                        }
                    }
                    connectRssi[connectRssi[0]] = msg.arg2;

                    if (connectRssi[0] == connectRssi.length - 1) {
                        int sum = 0;
                        for (int i = 1; i < connectRssi.length; i++) {
                            sum += connectRssi[i];
                        }
                        int rssi = sum / (connectRssi.length - 1);
                        connectRssi = new int[11];
                        Intent intent = new Intent(ACTION_GATT_RSSI);
                        intent.putExtra(EXTRA_RX_RSSI_DATA, rssi);
                        BLEService.this.sendBroadcast(intent);
                    }
                    break;
                case ON_SEND_TIMEOUT:
                    // A write with no notification within 5 s closes the link, except while
                    // programming. Duplicate timeout messages are removed so only one close
                    // happens.
                    if (!isProgramming) {
                        removeMessages(ON_SEND_TIMEOUT);
                        FileUtils.saveDebugInfo("send data timeout,close", BLE_LOG_FILE_NAME);
                        BLEService.this.close(connBLEGatt);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private PendingIntent callbackIntent;
    /**
     * True while a MAC scan started by startScanWithMac is active; onStartCommand ignores
     * delivered scan results otherwise.
     */
    private volatile boolean isScanWithMac = false;
    private ScanCallback scanWithMacCallback;

    /**
     * Connects to the given MAC when BLE is available and the session is not connected, and counts
     * the attempt toward reconnectRunnable's three-try limit. When the session is already
     * connected to that same MAC, reconnecting stops instead.
     */
    @MainThread
    private void autoReconnect(String macAddress) {
        Log.d(TAG, ">>> Attemp to Auto Reconnect Last BLE");
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }
        if (isBLEAvailable && !SessionManager.getInstance().isConnected()) {
            autoReconnectCount++;
            Log.d(TAG, ">>> Attempt to Auto Reconnect Last BLE: " + macAddress);
            connectBLEDevice(macAddress);
        } else if (this.isBLEAvailable && SessionManager.getInstance().isConnected() && connBLEDevice != null) {
            if (macAddress.equalsIgnoreCase(connBLEDevice.getAddress())) {
                stopAutoReconnect();
            }
        }
    }

    /**
     * Stops the MAC scan in the form that started it, the PendingIntent on O and later or the
     * callback on M to N. It also clears all myHandle work, including the scan loop's 10 s stop
     * and 2 s restart timers.
     */
    public void stopScanWithMac() {
        myHandle.removeCallbacksAndMessages(null);
        initBLE();
        if (isBLEAvailable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBLEAdapter.getBluetoothLeScanner().stopScan(callbackIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBLEAdapter.getBluetoothLeScanner().stopScan(getScanWithMacCallback());
            }
            isScanWithMac = false;
        }
    }

    /**
     * Discovery attempts on the current link; reset on connect.
     */
    private int dicoverServcieCount = 0;

    /**
     * Starts discovery and checks again 6 s later. If onServicesDiscovered has not cleared
     * myHandle by then, discovery is started again. After the 10th attempt, about a minute, the
     * cache is refreshed and the link dropped for reconnection. A refused discoverServices call
     * drops the link right away.
     */
    private Runnable discoverServiceRunnable = new Runnable() {
        @Override
        public void run() {
            boolean discover = false;
            if (connBLEGatt != null) {
                discover = connBLEGatt.discoverServices();
            }
            Log.d(TAG, "=====> start discover service : " + discover);
            FileUtils.saveDebugInfo("=====> start discover service : " + discover, BLE_LOG_FILE_NAME);
            if (discover) {
                dicoverServcieCount++;
                myHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dicoverServcieCount >= 10) {
                            refreshDeviceCache();
                            disconnectBLEDevice(true);//拔掉手机蓝牙后无过获取不到service
                        } else {
                            myHandle.post(discoverServiceRunnable);
                        }
                    }
                }, 6000);
            } else {
                refreshDeviceCache();
                disconnectBLEDevice(true);
            }
        }
    };

    /**
     * Fires delayTime after a connect attempt that has not yet succeeded. After three attempts it
     * switches to the MAC scan with scanTime reset. Otherwise it retries macAddress, or the latest
     * saved MAC, through autoReconnect, which counts the attempt. Example: attempts 1–3 each wait
     * 3 s, and the next firing starts scanning.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBLEAvailable) {
                return;
            }
            if (SessionManager.getInstance().isAutoBond() || SessionManager.getInstance().isAddMod()) {
                myHandle.removeCallbacksAndMessages(null);
                if (autoReconnectCount >= 3) {
                    isQuickConnect = false;
                    scanTime = 0;
                    startScanWithMac();
                    return;
                }
                String address = TextUtils.isEmpty(macAddress) ? SessionManager.getInstance().getLatestDeviceMac() : macAddress;
                if (TextUtils.isEmpty(address)) {
                    Log.e(TAG, "暂无蓝牙设备连接");
                    return;
                }
                delayTime = RECONNECT_DELAY_TIME;
                autoReconnect(address);
                Log.e(TAG, "autoReconnectCount===" + autoReconnectCount);
            }
        }
    };

    /**
     * Handles the start-discover request, adapter on and off, classic discovery results, and ACL
     * connect and disconnect for macAddress. The ACL-disconnected branch is the route into
     * onDisconnectReceiver on Android M and later.
     */
    private BroadcastReceiver userActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileUtils.saveDebugInfo(intent.getAction(), BLE_LOG_FILE_NAME);
            if (ACTION_START_DISCOVER.equals(intent.getAction())) {
                // Identity comparison with the session state: connected reruns discovery,
                // disconnected starts a reconnect.
                if (SessionManager.getInstance().getState() == BLEDeviceState.CONNECTED) {
                    startAutoDiscover();
                } else if (SessionManager.getInstance().getState() == BLEDeviceState.DISCONNECTED) {
                    startAutoReconnect();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent
                    .getAction())) {
                switch (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_ON:
                        FileUtils.saveDebugInfo("bluetooth state on", BLE_LOG_FILE_NAME);
                        initBLE();
                        // Scanning after power-on is skipped in add mode.
                        if (!SessionManager.getInstance().isAddMod()) {
                            startScanWithMac();
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(TAG, "bluetooth adapter off");
                        FileUtils.saveDebugInfo("bluetooth state off", BLE_LOG_FILE_NAME);
                        stopAutoReconnect();
                        initBLE();
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 0);
                        sendBroadcast(ACTION_GATT_DISCONNECTED, bundle);
                        break;
                    default:
                        break;
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                // Classic discovery results feed the same list and listener as the LE scan, with a
                // placeholder name when the device has none.
                BluetoothDevice connDevice = intent.getParcelableExtra(BluetoothDevice.
                        EXTRA_DEVICE);
                MyBlueToothDevice device = new MyBlueToothDevice();
                device.setMac(connDevice.getAddress());
                if (TextUtils.isEmpty(connDevice.getName())) {
                    device.setName("未知");
                } else {
                    device.setName(connDevice.getName().trim());
                }
                device.setRssi(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0));
                Log.i(TAG, ">>> Scan Device: Address=" + connDevice.getAddress() + " --Name=" + connDevice.getName());
                if (!mBLEDeviceList.contains(device)) {
                    mBLEDeviceList.add(device);
                }
                if (listener != null) {
                    listener.onScanning(device);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                Log.e(TAG, intent.getAction());
                BluetoothDevice disconnectedBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.
                        EXTRA_DEVICE);
                // Only the current target's ACL drop is handled, and the address comparison is
                // exact, letter case included.
                if (disconnectedBluetoothDevice != null &&
                        disconnectedBluetoothDevice.getAddress().equals(macAddress)) {
                    onDisconnectReceiver(disconnectedBluetoothDevice);
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                Log.e(TAG, intent.getAction());
                BluetoothDevice disconnectedBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.
                        EXTRA_DEVICE);
                if (disconnectedBluetoothDevice != null &&
                        disconnectedBluetoothDevice.getAddress().equals(macAddress)) {
                    BluetoothGatt gatt = connBLEGatt;
                }
            } else {
                Log.e(TAG, intent.getAction());
            }
        }
    };

    /**
     * Also the landing point for PendingIntent scan results on Android O and later. Results are
     * used only while isScanWithMac is set. Every path returns START_STICKY, so the system
     * recreates the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        if (isScanWithMac) {
            if (intent.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT) != null) {
                List<ScanResult> results = (List) intent.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        ScanResult result = results.get(i);
                        onScanWithMacCallBack(result);
                    }
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Start time of the last scan of either kind; both scan starters use it to keep starts
     * AUTO_SCAN_DELAY_TIME apart.
     */
    private long lastScanTime;
    /**
     * Initialised at construction, so a resume within two minutes of service creation waits out
     * the remainder instead of waking at once.
     */
    private long lastWakeTime = System.currentTimeMillis();
    private boolean isQuickConnect = true;
    /**
     * Wakes the device while app screens are in front; each resume runs message 1. If 120 s have
     * passed since the last wake, it asks a connected device for its state twice, 100 ms apart, or
     * requests the status through CarStateUtils when not connected. It then repeats in 120 s;
     * otherwise it waits for the remainder. Example: last wake 30 s ago gives the next check in 90
     * s.
     */
    private Handler wakeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // wake the device at most once every two minutes
                    if (System.currentTimeMillis() - lastWakeTime >= 120000) {
                        Log.e(TAG, "onActivityStarted ====> wake device");
                        if (SessionManager.getInstance() != null && (SessionManager.getInstance().isLogin()) && (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac()))) {
                            if (SessionManager.getInstance().isConnected()) {
                                if (!isProgramming) {
                                    sendDataToDevice(HomeUtil.getMachineState, false);
                                    wakeHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isProgramming) {
                                                sendDataToDevice(HomeUtil.getMachineState, false);
                                            }
                                        }
                                    }, 100);
                                }
                            } else {
                                CarStateUtils.getCarCurrentStatus(SessionManager.getInstance().getLatestDeviceMac(), "wake");
                            }
                        }

                        lastWakeTime = System.currentTimeMillis();
                        if (!isProgramming) {
                            wakeHandler.sendEmptyMessageDelayed(1, 120000);
                        }
                    } else {
                        Log.e(TAG, "onActivityStarted ====> wake delay --" + (System.currentTimeMillis() - lastWakeTime));
                        if (!isProgramming) {
                            wakeHandler.sendEmptyMessageDelayed(1, 120000 - (System.currentTimeMillis() - lastWakeTime));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Time of the last write reported as successful in onCharacteristicWrite.
     */
    private long lastSendDataTime;

    public long getLastWakeTime() {
        return lastWakeTime;
    }

    public void setLastWakeTime(long lastWakeTime) {
        this.lastWakeTime = lastWakeTime;
    }

    /**
     * Registered on the application in onCreate. It attaches QuickLockUtil as the screen listener
     * of each LibraryActivity and drives wakeHandler: resume starts the wake check for a logged-in
     * user with a saved device, and pause cancels it.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application
            .ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof LibraryActivity) {
                ((LibraryActivity) activity).setOnScreenChangedListener(QuickLockUtil.getInstance(BLEService.this));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
                wakeHandler.removeMessages(1);
                wakeHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            wakeHandler.removeMessages(1);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof LibraryActivity) {
                ((LibraryActivity) activity).setOnScreenChangedListener(null);
            }
        }
    };

    /**
     * Handles a scan hit for the target MAC, which is macAddress or the latest saved one, compared
     * case-insensitively. Readings go into scanRssi, and an average is formed only once five are
     * held. While the average is missing or below CONNECT_LOW_RSSI the scan continues. When it is
     * strong enough, scanning stops, the counters reset and waitConnectClose starts the connect.
     */
    private void onScanWithMacCallBack(ScanResult result) {
        String address = TextUtils.isEmpty(macAddress) ? SessionManager.getInstance().getLatestDeviceMac() : macAddress;
        if (result.getDevice().getAddress().equalsIgnoreCase(address)) {
            enableQuickLock();
            Log.e(TAG, "ScanResult ====> " + result.toString());
            FileUtils.saveDebugInfo("ScanResult ====> " + result.toString(), BLE_LOG_FILE_NAME);
            if (scanRssi[0] == 0) {
                scanRssi[0] = 1;
            } else {
                scanRssi[0] = scanRssi[0] < (scanRssi.length - 1) ? scanRssi[0] + 1 : 1;
            }
            scanRssi[scanRssi[0]] = result.getRssi();
            int rssi = 0;

            // Example: -80, -82, -90, -88 and -86 sum to -426. Integer division truncates toward
            // zero, which gives -85; that is not below -85, so the connect proceeds.
            if (scanRssi[5] != 0) {
                int sum = 0;
                for (int i = 1; i < scanRssi.length; i++) {
                    sum += scanRssi[i];
                }
                rssi = sum / (scanRssi.length - 1);
            }
            if (rssi == 0 || rssi < CONNECT_LOW_RSSI) {
                isQuickConnect = false;
                return;
            }
            myHandle.removeCallbacksAndMessages(null);
            stopScanWithMac();
            isQuickConnect = true;
            isAutoReConnect = true;
            isScanWithMac = false;
            autoReconnectCount = 0;
            scanRssi = new int[6];
            waitConnectClose(result.getDevice().getAddress());

            Log.e(TAG, "onScanWithMacCallBack ==> send message :" + result.getDevice().getAddress());
            FileUtils.saveDebugInfo("onScanWithMacCallBack ==> send message :" + result.getDevice().getAddress(), BLE_LOG_FILE_NAME);
        }
    }

    /**
     * Callback form of the MAC scan, used on Android M to N. A batch delivery just stops the scan.
     * A scan failure stops it and falls back to a direct connect request for the target MAC.
     */
    private ScanCallback getScanWithMacCallback() {
        if (scanWithMacCallback == null) {
            scanWithMacCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    onScanWithMacCallBack(result);

                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    stopScanWithMac();
                }

                @Override
                public void onScanFailed(int errorCode) {
                    stopScanWithMac();

                    String address = TextUtils.isEmpty(macAddress) ? SessionManager.getInstance().getLatestDeviceMac() : macAddress;
                    Message msg = myHandle.obtainMessage();
                    msg.what = BLUE_GATT_CONNECT_REQUEST;
                    msg.obj = address;
                    myHandle.sendMessage(msg);
                }
            };
        }
        return scanWithMacCallback;
    }

    /**
     * MAC scans run since the last reset. disconnectTime is the time of the last GATT-reported
     * drop, and autoReconnectCount counts direct connect attempts since the last success or scan
     * hit.
     */
    private int scanTime = 0;
    private long disconnectTime;
    private int autoReconnectCount = 0;

    /**
     * Reconnect scan loop, active only in auto-bond or add mode, and it always closes the current
     * GATT and clears myHandle first. Before Android M it connects directly. Otherwise it scans
     * for the target MAC for 10 s, pauses 2 s and calls itself again. Once two scans have run
     * without a hit, it resets scanTime and connects directly through waitConnectClose.
     */
    public void startScanWithMac() {
        if (!SessionManager.getInstance().isAutoBond() && !SessionManager.getInstance().isAddMod()) {
            return;
        }
        sendBroadcast(ACTION_GATT_DISCONNECTED);
        close(connBLEGatt);
        myHandle.removeCallbacksAndMessages(null);
        isScanWithMac = false;
        initBLE();
        if (!isBLEAvailable) return;
        if (!TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            macAddress = SessionManager.getInstance().getLatestDeviceMac();
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            isQuickConnect = false;
            android.os.Message msg = myHandle.obtainMessage();
            msg.what = BLUE_GATT_CONNECT_REQUEST;
            msg.obj = macAddress;
            myHandle.sendMessage(msg);
            return;
        }
        stopScanWithMac();
        if (TextUtils.isEmpty(macAddress)) return;
        // Example: scan 1 runs from 0 to 10 s and scan 2 from 12 to 22 s. The call at 24 s finds
        // scanTime 2, so it resets and connects directly.
        if (scanTime >= AUTO_SCAN_MAX) {
            scanTime = 0;
            isQuickConnect = false;
            autoReconnectCount = 0;
            disconnectStatus = CONNECTION_STATE_DISCONNECTED;
            waitConnectClose(macAddress);
            return;
        }
        if (!isBLEAvailable) return;
        if (SessionManager.getInstance().getState() != null) {
            // An already connected session ends the loop here.
            if (SessionManager.getInstance().getState().compare(BLEDeviceState.CONNECTED)) return;
        }
        long delay = System.currentTimeMillis() - lastScanTime;
        // A start less than 2 s after the last scan is postponed rather than run.
        if (delay < AUTO_SCAN_DELAY_TIME) {
            myHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startScanWithMac();
                }
            }, delay);
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setDeviceAddress(macAddress).build());
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        ScanSettings settings = builder.build();
        Log.e(TAG, "开始扫描 ==============>" + macAddress);
        scanTime++;
        Log.e(TAG, "扫描次数-----" + scanTime);
        FileUtils.saveDebugInfo("==开始扫描==扫描次数==》" + scanTime, BLE_LOG_FILE_NAME);
        // From Android O the results go through callbackIntent and reach the service as start
        // commands; before that they arrive through the in-process callback.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBLEAdapter.getBluetoothLeScanner().startScan(filters, settings, callbackIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mBLEAdapter.getBluetoothLeScanner().startScan(filters, settings, getScanWithMacCallback());
        }
        lastScanTime = System.currentTimeMillis();
        isScanWithMac = true;
        myHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                initBLE();
                if (!isBLEAvailable) return;
                stopScanWithMac();
                myHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScanWithMac();
                    }
                }, AUTO_SCAN_DELAY_TIME);
            }
        }, AUTO_SCAN_TIME);
    }

    /**
     * Send counters for the two handshake loops, reset by sendPassword and netVersionPass.
     */
    private int passwordTime = 0;
    private int netVersionTime = 0;

    /**
     * Sends the PIN every 500 ms. The counter is checked before it is incremented, so the PIN goes
     * out 11 times (counts 0–10) and the 11th send is followed by a disconnect, about 5 s after
     * the start. The loop ends earlier when "password OK" leads to netVersionPass, which clears
     * myHandle.
     */
    private Runnable passwordPassRunnable = new Runnable() {
        @Override
        public void run() {
            BLEService.this.sendVerifyPwd();
            if (passwordTime < 10) {
                myHandle.postDelayed(passwordPassRunnable, 500);
            } else {
                Log.e(TAG, ">>>>> Auto pass destroy <<<<<");
                disconnectBLEDevice();
            }
            passwordTime++;
        }
    };

    /**
     * Same shape as the PIN loop at 1 s intervals: 11 sends over about 10 s, then a disconnect.
     * netPassOk ends it by clearing myHandle through disableAutoReconnect.
     */
    private Runnable netVersionPassRunnable = new Runnable() {
        @Override
        public void run() {
            BLEService.this.sendNetVersion();
            if (netVersionTime < 10) {
                myHandle.postDelayed(netVersionPassRunnable, 1000);
            } else {
                Log.e(TAG, ">>>>> Auto pass destroy <<<<<");
                disconnectBLEDevice();
            }
            netVersionTime++;
        }
    };

    /**
     * Clears all myHandle work, including the 6 s discovery check and the send timeout, then
     * starts the PIN loop at once. A repeated "show password" restarts it from zero.
     */
    private void sendPassword() {
        myHandle.removeCallbacksAndMessages(null);
        passwordTime = 0;
        myHandle.post(passwordPassRunnable);
    }

    /**
     * Stops the PIN loop by clearing myHandle and starts the net-version loop from zero.
     */
    private void netVersionPass() {
        myHandle.removeCallbacksAndMessages(null);
        netVersionTime = 0;
        myHandle.post(netVersionPassRunnable);
    }
}
