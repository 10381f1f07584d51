// Plain stand-in for the WeChat OpenSDK's BaseReq (not the vendor's SDK): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Echoed back in the response. */
    public String transaction;

    /**
     * The kind of request, one of ConstantsAPI's COMMAND_ values.
     */
    public abstract int getType();
}
