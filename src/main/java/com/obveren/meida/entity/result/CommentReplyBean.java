/*
 * Model of one reply under a comment. It holds the reply's own ids, text and counters, plus its
 * author and the addressed user as nested beans. com_id ties the reply to its comment and qst_id
 * to the question.
 */
package com.obveren.meida.entity.result;

/**
 * 评论的回复
 */
public class CommentReplyBean {

    private String id;
    private String com_id;
    private String content;
    private String qst_id;
    private String user_id;
    private String create_time;
    /**
     * The status, support count and support flag are Strings, not ints. A caller has to parse
     * num_of_support before doing arithmetic and has to compare is_support as text. Missing values
     * are null, not 0.
     */
    private String status;
    private String num_of_support;
    private String is_support;
    private String to_user_id;
    /**
     * Author of the reply; CommentUserBean and CommentToUserBean have the same fields but are
     * separate types that cannot be assigned to each other.
     */
    private CommentUserBean user;
    private CommentToUserBean to_user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQst_id() {
        return qst_id;
    }

    public void setQst_id(String qst_id) {
        this.qst_id = qst_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNum_of_support() {
        return num_of_support;
    }

    public void setNum_of_support(String num_of_support) {
        this.num_of_support = num_of_support;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public CommentUserBean getUser() {
        return user;
    }

    public void setUser(CommentUserBean user) {
        this.user = user;
    }

    public CommentToUserBean getTo_user() {
        return to_user;
    }

    public void setTo_user(CommentToUserBean to_user) {
        this.to_user = to_user;
    }
}
