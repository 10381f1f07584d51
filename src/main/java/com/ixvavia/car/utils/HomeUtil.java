/*
 * Sends car remote-control commands to the connected Bluetooth device and reports them. check
 * gates each command on the connection, the login and offline state, and the shared cooldown in
 * RemoteDelayUtils. sendBlueRemoteControl picks a frame and a per-action cooldown from the stored
 * car settings, sendCmdData sends a fixed payload for lock and unlock, and handleMessage sends a
 * frame passed in a Message. Every send path writes through the BLEService singleton, restarts the
 * cooldown with TOUCH_DELAY and vibrates briefly. TOUCH_DELAY and flag are static, so all
 * instances share them.
 */
package com.ixvavia.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.IntDef;
import android.util.Log;

import com.ixvavia.car.R;
import com.ixvavia.car.api.UserApi;
import com.ixvavia.car.bean.UserCar;
import com.ixvavia.car.bean.UserInfo;
import com.ixvavia.car.ble.BLEService;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.library.interf.OnEditDialogButtonClickCallBack;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.DialogHelpUtils;
import com.ixvavia.library.utils.ToastHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页指令封装
 */
public final class HomeUtil implements Handler.Callback {

    private static final String TAG = HomeUtil.class.getSimpleName();

    /**
     * 蓝牙指令
     */
    public static final byte[] unlockStart = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x01, 0x40, 0x0D, 0x0A}; //开锁
    public static final byte[] lockStart = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x02, 0x40, 0x0D, 0x0A}; //上锁
    public static final byte[] stopEngine = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x04, 0x40, 0x0D, 0x0A}; // 熄火
    public static final byte[] searchCar = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x10, 0x40, 0x0D, 0x0A};// 寻车
    public static final byte[] cancelSearchCar = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x20, 0x40, 0x0D, 0x0A};//取消 寻车
    public static final byte[] openTrunk = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x40, 0x40, 0x0D, 0x0A};//打开后备箱
    public static final byte[] closeTrunk = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x80, 0x40, 0x0D, 0x0A};//关闭后备箱
    public static final byte[] closeWindow = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x00, 0x42, 0x0D, 0x0A};//关窗
    public static final byte[] openWindow = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x00, 0x44, 0x0D, 0x0A};//开窗
    public static final byte[] openRab = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x00, 0x48, 0x0D, 0x0A};//开启 榫
    public static final byte[] closeRab = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x00, 0x50, 0x0D, 0x0A};//关闭 榫
    public static final byte[] openWatchPair = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0x00, 0x60, 0x0D, 0x0A};//开启 无线配对
    public static final byte[] getMachineState= new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0xFF, (byte)0xFF, 0x0D, 0x0A};// 获取车辆状态
    public static final byte[] restartCar = new byte[]{0x55, (byte) 0xAA, (byte) 0xCC, (byte) 0xAA, (byte)0xAA, 0x0D, 0x0A};// 重启车辆

    /**
     * Cooldown in milliseconds for the next send. It is static and each send method rewrites it,
     * so handleMessage, and a sendCmdData code that is neither lock nor unlock, reuse whatever
     * value the previous command left.
     */
    public static int TOUCH_DELAY = 3 * 1000;

    private Activity context;

    private DialogHelpUtils dialogHelpUtils = null;

    /**
     * The instance keeps the Activity for broadcasts, string resources, dialogs and the vibrator
     * service.
     */
    public HomeUtil(Activity context) {
        this.context = context;
        this.dialogHelpUtils = new DialogHelpUtils(context);
    }

    /**
     * 控车记录
     *
     * @param action
     */
    public static void addCtrlLog(String action) {
        // Reporting is best effort. With no network or no connected device the method returns
        // silently. Otherwise the action is sent with the latest device MAC and a null callback,
        // so its result is never seen here.
        if (!CommonUtils.isNetWorkAvailable(ApplicationUtils.getApp())) {
            return;
        }
        if(SessionManager.getInstance().getConnectDevice() == null) return;
        UserApi api = new UserApi();
        api.sendBlueControl(SessionManager.getInstance().getLatestDeviceMac(), action, null);
    }

    /**
     * Gates every send. It always broadcasts the discovery action first, even when it then
     * refuses. It refuses when not connected. For a logged-in user, offline code -3 shows a tip
     * dialog and refuses, code -2 allows without looking at the cooldown, and any other code
     * refuses while RemoteDelayUtils.isDelay reports a running cooldown, which also shows its
     * toast. A user who is not logged in always passes.
     */
    private boolean check(int position) {
        //开始搜索蓝牙
        context.sendBroadcast(new Intent("ACTION_START_DISCOVER"));

        Log.d(TAG, "----On Touch--- Position=" + position + "----");

        if (!SessionManager.getInstance().isConnected()) {
                Log.e(TAG, "---- Device not connect ----");
                return false;
        }
        if (SessionManager.getInstance().isLogin()) {
            int code = SessionManager.getInstance().offlineState();
            if (code == -3) {
                dialogHelpUtils.showTipDialog(context.getResources().getString(R.string.getui_offline), context.getResources().getString(R.string.tips_getui_offline_24h), context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.ok), false, null);
                return false;
            }
            if (code == -2) {
                return true;
            } else if (RemoteDelayUtils.isDelay()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Action codes here are CMD_DATA_TYPE values, not the 1–12 numbering of sendBlueRemoteControl.
     * Only LOCK and UNLOCK carry a payload. Any other code that passes check writes nothing, yet
     * still restarts the cooldown and returns true. The result is true whenever check passes and
     * the service exists, whatever the write does.
     */
    public boolean sendCmdData(int action, boolean isRefreshState) {
        if (!check(action)) {
            return false;
        }
        // Recorded before the service lookup, so it is set even when the method then returns false
        // because the service is missing.
        flag = action;
        byte[] value = null;
        boolean isVibrator = false;
        BLEService mBLEService = null;
        mBLEService = BLEService.getBLEService();
        if (mBLEService == null) {
            Log.e(TAG, "mBLEService is null ......");
            return false;
        }
        Log.d(TAG, "send data ......");
        switch (action) {
            case CMD_DATA_TYPE.CMD_DATA_TYPE_LOCK:
                TOUCH_DELAY = 3 * 1000;
                value = new byte[]{0x42, 0x75, 0x74, 0x74, 0x6F, 0x6E, 0x31, 0x44, 0x6F, 0x77, 0x6E};
                isVibrator = true;
                break;
            case CMD_DATA_TYPE.CMD_DATA_TYPE_UNLOCK:
                TOUCH_DELAY = 3 * 1000;
                value = new byte[]{0x42, 0x75, 0x74, 0x74, 0x6F, 0x6E, 0x33, 0x44, 0x6F, 0x77, 0x6E};
                isVibrator = true;
                break;
        }
        if (value != null) {
            try {
                Log.d("MainFragment", "===Write Value = " + new String(value, "UTF-8"));
                // The phone vibrates only after a successful write of a payload marked for
                // vibration. An exception from the write is printed and swallowed.
                if (mBLEService.sendDataToDevice(value, false) && isVibrator) {
                    Vibrator vibrator = (Vibrator) context.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);//震动需要权限 <uses-permission android:name="android.permission.VIBRATE"/>
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every path past the service check, even when nothing was written. Example: after
        // a search command from sendBlueRemoteControl, TOUCH_DELAY is 0, so
        // sendCmdData(CMD_DATA_TYPE_TRUNK) starts a zero cooldown.
        RemoteDelayUtils.setDelayTime(TOUCH_DELAY);

        return true;
    }

    /**
     * 蓝牙遥控
     *
     * @param action
     */
    public boolean sendBlueRemoteControl(int action) {
        // Returns true only when the user is logged in, the device is connected, the car's
        // settings are marked as set, check passes and the write succeeds. Every other path
        // returns false.
        if (SessionManager.getInstance().isLogin()) {
            BLEService mBLEService = BLEService.getBLEService();
            if (mBLEService == null) {
                Log.e(TAG, "mBLEService is null ......");
                return false;
            }
            byte[] value = null;
            if (SessionManager.getInstance().isConnected()) {

                // Settings come from the local car record keyed by the latest device MAC.
                // setStatus must equal 1 before any command is sent; otherwise a tip dialog
                // appears and nothing is written.
                UserCar device = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
                if(device.getSetStatus() != 1){
                    new DialogHelpUtils(context).showTipDialog("操作失败", "硬件参数未设置，无法执行此操作", "", "", true, null);
                    return false;
                }
                // getActionDelay holds per-action seconds, and a missing or short array falls back
                // to 3 s each. Index 0 is never read: index 1 serves unlock and lock, 2 engine
                // stop and 3 the trunk. Example: with {5,2,4,6}, action 6 sets TOUCH_DELAY to 6000
                // ms.
                int[] delayS = device.getActionDelay();
                if(delayS == null || delayS.length < 4) delayS = new int[]{3,3,3,3};
                // The reset means actions 5, 10, 11 and 12, which set no delay of their own, use
                // 3000 ms rather than the previous command's value.
                TOUCH_DELAY = 3 * 1000;
                switch (action) {
                    case 1://开锁
                        value = unlockStart;
                        TOUCH_DELAY = delayS[1] * 1000;
                        break;
                    case 2://上锁
                        value = lockStart;
                        TOUCH_DELAY = delayS[1] * 1000;
                        break;
                    case 3://熄火
                        value = stopEngine;
                        TOUCH_DELAY = delayS[2] * 1000;
                        break;
                    case 4://寻车
                        value = searchCar;
                        TOUCH_DELAY = 0 * 1000;
                        break;
                    case 5://取消寻车
                        value = cancelSearchCar;
                        break;
                    case 6://开启后备箱
                        value = openTrunk;
                        TOUCH_DELAY = delayS[3] * 1000;
                        break;

                    case 7://关闭后备箱
                        value = closeTrunk;
                        TOUCH_DELAY = delayS[3] * 1000;
                        break;
                    case 8://关窗
                        value = closeWindow;
                        TOUCH_DELAY = 0 * 1000;
                        break;
                    case 9://开窗
                        value = openWindow;
                        TOUCH_DELAY = 0 * 1000;
                        break;
                    case 10://开启 榫
                        value = openRab;
                        break;
                    case 11://关闭 榫
                        value = closeRab;
                        break;
                    case 12://开启 无线配对
                        value = openWatchPair;
                        break;

                }

                // check runs after the switch, so the cooldown it tests is the one left by the
                // previous successful send. The new TOUCH_DELAY takes effect only once this write
                // succeeds.
                if (!check(action)) {
                    return false;
                }

                try {

                    // An action outside 1–12 leaves value null. The exception raised here is
                    // caught below, and the method returns false.
                    Log.d("MainFragment", "===Write Value = " + new String(value, "UTF-8"));

                    if (mBLEService.sendDataToDevice(value, false)) {
                        // The cooldown restarts only after a successful write, so a failed send
                        // leaves the previous cooldown running.
                        RemoteDelayUtils.setDelayTime(TOUCH_DELAY);
                        Vibrator vibrator = (Vibrator) context.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(300);

                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Masking with 0xFF keeps negative bytes from sign-extending, and single digits get a leading
     * zero, so every byte becomes exactly two uppercase hex digits. Example: {0x0A, (byte) 0xFF}
     * gives "0AFF". A null array throws NullPointerException.
     */
    public final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    private void reportSwitchDevice(boolean isOpen) {
        SessionManager.getInstance().getLatestDeviceMac();
    }

    /**
     * Asks for the password in an edit dialog. On button 1 with a password matching the stored
     * one, it calls sendCmdData with false, then at once with true, then with true again 400 ms
     * later through a Handler bound to the current thread's Looper. Each call goes through check,
     * so a cooldown started by an earlier call can refuse a later one. A mismatch only shows a
     * toast; a null UserInfo or another button does nothing.
     */
    private void verifyUserPwd(final int type) {
        dialogHelpUtils.showEditDialog(context.getResources().getString(R.string.check_pwd), "请输入您的用户密码", context.getResources().getString(R.string.cancel), "校验", new OnEditDialogButtonClickCallBack() {
            @Override
            public void onButtonClick(int button, String pwd) {
                if (button == 1) {
                    UserInfo userInfo = SessionManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        if (pwd.equals(userInfo.getPassWord())) {
                            ToastHelper.showToast("密码校验通过！");
                            sendCmdData(type, false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendCmdData(type, true);
                                }
                            }, 400);
                            sendCmdData(type, true);
                        } else {
                            ToastHelper.showToast("密码校验失败！");
                        }
                    }
                }
            }
        });
    }

    /**
     * Source retention means the annotation exists only for lint checks and is gone at runtime.
     */
    @IntDef({CMD_DATA_TYPE.CMD_DATA_TYPE_LOCK, CMD_DATA_TYPE.CMD_DATA_TYPE_TRUNK,
            CMD_DATA_TYPE.CMD_DATA_TYPE_UNLOCK, CMD_DATA_TYPE.CMD_DATA_TYPE_SEARCH, CMD_DATA_TYPE.CMD_DATA_TYPE_UP_WINDOW, CMD_DATA_TYPE.CMD_DATA_TYPE_DOWN_WINDOW})
    @Retention(RetentionPolicy.SOURCE)
    @interface CmdType {
    }

    /**
     * Codes for sendCmdData. They overlap numerically with sendBlueRemoteControl's action numbers
     * but name different commands there; for example, 1 is lock here and unlock there.
     */
    public interface CMD_DATA_TYPE {
        //锁
        int CMD_DATA_TYPE_LOCK = 1;
        //后备箱
        int CMD_DATA_TYPE_TRUNK = 2;
        //解锁
        int CMD_DATA_TYPE_UNLOCK = 3;
        //寻车
        int CMD_DATA_TYPE_SEARCH = 4;
        //升窗
        int CMD_DATA_TYPE_UP_WINDOW = 5;
        //降窗
        int CMD_DATA_TYPE_DOWN_WINDOW = 6;

    }

    /**
     * The last action accepted by sendCmdData, shared by all instances.
     */
    public static int flag;

    /**
     * Handles only what == 1 with a byte[] in obj, which it writes unchanged. Such messages count
     * as consumed even when the service is missing. The cooldown restarts with the TOUCH_DELAY
     * left by the last command, and the phone vibrates, whatever the write returns. Other messages
     * return false, so the Handler's own handleMessage still runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1 && msg.obj != null) {
            BLEService mBLEService = null;
            mBLEService = BLEService.getBLEService();
            if (mBLEService == null) {
                Log.e(TAG, "mBLEService is null ......");
                return true;
            }
            byte[] value = (byte[]) msg.obj;
            mBLEService.sendDataToDevice(value, false);

            RemoteDelayUtils.setDelayTime(TOUCH_DELAY);
            Vibrator vibrator = (Vibrator) context.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(300);
            return true;
        }
        return false;
    }
}
