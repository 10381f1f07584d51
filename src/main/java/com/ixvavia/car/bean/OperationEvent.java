/*
 * Carries a control result code and a message as one event that cannot be changed after
 * construction; only the code has a getter.
 */
package com.ixvavia.car.bean;

/**
 * 控车结果事件（EventBus），eventCode 为设备或推送返回的结果码，例如 "00" 成功、"8a"
 */
public class OperationEvent {

    private String eventCode;
    private String message;

    public OperationEvent(String eventCode, String message) {
        this.eventCode = eventCode;
        this.message = message;
    }

    public String getEventCode() {
        return eventCode;
    }
}
