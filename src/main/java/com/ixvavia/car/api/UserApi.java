/*
 * Builds request parameter maps for user-account server calls and hands each map to the shared
 * HttpRequestProxy instance. Each URL is ServerKeys.getHostAndPort() with an endpoint path
 * appended. No state is kept between calls: every method fills a fresh HashMap, returns void and
 * passes the caller's AHttpCallBack straight to the proxy. Some methods take user id and token as
 * arguments, while avatar, sendBlueControl, checkOldPassword and the Type 4 branch of
 * updatePassword read them from the SessionManager singleton.
 */
package com.ixvavia.car.api;

import android.text.TextUtils;

import com.ixvavia.car.utils.SessionManager;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.http.HttpRequestProxy;
import com.ixvavia.library.http.ServerKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserApi {
    /**
     * The body holds three keys, UserId, Token and MacList, and id and token go in exactly as
     * given with no empty check.
     */
    public void getMyPermissionDetail(String userId , String token , AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("UserId", userId);
        paramsMap.put("Token", token);

        // MacList is a list with exactly one entry, a map whose Mac key holds the literal All; the
        // capacity of 1 matches that single element.
        List<Map<String, String>> macList = new ArrayList<>(1);
        Map<String, String> param = new HashMap<>();
        param.put("Mac", "All");
        macList.add(param);

        paramsMap.put("MacList", macList);

        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/getMyPermissionDetail",
                "login",
                paramsMap,
                null,
                callBack, 1);
    }

    /**
     * Only non-empty profile fields are sent, because TextUtils.isEmpty is true for null and for
     * an empty string. For example, updateUserInfo(7L, tok, "", "M", cb) posts UserId, Token and
     * Gender with no Name key.
     */
    public void updateUserInfo(Long id, String token, String name, String gender , AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("UserId", id);
        paramsMap.put("Token", token);
        if(!TextUtils.isEmpty(name)){
            paramsMap.put("Name", name);
        }
        if(!TextUtils.isEmpty(gender)){
            paramsMap.put("Gender", gender);
        }
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/updateUserInfo",
                "updateUserInfo",
                paramsMap,
                null,
                callBack, 1);
    }

    /**
     * Sends only UserId and Token, both taken from the arguments rather than from the session.
     */
    public void getUserServiceDate(Long id, String token,  AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("UserId", id);
        paramsMap.put("Token", token);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/getUserServiceDate",
                "getUserServiceDate",
                paramsMap,
                null,
                callBack, 1);
    }

    /**
     * Uploads the given File under the Avatar key, taking UserId and Token from the session user.
     * getUserInfo() is dereferenced with no isLogin check, so a session user is expected to exist.
     * The last proxy argument is 3 here, while every other post in this class passes 1.
     */
    public void avatar(File file ,AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        paramsMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        paramsMap.put("Avatar", file);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/avatar",
                "avatar",
                paramsMap,
                null,
                callBack, 3);
    }

    public void sendBlueControl(String mac, String content , AHttpCallBack callBack) {
        // When no one is logged in, this returns before building any request and the callback is
        // never invoked, so the caller gets no signal either way.
        if(!SessionManager.getInstance().isLogin()){
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
        paramsMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        paramsMap.put("Content", content);
        paramsMap.put("Mac", mac);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/buletoothControl",
                "sendBlueControl",
                paramsMap,
                null,
                callBack, 1);
    }


    /**
     * The only GET in this class; it sends no parameters and reads no session data.
     */
    public void getPassWordQuestion(AHttpCallBack callBack) {
        HttpRequestProxy.getInstance().get(ServerKeys.getHostAndPort() + "/user/getPassWordQuestion",
                "getPassWordQuestion",
                null,
                null,
                callBack);
    }

    /**
     * Phone and NewPassWord are always sent, and Type chooses the extra keys. Type 1 adds Code;
     * Type 3 adds CheckToken only when it is non-empty; Type 4 adds OldPassWord, plus UserId and
     * Token when logged in. Any other Type, such as 2, posts just Type, Phone and NewPassWord.
     * Arguments that do not match the chosen Type are dropped, so code is ignored when Type is 4.
     */
    public void updatePassword(int Type, String phone,String code ,String checkToken ,String newPassword ,String oldPassword, AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Type", Type);
        paramsMap.put("Phone", phone);
        if(Type == 1){
            paramsMap.put("Code", code);
        }
        if(Type == 3 && !TextUtils.isEmpty(checkToken)){
            paramsMap.put("CheckToken", checkToken);
        }
        if(Type == 4){
            if(SessionManager.getInstance().isLogin()){
                paramsMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
                paramsMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
            }
            paramsMap.put("OldPassWord", oldPassword);
        }
        paramsMap.put("NewPassWord", newPassword);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/updatePassword",
                "updatePassword",
                paramsMap,
                null,
                callBack, 1);
    }

    /**
     * Identifies the user by phone number alone, with no id or token.
     */
    public void getQuestion(String phone, AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Phone", phone);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/getMyQuestion",
                "getQuestion",
                paramsMap,
                null,
                callBack, 1);
    }

    /**
     * A question id of -1 leaves out that id together with its answer. With questionId1 = -1 and
     * questionId2 = 5, the body holds UserId, Token, QuestionId2 = 5 and QuestionAnswer2; passing
     * -1 for both sends only UserId and Token.
     */
    public void setQuestion(long uid, String token,int questionId1,String answer1,int questionId2,String answer2, AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("UserId", uid);
        paramsMap.put("Token", token);
        if( questionId1 != -1){
            paramsMap.put("QuestionId1", questionId1);
            paramsMap.put("QuestionAnswer1", answer1);
        }

        if( questionId2 != -1){
            paramsMap.put("QuestionId2", questionId2);
            paramsMap.put("QuestionAnswer2", answer2);
        }
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/setPassWordAnswer",
                "setQuestion",
                paramsMap,
                null,
                callBack, 1);
    }
    /**
     * Applies the same -1 skip rule as setQuestion but identifies the user by Phone instead of id
     * and token.
     */
    public void checkPassWordAnswer(String phone, int questionId1,String answer1,int questionId2,String answer2, AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Phone", phone);
        if( questionId1 != -1){
            paramsMap.put("QuestionId1", questionId1);
            paramsMap.put("QuestionAnswer1", answer1);
        }

        if( questionId2 != -1){
            paramsMap.put("QuestionId2", questionId2);
            paramsMap.put("QuestionAnswer2", answer2);
        }
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/checkPassWordAnswer",
                "checkPassWordAnswer",
                paramsMap,
                null,
                callBack, 1);
    }

    /**
     * Session id and token are added only when isLogin() is true; otherwise the body carries
     * OldPassWord alone and the request is still sent.
     */
    public void checkOldPassword(String oldPassword, AHttpCallBack callBack) {
        Map<String, Object> paramsMap = new HashMap<>();
        if(SessionManager.getInstance().isLogin()){
            paramsMap.put("UserId", SessionManager.getInstance().getUserInfo().getId());
            paramsMap.put("Token", SessionManager.getInstance().getUserInfo().getToken());
        }
        paramsMap.put("OldPassWord", oldPassword);
        HttpRequestProxy.getInstance().post(ServerKeys.getHostAndPort() + "/user/checkOldPassword",
                "checkOldPassword",
                paramsMap,
                null,
                callBack, 1);
    }

}
