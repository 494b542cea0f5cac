/*
 * Wraps one QuesBean under question; getQuestion returns null until setQuestion has run.
 */
package com.obveren.meida.entity.result;

import com.obveren.meida.entity.QuesBean;

public class ResAskQuesBean {
    private QuesBean question;

    public QuesBean getQuestion() {
        return question;
    }

    public void setQuestion(QuesBean question) {
        this.question = question;
    }
}
