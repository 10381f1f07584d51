/*
 * Process-wide holder that forwards every get, post, download and cancel call unchanged to one
 * IHttpRequest implementation supplied through init. Callers must run init before getInstance,
 * which throws otherwise. Later init calls are ignored, so the first implementation stays in place
 * for the life of the process.
 */
package com.ixvavia.library.http;

import com.ixvavia.library.interf.IHttpRequest;

import java.util.Map;

public class HttpRequestProxy implements IHttpRequest {

    /**
     * Null until init runs; then shared by all callers through getInstance.
     */
    private static HttpRequestProxy mHttpRequestProxy;

    private IHttpRequest mHttpRequest;

    private HttpRequestProxy(IHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    public static void init(IHttpRequest iHttpRequest) {
        if (mHttpRequestProxy != null) {
            return;
        }
        mHttpRequestProxy = new HttpRequestProxy(iHttpRequest);
    }

    /**
     * Throws rather than returning null, so a missing init fails at the first request instead of
     * later inside a delegate call.
     */
    public static HttpRequestProxy getInstance() {
        if (mHttpRequestProxy == null) {
            throw new NullPointerException("HttpRequestProxy not initialization");
        }
        return mHttpRequestProxy;
    }

    @Override
    public void get(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, AHttpCallBack aHttpCallBack) {
        mHttpRequest.get(url, tag, params, headers, aHttpCallBack);
    }

    @Override
    public void post(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, AHttpCallBack aHttpCallBack, int type) {
        mHttpRequest.post(url, tag, params, headers, aHttpCallBack, type);

    }

    @Override
    public void download(String url, String dir, String fileName, AHttpCallBack aHttpCallBack) {
        mHttpRequest.download(url, dir, fileName, aHttpCallBack);
    }

    @Override
    public void cancel(Object tag) {
        mHttpRequest.cancel(tag);
    }
}
