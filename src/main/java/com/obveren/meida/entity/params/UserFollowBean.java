/*
 * Request that follows or unfollows the user named by uid, with _t as the token.
 */
package com.obveren.meida.entity.params;

/**
 * 关注专家: follow is 1 to follow, 0 to unfollow
 */
public class UserFollowBean {

    private String _t;
    private String uid;
    /**
     * An unset follow is 0, which means unfollow.
     */
    private int follow;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
