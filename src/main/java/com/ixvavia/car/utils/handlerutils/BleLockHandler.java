/*
 * Times out Bluetooth or network lock commands. The current control type from SessionManager
 * becomes the message code. Four seconds later the handler, on the main looper, reads the stored
 * lock state for the logged-in user's latest device and decides whether the unlock (code 4) or
 * lock (code 5) took effect. A failure raises a notification and a control log entry, and a
 * success plays a voice hint. After each check the session control type is reset to -1 only if it
 * still matches that code.
 */
package com.ixvavia.car.utils.handlerutils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavia.car.BaseApplication;
import com.ixvavia.car.R;
import com.ixvavia.car.bean.MachineState;
import com.ixvavia.car.db.DaoUtils;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.HintUtils;
import com.ixvavia.car.utils.HomeUtil;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.ApplicationUtils;

/**
 * 描述：ble操作后应答超时处理，开锁、锁车4s后根据车锁状态判断操作是否成功
 */

public class BleLockHandler extends Handler {
    /**
     * Created lazily with double-checked locking on the class.
     */
    private static BleLockHandler mInstance;
    public static BleLockHandler  getInstance(){
        if( mInstance == null ) {
            synchronized (BleLockHandler.class) {
                if (mInstance == null) {
                    mInstance = new BleLockHandler();
                }
            }
        }
        return mInstance;
    }

    private BleLockHandler() {
        // Bound to the main looper, so the checks run on the UI thread whichever thread sends the
        // message.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg ) {
        super.handleMessage(msg);
        // Without a saved device MAC or a login there is no state to judge, so the timeout is
        // dropped silently.
        if( TextUtils.isEmpty( SessionManager.getInstance().getLatestDeviceMac() ) || !SessionManager.getInstance().isLogin() ){
            // no device ble setting
            return;
        }
        MachineState machineState = DaoUtils.getInstance().getMachineStateDao().query( SessionManager.getInstance().getUserInfo().getId(),SessionManager.getInstance().getLatestDeviceMac() );
        if( machineState == null){
            // no machine state for this device
            return;
        }

        Log.e( "BleLockHandler","ble 4s operation failed"+msg.what+msg.obj);
        if( msg.what == 4 ) {
            // For an unlock, a stored lock value of "0" after the wait counts as failure; a
            // msg.obj set by sendNetMsg picks the plain failure text instead of the Bluetooth one.
            if ("0".equals(machineState.getCar_lock())) {
                // failed
                String startStr = msg.obj == null ? "蓝牙开锁失败" : "开锁失败";
                GeTuiUtils.getInstance().createNotification(ApplicationUtils.getApp().getString(R.string.app_name), startStr);
                HomeUtil.addCtrlLog(startStr);
            } else {
                // success
                HintUtils.getInstance().playVoice(14,true);
                // Success is written to the control log only on the Bluetooth path, where obj is
                // null.
                if( msg.obj == null)
                    HomeUtil.addCtrlLog(BaseApplication.getAppContext().getResources().getString(R.string.ble_unlock_success));
            }
            if( SessionManager.getInstance().getControlType() == 4) {
                SessionManager.getInstance().setControlType(-1);
            }
        } else if( msg.what == 5  ) {
            // For a lock the reverse holds: a stored value of "1" means the command did not take
            // effect.
            if( "1".equals( machineState.getCar_lock() )) {
                String cannelStr = msg.obj == null ? "蓝牙锁车失败" : "锁车失败";
                GeTuiUtils.getInstance().createNotification( ApplicationUtils.getApp().getString(R.string.app_name), cannelStr);
                HomeUtil.addCtrlLog( cannelStr );
            } else {
                // success
                HintUtils.getInstance().playVoice( 14,false );
                if( msg.obj == null)
                    HomeUtil.addCtrlLog( BaseApplication.getAppContext().getResources().getString(R.string.ble_lock_success));
            }
            if( SessionManager.getInstance().getControlType() == 5) {
                SessionManager.getInstance().setControlType(-1);
            }
        }
    }

    public void sendMsg(){
        int type = SessionManager.getInstance().getControlType();
        // -1 means no command is in progress, so nothing is scheduled.
        if( type == -1 )
            return;

        // Removing first restarts the four-second timer, so only one check per control type is
        // pending, timed from the latest command.
        removeMessages( type );
        sendEmptyMessageDelayed( type, 4000 );
    }

    public void sendNetMsg(){
        int type = SessionManager.getInstance().getControlType();
        if( type == -1 )
            return;

        removeMessages(type);
        Message msg = Message.obtain();
        msg.what = type;
        // The non-null obj marks this check as network-driven, which changes the texts in
        // handleMessage.
        msg.obj = "net";
        sendMessageDelayed( msg,4000 );
    }

    public void removeMsg( int type){
        removeMessages( type );
    }
}
