// Plain stand-in for the WeChat OpenSDK's SendAuth (not the vendor's SDK): sign in with WeChat.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** What the app asks to read, e.g. "snsapi_userinfo". */
        public String scope;
        /** Echoed back in the response. */
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    /**
     * Besides the base fields, only code and state are carried here; the SDK's Resp also has url,
     * lang and country.
     */
    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "wx_stand_in_auth_code";
        private static final String KEY_STATE = "wx_stand_in_auth_state";

        /** The sign-in code the app's server trades for the user's identity. */
        public String code;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
        }
    }
}
