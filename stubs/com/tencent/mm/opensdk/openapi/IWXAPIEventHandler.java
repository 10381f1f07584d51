// Plain stand-in for the WeChat OpenSDK's IWXAPIEventHandler (not the vendor's SDK): receives what
// WeChat sends back to the app (see IWXAPI.handleIntent).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
