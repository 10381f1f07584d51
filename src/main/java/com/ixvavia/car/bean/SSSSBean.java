/*
 * Holds a list response: a message, a status text, a numeric status code and a list of entries,
 * each pairing an int Id with a name. Field names follow the capitalised keys in the doc comment
 * sample.
 */
package com.ixvavia.car.bean;

import java.util.List;

public class SSSSBean {
    /**
     * Msg : 获取设备流水
     * ResultList : [{"Id":0,"name":""}]
     * Status : OK
     * StatusCode : 0
     */

    private String Msg;
    private String Status;
    private int StatusCode;
    /**
     * Null until set. Each entry's Id is a primitive int and reads 0 when absent.
     */
    private List<ResultListBean> ResultList;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public List<ResultListBean> getResultList() {
        return ResultList;
    }

    public void setResultList(List<ResultListBean> ResultList) {
        this.ResultList = ResultList;
    }

    public static class ResultListBean {
        /**
         * Id : 0
         * name :
         */

        private int Id;
        private String name;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
