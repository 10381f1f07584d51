// Plain stand-in for GeTui's PushService (not the vendor's SDK): the push connection service an app
// subclasses and names in PushManager.initialize. There is no GeTui server here, so it does
// nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
