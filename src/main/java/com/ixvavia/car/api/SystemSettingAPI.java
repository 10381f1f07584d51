/*
 * Fetches app and firmware version information, FAQ entries and feedback data, and submits user
 * feedback questions. The requests with a body add UserId and Token only when SessionManager
 * reports a login, so they can be made without a session. The FAQ and feedback lookups are GET
 * requests that pass null for both maps.
 */
package com.ixvavia.car.api;

import android.text.TextUtils;

import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.util.HashMap;
import java.util.Map;

public class SystemSettingAPI {

    /**
     * 获取版本列表
     */
    public void getAppVersionList(int type, AHttpCallBack callBack)
    {
        Map<String, Object> dataMap = new HashMap<>();
        if(SessionManager.getInstance().isLogin())
        {
            dataMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            dataMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
       // Any type other than 0 selects "device"; for example, 1 and -1 both give "device".
       dataMap.put("Type",type==0?"app":"device");
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/system_setting/getVersionList","getAppVersionList",dataMap,null,callBack,1);
    }

    /**
     * 获取版本详情
     */
    public void getVersionDetail(int type,int id,AHttpCallBack callBack)
    {
        Map<String, Object> dataMap = new HashMap<>();
        if(SessionManager.getInstance().isLogin())
        {
            dataMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            dataMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
        // Unlike getAppVersionList, a non-zero type here maps to "bluetooth" rather than "device".
        dataMap.put("Type",type==0?"app":"bluetooth");
        dataMap.put("VersionId",id);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/system_setting/getVersionDetail","getVersionDetail",dataMap,null,callBack,1);
    }

    /**
     * 获取最新版本
     */
    public void getNewVersion(AHttpCallBack callBack)
    {
        Map<String, Object> dataMap = new HashMap<>();
        if(SessionManager.getInstance().isLogin())
        {
            dataMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            dataMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
        // Type is fixed to "New"; only the credentials vary with the login state.
        dataMap.put("Type","New");
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/system_setting/getNewVersion","getNewVersion",dataMap,null,callBack,1);
    }


    /**
     * 获取FAQ列表
     */
    public void getFAQList(AHttpCallBack callBack)
    {
        // No parameters or headers are sent; this uses the get overload, which takes no trailing
        // number.
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/system_setting/getFAQList","getNewVersion",null,null,callBack);
    }

    /**
     * 获取反馈界面场景
     */
    public void getFeedbackScenes(AHttpCallBack callBack)
    {
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/system_setting/getFeedbackScenes","getFeedbackScenes",null,null,callBack);
    }


    /**
     * 获取反馈问题列表
     */
    public void getFeedbackQuestion(int id,AHttpCallBack callBack)
    {
        // The id goes into the URL path; for example, 7 requests
        // /system_setting/getFeedbackQuestion/7.
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/system_setting/getFeedbackQuestion/"+id,"getFeedbackQuestion",null,null,callBack);
    }

    /**
     * 上传问题
     */
    public void updateQuestion(String title,String content,String phone,AHttpCallBack callBack)
    {
        Map<String, Object> dataMap = new HashMap<>();
        if(SessionManager.getInstance().isLogin())
        {
            dataMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            dataMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
        // Title is always put, even when null, while Content and UserPhone are omitted when null
        // or empty.
        dataMap.put("Title",title);
        if(!TextUtils.isEmpty(content))
            dataMap.put("Content",content);
        if(!TextUtils.isEmpty(phone))
            dataMap.put("UserPhone",phone);
       HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/system_setting/updateQuestion","getFeedbackQuestion",dataMap,null,callBack,1);
    }

}
