/*
 * Pairs a question with its answer, plus a visible flag. The flag starts false, so every answer
 * begins collapsed until setVisible(true) is called; the setters let an entry be rewritten in
 * place.
 */
package com.ixvavia.car.bean;

/**
 * 常见问题（/system_setting/getFAQList 返回的 "FAQs" 列表中的一项）
 */
public class FAQ {

    private String Question;
    private String Answer;
    //答案是否展开（本地状态）
    private boolean visible;

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String Question) {
        this.Question = Question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
