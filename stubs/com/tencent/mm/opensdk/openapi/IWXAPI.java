// Plain stand-in for the WeChat OpenSDK's IWXAPI (not the vendor's SDK).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * Sends a request to WeChat; false if it could not be sent.
     */
    boolean sendReq(BaseReq req);

    /**
     * Hands a response carried by an intent from WeChat to the handler; false if the intent carries
     * none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
