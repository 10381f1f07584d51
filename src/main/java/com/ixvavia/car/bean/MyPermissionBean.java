/*
 * Holds a permission-list response: a message, a status text, a numeric status code and a list of
 * permission entries. Each entry carries validity times, money and permission values, plus a
 * nested machine record. Field names keep the capitalised keys of the sample JSON in the doc
 * comments. The classes only store and return values and do no checking.
 */
package com.ixvavia.car.bean;

import java.util.List;

/**
 * 我的权限
 */

public class MyPermissionBean {


    /**
     * Msg : 获取成功
     * PermissionDetail : [{"EndTime":"","Machine":{"adminPass":"","id":0,"macAddress":"","machineMoney":0,"machineName":"","machineType":0,"userPass":""},"Money":0,"Permission":0,"StartTime":""}]
     * Status : OK
     * StatusCode : 0
     */

    private String Msg;
    private String Status;
    private int StatusCode;
    /**
     * Null until set, so callers must handle a missing list as well as an empty one.
     */
    private List<PermissionDetailBean> PermissionDetail;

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

    public List<PermissionDetailBean> getPermissionDetail() {
        return PermissionDetail;
    }

    public void setPermissionDetail(List<PermissionDetailBean> PermissionDetail) {
        this.PermissionDetail = PermissionDetail;
    }

    /**
     * One element of PermissionDetail. StartTime and EndTime are kept as raw strings, empty in the
     * sample, and are not parsed here.
     */
    public static class PermissionDetailBean {
        /**
         * EndTime :
         * Machine : {"adminPass":"","id":0,"macAddress":"","machineMoney":0,"machineName":"","machineType":0,"userPass":""}
         * Money : 0
         * Permission : 0
         * StartTime :
         */

        private String EndTime;
        /**
         * Null until set; check it before reading any machine field.
         */
        private MachineBean Machine;
        /**
         * Money and Permission are primitive ints, so an absent value reads as 0.
         */
        private int Money;
        private int Permission;
        private String StartTime;

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public MachineBean getMachine() {
            return Machine;
        }

        public void setMachine(MachineBean Machine) {
            this.Machine = Machine;
        }

        public int getMoney() {
            return Money;
        }

        public void setMoney(int Money) {
            this.Money = Money;
        }

        public int getPermission() {
            return Permission;
        }

        public void setPermission(int Permission) {
            this.Permission = Permission;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        /**
         * Machine record nested in a permission entry. Its field names are lower camel case,
         * unlike its parents' capitalised ones.
         */
        public static class MachineBean {
            /**
             * adminPass :
             * id : 0
             * macAddress :
             * machineMoney : 0
             * machineName :
             * machineType : 0
             * userPass :
             */

            private String adminPass;
            /**
             * A primitive int, so a missing id reads as 0 and cannot be told apart from a real 0.
             */
            private int id;
            private String macAddress;
            private int machineMoney;
            private String machineName;
            private int machineType;
            private String userPass;

            public String getAdminPass() {
                return adminPass;
            }

            public void setAdminPass(String adminPass) {
                this.adminPass = adminPass;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public int getMachineMoney() {
                return machineMoney;
            }

            public void setMachineMoney(int machineMoney) {
                this.machineMoney = machineMoney;
            }

            public String getMachineName() {
                return machineName;
            }

            public void setMachineName(String machineName) {
                this.machineName = machineName;
            }

            public int getMachineType() {
                return machineType;
            }

            public void setMachineType(int machineType) {
                this.machineType = machineType;
            }

            public String getUserPass() {
                return userPass;
            }

            public void setUserPass(String userPass) {
                this.userPass = userPass;
            }
        }
    }
}
