/*
 * Holds the _t string and a single id string; both start null and are returned exactly as last
 * set.
 */
package com.obveren.meida.entity.params;

public class DeleteCommentParams {
    /**
     * :    删除评论
     */

    private String _t;
    private String id;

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
}
