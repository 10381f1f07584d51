package com.ixvavia.car.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service handed to PushManager.initialize. It only hosts the push connection in the
 * background; messages and the client id reach the app through GeTuiMsgService. It is restarted
 * by the system after being killed, so pushes keep arriving.
 */
public class GeTuiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
