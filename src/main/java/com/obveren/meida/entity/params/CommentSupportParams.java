/*
 * Request that sets the support state of one comment: id names the comment and _t the token.
 */
package com.obveren.meida.entity.params;

/**
 * 评论点赞: support is 1 to support, 0 to cancel
 */
public class CommentSupportParams {

    private String _t;
    private String id;
    /**
     * An int, so an unset support is 0, which is the cancel value.
     */
    private int support;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }
}
