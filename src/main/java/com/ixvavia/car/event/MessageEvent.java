/*
 * An immutable event in which flag selects the kind and message holds optional text; note that the
 * constructor takes message before flag.
 */
package com.ixvavia.car.event;

/**
 * 通用的EventBus消息：flag 区分消息种类（如 "car_change"、"warnpush"），message 为附带的内容（可为空）
 */
public class MessageEvent {

    private String message;
    private String flag;

    public MessageEvent(String message, String flag) {
        this.message = message;
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public String getFlag() {
        return flag;
    }
}
