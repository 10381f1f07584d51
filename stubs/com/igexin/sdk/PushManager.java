// Plain stand-in for GeTui's PushManager (not the vendor's SDK). There is no GeTui server here:
// initialize keeps the push service class and gives this device a client id (made from the app's
// package name and the device's ANDROID_ID, so it stays the same); registerPushIntentService keeps
// the class that receives push events. Nothing is pushed by itself: deliverClientId and
// deliverMessageData hand a client id or a pass-through payload to a new instance of the
// registered receiver, on the calling thread, as the push service would; deliverOnlineState tells
// it the push connection came up or went down.
package com.igexin.sdk;

import android.content.Context;
import android.provider.Settings;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;
    private int messageCount;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        this.pushServiceClass = pushServiceClass;
        // The id is ready as soon as initialize returns, and no receiver is told of it; with GeTui
        // it comes later from GeTui's server through onReceiveClientId, and getClientid can be
        // null until then.
        if (clientId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = context.getPackageName() + ":" + androidId;
            clientId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    /**
     * The client id, or null before initialize.
     */
    public String getClientid(Context context) {
        return clientId;
    }

    public Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    public Class<? extends GTIntentService> getPushIntentServiceClass() {
        return intentServiceClass;
    }

    /**
     * Sets the client id and tells the registered receiver (onReceiveClientId).
     */
    public void deliverClientId(Context context, String clientId) {
        this.clientId = clientId;
        newIntentService(context).onReceiveClientId(context, clientId);
    }

    /**
     * Hands a pass-through message with these payload bytes to the registered receiver
     * (onReceiveMessageData).
     */
    public void deliverMessageData(Context context, byte[] payload) {
        messageCount++;
        // Task and message ids only count calls on this single instance (task-1 and msg-1, then
        // task-2 and msg-2), whereas GeTui's ids come from its server.
        GTTransmitMessage msg = new GTTransmitMessage("task-" + messageCount, "msg-" + messageCount, payload);
        newIntentService(context).onReceiveMessageData(context, msg);
    }

    /**
     * Tells the registered receiver the push connection is up or down (onReceiveOnlineState).
     */
    public void deliverOnlineState(Context context, boolean online) {
        newIntentService(context).onReceiveOnlineState(context, online);
    }

    private GTIntentService newIntentService(Context context) {
        if (intentServiceClass == null) {
            throw new IllegalStateException("no push intent service registered");
        }
        GTIntentService service;
        try {
            service = intentServiceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + intentServiceClass.getName(), e);
        }
        service.attach(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return service;
    }
}
