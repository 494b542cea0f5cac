/*
 * Holds a question's details and can be passed between Activities or processes as a Parcelable.
 * writeToParcel writes question, answer and commentsNum in that order, and the Parcel constructor
 * reads them back in the same order, which the two must keep in step. comments is skipped, so a
 * copy rebuilt from a parcel has comments null.
 */
package com.obveren.meida.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.obveren.meida.entity.AnswerBean;
import com.obveren.meida.entity.Question;

import java.util.List;

/**
 * 问题详情: the question, its answer (null when unanswered), its first comments and the comment
 * count. The parcel carries the question, the answer and the count; the comments are not part of
 * it, as the comment screens load their own.
 */
public class ResQuesDetailsBean implements Parcelable {

    private Question question;
    private AnswerBean answer;
    private List<CommentsBean> comments;
    private String commentsNum;

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public String getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name, so a null question or answer is written too and
        // reads back as null.
        dest.writeParcelable(this.question, flags);
        dest.writeParcelable(this.answer, flags);
        dest.writeString(this.commentsNum);
    }

    public ResQuesDetailsBean() {
    }

    protected ResQuesDetailsBean(Parcel in) {
        // The class loaders let readParcelable find Question and AnswerBean, which must themselves
        // be Parcelable.
        this.question = in.readParcelable(Question.class.getClassLoader());
        this.answer = in.readParcelable(AnswerBean.class.getClassLoader());
        this.commentsNum = in.readString();
    }

    /**
     * CREATOR is the field Android looks up to rebuild instances, so it must stay public static
     * final.
     */
    public static final Creator<ResQuesDetailsBean> CREATOR = new Creator<ResQuesDetailsBean>() {
        @Override
        public ResQuesDetailsBean createFromParcel(Parcel source) {
            return new ResQuesDetailsBean(source);
        }

        @Override
        public ResQuesDetailsBean[] newArray(int size) {
            return new ResQuesDetailsBean[size];
        }
    };
}
