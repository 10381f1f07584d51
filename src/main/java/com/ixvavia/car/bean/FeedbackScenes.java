/*
 * Holds one feedback scene as an id and a display name, read-only once filled.
 */
package com.ixvavia.car.bean;

/**
 * 反馈场景（/system_setting/getFeedbackScenes 返回的 "Scenes" 列表中的一项）
 */
public class FeedbackScenes {

    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
