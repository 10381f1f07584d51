// Plain stand-in for the WeChat OpenSDK's WXAPIFactory (not the vendor's SDK). The WeChat app is not
// here, so the IWXAPI made here answers as the WeChat app would: it reports WeChat as installed, and
// once the app id is registered, a sign-in request (SendAuth.Req) is answered as the WeChat user the
// phone's WeChat app is signed in as (weChatUser) answers it: approved with errCode 0 and a fresh
// code that carries that user ("<random>:<weChatUser>", which the server stand-in trades for the
// user), or cancelled (-2) or denied (-4) when a test sets answer so. A share (SendMessageToWX.Req)
// succeeds with errCode 0. The answer goes where WeChat sends it: the app's
// <package>.wxapi.WXEntryActivity is started with the response in its intent, and its handleIntent
// call passes the response to onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    /** The WeChat user the phone's WeChat app is signed in as; a test may sign in another. */
    public static String weChatUser = "wx-user-1";
    /** How the user answers a sign-in: 0 approves, -2 cancels, -4 denies; a test may set it. */
    public static int answer = 0;

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored in this stub; the app id counts only once registerApp
     * is called, and no signature is checked.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private String registeredAppId;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, while the SDK looks for the WeChat app on the device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (registeredAppId == null) {
                return false;
            }
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Req authReq = (SendAuth.Req) req;
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.errCode = answer;
                authResp.code = answer == 0 ? UUID.randomUUID() + ":" + weChatUser : null;
                authResp.state = authReq.state;
                resp = authResp;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            BaseResp resp;
            // Only responses are passed on, so onReq is never called in this stub, though the SDK
            // calls it for requests WeChat sends to the app.
            switch (BaseResp.typeOf(extras)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
