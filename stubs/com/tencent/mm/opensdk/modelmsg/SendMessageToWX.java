// Plain stand-in for the WeChat OpenSDK's SendMessageToWX (not the vendor's SDK): share a message
// into WeChat.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * Only the chat scene is defined here; the SDK's Req also has WXSceneTimeline (1) and
     * WXSceneFavorite (2).
     */
    public static class Req extends BaseReq {
        /** Share into a chat. */
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        /** Where to share, e.g. WXSceneSession. */
        public int scene;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }

    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }
}
