package com.ixvavia.library.interf;

import android.support.annotation.IntDef;

import com.ixvavia.library.http.AHttpCallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Network layer contract. Requests are grouped by tag so that cancel(tag) can drop them together.
 */
public interface IHttpRequest {
    /**
     * 设置请求方式：0-超链接（QUERY）；1-json(JSON)；2-XFORM(X_FORM)；3-multipart/form-data（MULTIPART_FORM）；4-文件(FILE)
     */
    int QUERY = 0;
    int JSON = 1;
    int X_FORM = 2;
    /**
     * Declaration order differs from value order: FILE is 4 and MULTIPART_FORM is 3.
     */
    int FILE = 4;
    int MULTIPART_FORM = 3;

    /**
     * SOURCE retention means only lint checks these values, so any int still compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({QUERY, JSON, X_FORM, FILE, MULTIPART_FORM})
    @interface RequestType {}

    /**
     * get请求
     *
     * @param baseUrl   请求地址
     * @param tag       请求tag
     * @param params    请求参数
     * @param headers   请求header
     * @param callBack  回调
     */
    void get(String baseUrl, Object tag, Map<String, Object> params, Map<String, Object> headers, AHttpCallBack callBack);

    /**
     * post请求
     *
     * @param baseUrl     请求地址
     * @param tag         请求tag
     * @param params      请求参数
     * @param headers     请求header
     * @param callBack    回调
     * @param requestType 请求方式：1-JSON(JSON);2-XFORM(X_FORM);3-multipart/form-data(MULTIPART_FORM);4-文件(FILE)
     */
    void post(String baseUrl, Object tag, Map<String, Object> params, Map<String, Object> headers, AHttpCallBack callBack, @RequestType int requestType);

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param dir      保存文件的路径
     * @param fileName 保存的文件名
     * @param callBack 回调
     */
    void download(String url, String dir, String fileName, AHttpCallBack callBack);

    /**
     * 根据tag取消请求
     *
     * @param tag tag
     */
    void cancel(Object tag);
}
