/*
 * Holds one security question as a numeric id and its text, with getters only.
 */
package com.ixvavia.car.bean;

/**
 * 密保问题（"Questions"、"MyQuestion" 列表中的一项）
 */
public class SecurityProblemBean {

    private int Id;
    private String Question;

    public int getId() {
        return Id;
    }

    public String getQuestion() {
        return Question;
    }
}
