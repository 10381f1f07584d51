/*
 * Wraps a page of log entries under Logs, each LogBean holding the log text and its creation time
 * as strings. TotalSize has no field here, so it is not kept.
 */
package com.ixvavia.car.bean;

import java.util.List;

/**
 * /remotectrl/getCtrlLog 返回的日志列表，最新的在前。日志项的键名与上传日志时一致。
 */
public class RecordBean {

    /**
     * TotalSize : 1
     * Logs : [{"logInfo":"","createTime":""}]
     */

    private List<LogBean> Logs;

    public List<LogBean> getLogs() {
        return Logs;
    }

    public static class LogBean {

        private String logInfo;
        private String createTime;

        public String getLogInfo() {
            return logInfo;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
