/*
 * Keeps the in-call flag in SessionManager up to date. An outgoing-call broadcast sets the flag
 * directly. Any other action registers a PhoneStateListener with TelephonyManager, and that
 * listener then sets the flag on each call-state change.
 */
package com.ixvavia.car.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixvavia.car.utils.SessionManager;

public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {//如果是拨打电话
            Log.e("TAG", "拨打电话");
            SessionManager.getInstance().setInCall(true);
        } else {//如果是来电
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // After registration, call-state changes arrive through onCallStateChanged below
            // instead of through this receiver.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("TAG", "===电话空闲");
                    SessionManager.getInstance().setInCall(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("TAG", "电话呼入===");
                    SessionManager.getInstance().setInCall(true);
                    break;
                // Off-hook means a call is being dialed, is active or is on hold, so the flag
                // stays true until the state returns to idle.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e("TAG", "===电话挂起");
                    SessionManager.getInstance().setInCall(true);
                    break;
            }
        }
    };
}
