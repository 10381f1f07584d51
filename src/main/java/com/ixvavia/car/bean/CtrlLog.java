/*
 * Carries one control log entry as a type, a text and a creation time, all strings. There are
 * getters only, so the fields are filled from outside this class.
 */
package com.ixvavia.car.bean;

/**
 * 一条控车日志，由 RemoteCtrlAPI.addCtrlLog 上传
 */
public class CtrlLog {

    //日志类型 RemoteCtrlAPI.LOG_TYPE_*
    private String logType;
    //日志内容
    private String logInfo;
    //记录时间
    private String createTime;

    public String getLogType() {
        return logType;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public String getCreateTime() {
        return createTime;
    }
}
