package com.ixvavia.car.service;

import com.igexin.sdk.PushService;

/**
 * The push service handed to PushManager.initialize: the SDK's PushService, which hosts the push
 * connection in the background. Messages and the client id reach the app through GeTuiMsgService.
 */
public class GeTuiService extends PushService {
}
