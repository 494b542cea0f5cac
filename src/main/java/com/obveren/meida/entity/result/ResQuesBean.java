/*
 * Carries a list of questions, each a QuesResultBean with its text, images, status, payment and
 * favourite counts, and the shared AnswerBean. Counts and status are strings, and no field is
 * checked or converted here.
 */
package com.obveren.meida.entity.result;

import com.obveren.meida.entity.AnswerBean;
import com.obveren.meida.entity.ImageBean;

import java.util.List;

/**
 * 问题列表
 */
public class ResQuesBean {

    private List<QuesResultBean> list;

    public List<QuesResultBean> getList() {
        return list;
    }

    public void setList(List<QuesResultBean> list) {
        this.list = list;
    }

    /**
     * One question row; unlike ResAskBean, it holds no id of its own.
     */
    public static class QuesResultBean {
        private String content;
        private List<ImageBean> images;
        private String status;
        /**
         * num_of_pay and num_of_fav are counts held as text; parse them before comparing, since as
         * strings "10" sorts before "9".
         */
        private String num_of_pay;
        private String num_of_fav;
        /**
         * Stays null until set, for instance when the question carries no answer.
         */
        private AnswerBean answer;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ImageBean> getImages() {
            return images;
        }

        public void setImages(List<ImageBean> images) {
            this.images = images;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNum_of_pay() {
            return num_of_pay;
        }

        public void setNum_of_pay(String num_of_pay) {
            this.num_of_pay = num_of_pay;
        }

        public String getNum_of_fav() {
            return num_of_fav;
        }

        public void setNum_of_fav(String num_of_fav) {
            this.num_of_fav = num_of_fav;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        public void setAnswer(AnswerBean answer) {
            this.answer = answer;
        }
    }
}
