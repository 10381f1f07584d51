/*
 * Implements the request interface on one shared OkHttpClient. get and post build a tagged Request
 * from the url, params and headers and pass it to execute. execute reports onStart on the main
 * thread and enqueues the call with an OkHttpCallBack; post picks its body encoding from the type
 * argument. download streams the response to a file itself, posting progress and the final path to
 * the main thread. cancel matches calls by tag in the client's dispatcher.
 */
package com.ixvavia.library.http;

import android.os.Handler;
import android.os.Looper;

import com.ixvavia.library.R;
import com.ixvavia.library.interf.IHttpRequest;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * IHttpRequest over OkHttp. Every request carries its tag so cancel(tag) finds it queued or
 * running; results reach the caller on the main thread through OkHttpCallBack.
 */
public class OkHttpRequest implements IHttpRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    /**
     * One client serves every request, so all calls share its dispatcher and connection pool.
     * cancel relies on that dispatcher holding every call.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Main-looper handler that delivers callbacks on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public OkHttpRequest() {
        // A connection attempt gives up after 15 s, and a read or write that waits more than 30 s
        // fails the call.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void get(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, AHttpCallBack callBack) {
        // Params become query parameters. The tag is what cancel later compares against.
        Request.Builder builder = new Request.Builder().url(addQuery(url, params)).tag(tag).get();
        addHeaders(builder, headers);
        execute(builder.build(), callBack);
    }

    @Override
    public void post(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, AHttpCallBack callBack, int type) {
        Request.Builder builder = new Request.Builder().tag(tag);
        switch (type) {
            case QUERY:
                // OkHttp requires a body for POST, so an empty one is sent while the params travel
                // in the URL.
                builder.url(addQuery(url, params)).post(RequestBody.create(null, new byte[0]));
                break;
            case X_FORM:
                builder.url(url).post(formBody(params));
                break;
            case MULTIPART_FORM:
            case FILE:
                // MULTIPART_FORM and FILE share one encoding, in which File values in params
                // become file parts.
                builder.url(url).post(multipartBody(params));
                break;
            case JSON:
            default:
                // JSON is also the fallback for any unknown type. Null params are encoded as an
                // empty map.
                builder.url(url).post(RequestBody.create(MEDIA_TYPE_JSON,
                        GsonUtils.encodeJSON(params == null ? new HashMap<String, Object>() : params)));
                break;
        }
        addHeaders(builder, headers);
        execute(builder.build(), callBack);
    }

    /**
     * Writes the response body to dir/fileName, reporting onProgress(written, total, isDone) as it
     * goes and onSuccess(file path, null) at the end. total is -1 when the server sends no length.
     */
    @Override
    public void download(String url, final String dir, final String fileName, final AHttpCallBack callBack) {
        // The URL doubles as the tag, so cancel(url) stops this download.
        Request request = new Request.Builder().url(url).tag(url).get().build();
        Call call = mOkHttpClient.newCall(request);
        if (callBack != null) {
            // onStart is run or posted before enqueue, so it comes before any progress or result.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures go through OkHttpCallBack, the same path get and post use.
                new OkHttpCallBack(callBack).onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status or a missing body ends here with the status code and the
                // generic server-error string. The response is closed because its body is never
                // read.
                if (!response.isSuccessful() || response.body() == null) {
                    final int statusCode = response.code();
                    response.close();
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFail(statusCode, ApplicationUtils.getApp().getString(R.string.http_server_error), null);
                            }
                        }
                    });
                    return;
                }
                ResponseBody body = response.body();
                // This is -1 when the length is unknown, and it is passed through to onProgress as
                // the total.
                final long allSize = body.contentLength();
                final File file = new File(dir, fileName);
                InputStream is = null;
                OutputStream os = null;
                try {
                    File parent = file.getParentFile();
                    // Missing parent directories are created. If they can't be made, opening the
                    // file throws and the error lands in the catch below.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    is = body.byteStream();
                    os = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    long progress = 0;
                    int len;
                    // Each read returns at most 4096 bytes and is reported as its own onProgress.
                    // For example, a 10000-byte body read in full chunks reports 4096, 8192 and
                    // 10000, then 10000 again with isDone true.
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        progress += len;
                        postProgress(callBack, progress, allSize, false);
                    }
                    os.flush();
                    postProgress(callBack, progress, allSize, true);
                } catch (IOException e) {
                    // Calls this Callback's own onFailure, so stream and disk errors are reported
                    // like network ones. The finally block still closes the streams and the
                    // response before the method returns.
                    onFailure(call, e);
                    return;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Closing the response releases the connection even when the copy failed.
                    response.close();
                }
                // Posted after every progress Runnable, because both go from this worker thread
                // through the same main-thread handler, so onSuccess arrives last.
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(file.getAbsolutePath(), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels every queued or running call whose request carries this tag.
     */
    @Override
    public void cancel(Object tag) {
        // Tags are compared with equals, so a distinct but equal tag object also matches. A null
        // tag is ignored.
        if (tag == null) {
            return;
        }
        // A call sits in the queued list until a dispatcher slot frees up, then moves to the
        // running list, so both lists are searched.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * onStart is posted to the main thread before the call is queued, so it runs before any
     * result the call posts there.
     */
    private void execute(Request request, final AHttpCallBack callBack) {
        if (callBack != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        mOkHttpClient.newCall(request).enqueue(new OkHttpCallBack(callBack));
    }

    private void runOnMain(Runnable runnable) {
        // Runs the Runnable inline on the main thread and posts it otherwise, so callbacks never
        // run on a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Always posts, since it is only called from the download worker thread. It does nothing when
     * there is no callback.
     */
    private void postProgress(final AHttpCallBack callBack, final long progress, final long allSize, final boolean isDone) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onProgress(progress, allSize, isDone);
            }
        });
    }

    private static HttpUrl addQuery(String url, Map<String, Object> params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, before onStart or any
        // other callback fires.
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params == null || params.isEmpty()) {
            return httpUrl;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Values are added with String.valueOf and null values are dropped, so {page=2, q=null}
        // appends only page=2. The parameters are appended to any query the URL already has.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    private static void addHeaders(Request.Builder builder, Map<String, Object> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                // Null values are skipped, and other values are sent as String.valueOf.
                builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private static RequestBody formBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Follows the same null-skipping and String.valueOf rule as query parameters. Null
                // or empty params give an empty form body.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    /**
     * File values become file parts named after the file; other values become text parts.
     */
    private static RequestBody multipartBody(Map<String, Object> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // File parts are sent as application/octet-stream whatever the file type, and
                    // null values are skipped.
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file));
                } else if (value != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return builder.build();
    }
}
