/*
 * Receives callbacks from the GeTui push SDK's intent service and routes them into the app. The
 * client id is saved to preferences. Message payloads are decoded to text and handed to
 * GeTuiUtils.parseMsg. Online-state changes are wrapped in a small JSON action and sent through
 * the same parser. SessionManager holds the last known online state, so only real transitions are
 * forwarded. Command results and notification callbacks are only logged or ignored.
 */
package com.ixvavia.car.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ixvavia.car.utils.GeTuiUtils;
import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiMsgService extends GTIntentService {

    private static final String TAG = GeTuiMsgService.class.getSimpleName();

    public static final String KEY_TITLE = "push_title";
    public static final String KEY_MESSAGE = "push_message";
    public static final String KEY_EXTRAS = "extras_push_msg";
    public static final String ACTION_RECEIVED_PUSH_MESSAGE = "com.tgg.tgg.ACTION_RECEIVED_PUSH_MESSAGE";

    @Override
    public void onReceiveServicePid(Context context, int i) {
        Log.d(TAG, "--Pid--" + i);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "--ClientId--" + clientid);
        // An empty id from the callback falls back to the id PushManager already holds for this
        // context, so the preference key is written on every callback.
        if (!TextUtils.isEmpty(clientid)) {
            SPUtils.getInstance(getPackageName()).put("ge_tui_push_client_id", clientid);
        } else {
            SPUtils.getInstance(getPackageName()).put("ge_tui_push_client_id", PushManager.getInstance().getClientid(context));
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.e("TAG","onReceiveMessageData==="+(msg.getPayload() != null ? new String(msg.getPayload()) : null));

        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        // Payload bytes become text with the platform default charset; a null or empty payload
        // skips parsing, and only the task and message ids are logged.
        if (payload != null) {
            String data = new String(payload);
            if (!TextUtils.isEmpty(data)) {
                GeTuiUtils.getInstance().parseMsg(context, data);
            }
        }
        Log.d(TAG, "--MessageData--" + taskid + "--" + messageid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("TAG","222222222222");
        Log.e(TAG, "GeTui Online State: " + online);
        try {
            // The state event is built as a JSON object with keys Action and IsOnLine, so parseMsg
            // can handle it like any pushed message.
            JSONObject object   = new JSONObject();
            object.put("Action","GeTuiPushStateChanged");
            object.put("IsOnLine",online);
            // Only a change from the state SessionManager holds is forwarded. The stored state is
            // updated before parsing, so a repeat of the same state is dropped.
            if(SessionManager.getInstance().isGeTuiOnline() != online){
                SessionManager.getInstance().setGeTuiOnline(online);
                GeTuiUtils.getInstance().parseMsg(context, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "--MessageData--" + cmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    private void handlePushMsg(String msg) {
        Log.e(TAG, "GeTui Receive Msg: " + msg);
        pushMsgToMainActivity(msg);
    }

    /**
     * Broadcasts the text under KEY_MESSAGE with ACTION_RECEIVED_PUSH_MESSAGE; any receiver
     * registered for that action gets it.
     */
    private void pushMsgToMainActivity(String val) {
        Intent intent = new Intent(ACTION_RECEIVED_PUSH_MESSAGE);
        intent.putExtra(KEY_MESSAGE, val);
        sendBroadcast(intent);
    }
}
