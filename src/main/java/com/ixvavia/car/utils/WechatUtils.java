/*
 * Wraps the WeChat open SDK behind one shared instance. It registers the app and starts a sign-in
 * request, keeping that request's random state so the answer can be matched. It also checks
 * whether the WeChat client is on the device and shares a mini program card with a compressed
 * thumbnail. getInstance builds the SDK handle on first use, so every other method expects the api
 * field to be set, either that way or through init.
 */
package com.ixvavia.car.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.ixvavia.library.utils.ApplicationUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;

public class WechatUtils {

    /**
     * The same app id is passed both when creating the SDK handle and when registering it, so both
     * calls always agree.
     */
    public static final String AppID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    /**
     * The state sent with the last sign-in request; an answer carrying any other is not its answer.
     */
    private String loginState;
    /**
     * Created eagerly when the class loads; only the SDK handle inside it is filled in lazily.
     */
    private static final WechatUtils ourInstance = new WechatUtils();

    public static WechatUtils getInstance() {
        // init runs only while api is still null, so the first caller pays for registration and
        // later calls reuse the handle.
        if (ourInstance.api == null) {
            ourInstance.init(ApplicationUtils.getApp());
        }
        return ourInstance;
    }

    private WechatUtils() {
    }


    /**
     * Replaces any existing handle with a new one and registers the app id on it before any
     * request can go through it.
     */
    public void init(Application application) {
        api = WXAPIFactory.createWXAPI(application, AppID, true);
        api.registerApp(AppID);
    }

    /**
     * Starts WeChat authorization with the userinfo scope. A new random state string is sent with
     * each request, and WeChat echoes it back in the response.
     */
    public void login() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fresh UUID on every call, so an answer to an older request no longer passes
        // isLoginState.
        loginState = UUID.randomUUID().toString();
        req.state = loginState;
        api.sendReq(req);
    }

    /**
     * Whether a sign-in answer's state is the one the last login request sent.
     */
    public boolean isLoginState(String state) {
        // Returns false before any login call, because loginState starts null, and also for a null
        // state argument.
        return loginState != null && loginState.equals(state);
    }


    public boolean isWeChatAppInstalled(Context context) {
        // Asks the SDK first; if that says no, falls back to scanning the installed package list
        // for the WeChat client package name, compared ignoring case.
        if (api.isWXAppInstalled()) {
            if (api.isWXAppInstalled()) {
                return true;
            }
        }
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package details; only packageName is read below.
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                final PackageInfo packageInfo = packageInfos.get(i);
                if (packageInfo.packageName.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The caller hands over the bitmap: it is recycled here, so it must not be drawn or reused
     * after this call. The token is appended as is to the mini program page path as its query.
     */
    public void shareToWxSmallApp(Bitmap bm, String token) {
        final WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "pages/authorize/index?token=" + token;     //小程序页面路径
        miniProgramObj.miniprogramType = 0; // 默认:0  0：发布版本；1：开发版本；2：体验版本
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "点击接受副车主授权";                    // 小程序消息title
        msg.description = "";               // 小程序消息desc
        // The thumbnail is scaled to a fixed 300 by 240 whatever the source aspect ratio, then
        // turned into JPEG bytes, and bmpToByteArray recycles this scaled copy.
        final Bitmap scale = Bitmap.createScaledBitmap(bm, 300, 240, true);
        msg.thumbData = bmpToByteArray(scale, true);  // 小程序消息封面图片，小于128k
        bm.recycle();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享到会话  SendMessageToWX.Req.WXSceneTimeline分享到朋友圈
        req.message = msg;
        getApi().sendReq(req);
    }


    // 压缩并转化图片，needRecycle为true时回收原图
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        final ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        // Encoding happens before the optional recycle, so the pixels are read while the bitmap is
        // still valid.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
        if (needRecycle)
            bitmap.recycle();

        final byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();

        try {
            localByteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayOfByte;
    }


    public IWXAPI getApi() {
        return api;
    }
}
