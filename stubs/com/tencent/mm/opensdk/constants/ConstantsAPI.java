// Plain stand-in for the WeChat OpenSDK's ConstantsAPI (not the vendor's SDK): the kinds of request
// and response.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    /** Sign-in (SendAuth). */
    public static final int COMMAND_SENDAUTH = 1;
    /** Sharing a message (SendMessageToWX). */
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
