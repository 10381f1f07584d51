/*
 * One traffic-violation record from the violation query reply. Every field arrives as a string,
 * even the points, the fine and the handled flag, so any numeric use needs parsing.
 */
package com.ixvavia.car.bean;

/**
 * 违章记录（/api/queryViolation 返回的 "Result" 中 "lists" 列表的一项）
 */
public class ViolationDetail {

    /**
     * date : 违章时间
     * area : 违章地点
     * act : 违章行为
     * fen : 扣分
     * money : 罚款
     * handled : 0 未处理 1 已处理
     * wzcity : 违章城市
     */

    private String date;
    private String area;
    private String act;
    private String fen;
    private String money;
    /**
     * Compare it with the strings "0" and "1", not with numbers.
     */
    private String handled;
    private String wzcity;

    public String getDate() {
        return date;
    }

    public String getArea() {
        return area;
    }

    public String getAct() {
        return act;
    }

    public String getFen() {
        return fen;
    }

    public String getMoney() {
        return money;
    }

    public String getHandled() {
        return handled;
    }

    public String getWzcity() {
        return wzcity;
    }
}
