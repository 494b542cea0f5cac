/*
 * Holds one comment record as plain data with no logic. It carries ids tying the comment to a
 * question (qst_id) and an answer (asw_id), its text, time, status, support count and support
 * flag, its author both as user_id and as a nested CommentUserBean, and a list of CommentReplyBean
 * replies. Every value except the author and the replies is a String, so callers parse numbers and
 * flags themselves.
 */
package com.obveren.meida.entity.result;

import java.util.List;

/**
 * 评论: reply stays null when the comment has no replies
 */
public class CommentsBean {

    private String id;
    private String qst_id;
    private String asw_id;
    private String content;
    private String create_time;
    /**
     * A count held as text, so it must be parsed before any arithmetic: "4" becomes 4, then 5
     * after one more support, then "5" again if stored back.
     */
    private String num_of_support;
    private String status;
    private String user_id;
    /**
     * A flag held as text rather than a boolean; compare its string value instead of treating it
     * as true or false.
     */
    private String is_support;
    private CommentUserBean user;
    private List<CommentReplyBean> reply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQst_id() {
        return qst_id;
    }

    public void setQst_id(String qst_id) {
        this.qst_id = qst_id;
    }

    public String getAsw_id() {
        return asw_id;
    }

    public void setAsw_id(String asw_id) {
        this.asw_id = asw_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNum_of_support() {
        return num_of_support;
    }

    public void setNum_of_support(String num_of_support) {
        this.num_of_support = num_of_support;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public CommentUserBean getUser() {
        return user;
    }

    public void setUser(CommentUserBean user) {
        this.user = user;
    }

    public List<CommentReplyBean> getReply() {
        return reply;
    }

    public void setReply(List<CommentReplyBean> reply) {
        this.reply = reply;
    }
}
