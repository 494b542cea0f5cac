/*
 * Request body for replying to a comment. _t is the token and content the reply text. All four
 * fields are Strings and stay null until set, so a reply needs both id and user_id filled.
 */
package com.obveren.meida.entity.params;

/**
 * 回复评论: id is the comment, user_id the user replied to
 */
public class ReplyAnswerParams {

    private String _t;
    private String content;
    private String id;
    private String user_id;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
