/*
 * Details of one app or Bluetooth version returned by the server; it is read-only, and its fields
 * are filled by name from JSON.
 */
package com.ixvavia.car.bean;

import java.util.List;

/**
 * 版本详情（/system_setting/getVersionDetail 返回的 "AppVersion" 或 "BluetoothVersion"）
 */
public class VersionDetail {

    /**
     * name : 版本名称
     * content : 版本说明
     * imgUrls : ["说明图片地址"]
     * download_url : 下载地址
     */

    private String name;
    private String content;
    private List<String> imgUrls;
    /**
     * Keeps the underscore so the field matches the server's download_url key.
     */
    private String download_url;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getDownload_url() {
        return download_url;
    }
}
