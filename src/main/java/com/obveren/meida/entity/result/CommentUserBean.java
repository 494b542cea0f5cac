/*
 * Model of a comment or reply author, with the avatar in CommentAvatarBean form; its fields match
 * CommentToUserBean one for one.
 */
package com.obveren.meida.entity.result;

/**
 * 评论用户: is_verified is "0" or "1"
 */
public class CommentUserBean {

    private String id;
    private String name;
    private CommentAvatarBean avatar;
    /**
     * Null when unset; comparing with "1".equals(value) treats that case as unverified without a
     * separate null check.
     */
    private String is_verified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CommentAvatarBean getAvatar() {
        return avatar;
    }

    public void setAvatar(CommentAvatarBean avatar) {
        this.avatar = avatar;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }
}
