/*
 * Adapts an OkHttp Callback into AHttpCallBack results, posting each result to the Android main
 * thread through a Handler. Transport failures map to fixed negative codes and non-2xx statuses to
 * their HTTP code. 2xx bodies are first screened for gateway and unprocessable-entity text, then
 * parsed as JSON whose StatusCode selects success, a token-error broadcast or failure. The wrapped
 * callback may be null, in which case callback invocations are skipped.
 */
package com.ixvavia.library.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvavia.library.R;
import com.ixvavia.library.utils.ApplicationUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpCallBack implements Callback {

    /**
     * Matched as substrings anywhere in a successful response body, not against the HTTP status
     * line.
     */
    private static final String UNPROCESSABLE_ENTITY_422 = "422 Unprocessable Entity";
    private static final String BAD_WAY_502 = "502 Bad Gateway";

    private AHttpCallBack aHttpCallBack;

    /**
     * Bound to the main looper so every AHttpCallBack method runs on the UI thread, although
     * OkHttp invokes this callback on its own worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public OkHttpCallBack(AHttpCallBack aHttpCallBack) {
        this.aHttpCallBack = aHttpCallBack;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // A cancelled call ends with no callback at all, so cancellation is never reported as a
        // failure.
        if (call.isCanceled()) {
            return;
        }

        e.printStackTrace();
        if (aHttpCallBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A refused connection yields -100, connect or read timeouts -101, and any
                    // other IOException -102; the message goes in data and body is always null.
                    if (e instanceof ConnectException) {
                        aHttpCallBack.onFail(-100, ApplicationUtils.getApp().getString(R.string.http_server_connect_failed), null);
                    } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                        aHttpCallBack.onFail(-101, ApplicationUtils.getApp().getString(R.string.http_request_time_out), null);
                    } else {
                        aHttpCallBack.onFail(-102, "请求错误，请检查网络", null);
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful covers HTTP 200-299; other statuses go to the else branch and use
        // response.code() as the failure code.
        if (response.isSuccessful()) {
            // Starts at 1 so that a body without StatusCode, an unparseable body or a null body is
            // reported as a failure rather than a success.
            int code = 1;
            String msg = null;
            final String result;
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() consumes the whole body, so it is read exactly once here and reused
                // below.
                result = responseBody.string();

                // These 502 and 422 checks post onFail to the main thread and return,
                // so no JSON or fallback onFail follows.
                if (result.indexOf(BAD_WAY_502) != -1 && aHttpCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            aHttpCallBack.onFail(502, "服务器异常", result);
                        }
                    });
                    return;
                }

                // Checked after 502, so a body containing both markers is reported as 502.
                if (result.indexOf(UNPROCESSABLE_ENTITY_422) != -1 && aHttpCallBack != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            aHttpCallBack.onFail(422, "数据错误，请退出重试", result);
                        }
                    });
                    return;
                }

                try {
                    JSONObject jObject = new JSONObject(result);
                    // A non-numeric StatusCode makes getInt throw, which leaves code at 1 and
                    // jumps to the JSON error path.
                    if (jObject.has("StatusCode")) {
                        code = jObject.getInt("StatusCode");
                    }
                    msg = jObject.optString("Msg");

                    // Example: {"StatusCode":0,"Msg":"ok"} calls onSuccess with the full raw body
                    // and "ok", while {"StatusCode":5,"Msg":"x"} falls through to onFail(5, "x",
                    // body).
                    if (code == 0) {

                        final String successResult = result;
                        final String successMsg = msg;

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (aHttpCallBack != null) {
                                    // Exceptions thrown by onSuccess are caught and printed so
                                    // they do not escape into the main looper.
                                    try {
                                        aHttpCallBack.onSuccess(successResult, successMsg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                        return;
                    } else if (code == -1001) {
                        Log.e("OkHttp", "token error");
                        ApplicationUtils.getApp().sendBroadcast(new Intent("action_token_error"));
                        return;
                    }

                } catch (JSONException e) {
                    // code is still 1 on every parse failure, so the fallback onFail receives 1,
                    // this JSON error message and the raw body.
                    msg = ApplicationUtils.getApp().getString(R.string.http_json_error);
                    e.printStackTrace();
                }
            } else {
                msg = null;
                result = null;
            }

            // Copies into finals because the anonymous Runnable can only capture effectively final
            // locals.
            final int finalCode = code;
            final String finalMsg = msg;
            final String finalResult = result;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (aHttpCallBack != null) {
                        aHttpCallBack.onFail(finalCode, finalMsg, finalResult);
                    }
                }
            });

        } else {
            // Read on the worker thread before posting; the body is never read on this path, so
            // only the status and a generic server-error message are reported.
            final int statusCode = response.code();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (aHttpCallBack != null) {
                        aHttpCallBack.onFail(statusCode, ApplicationUtils.getApp().getString(R.string.http_server_error), null);
                    }
                }
            });
        }
    }
}
