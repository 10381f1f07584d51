package com.ixvavia.car.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvavia.car.utils.WechatUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's callback screen. WeChat starts it with the answer to a sign-in or share request; the
 * answer is passed on as the broadcast "action_wx_login" that the login and authorization
 * screens wait for, with the response code (0 ok, -2 cancelled, -4 denied, -5 unsupported) and,
 * for a sign-in, the auth code. A sign-in answer whose state is not that of the app's last
 * request is passed on with neither, as an error. The screen shows nothing and finishes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent that does not carry a WeChat answer is dropped.
     */
    private void handleIntent(Intent intent) {
        if (!WechatUtils.getInstance().getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("action_wx_login");
        intent.setPackage(getPackageName());
        if (!(resp instanceof SendAuth.Resp) || WechatUtils.getInstance().isLoginState(((SendAuth.Resp) resp).state)) {
            intent.putExtra("extras_wx_resp_code", resp.errCode);
            if (resp instanceof SendAuth.Resp) {
                intent.putExtra("extras_wx_auth_code", ((SendAuth.Resp) resp).code);
            }
        }
        sendBroadcast(intent);
        finish();
    }
}
