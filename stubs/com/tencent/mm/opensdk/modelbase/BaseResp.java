// Plain stand-in for the WeChat OpenSDK's BaseResp (not the vendor's SDK): WeChat's answer to a
// request. errCode 0 is success, -2 cancelled by the user, -4 denied, -5 unsupported. It travels
// to the app's WXEntryActivity as intent extras (toBundle / fromBundle).
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    /**
     * These keys are this stub's own, so fromBundle and typeOf read only bundles made by this
     * toBundle, not the extras the WeChat app writes.
     */
    private static final String KEY_TYPE = "wx_stand_in_type";
    private static final String KEY_ERR_CODE = "wx_stand_in_err_code";
    private static final String KEY_ERR_STR = "wx_stand_in_err_str";
    private static final String KEY_TRANSACTION = "wx_stand_in_transaction";

    public int errCode;
    public String errStr;
    public String transaction;

    /**
     * The kind of request answered, one of ConstantsAPI's COMMAND_ values.
     */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }

    /**
     * The kind of response a bundle made by toBundle holds, or 0 if it holds none.
     */
    public static int typeOf(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_TYPE, 0);
    }
}
