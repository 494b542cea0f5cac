/*
 * Same s, m, b shape as ImageBean but not Serializable, so a comment avatar cannot be put into a
 * Parcel the way ImageBean is.
 */
package com.obveren.meida.entity.result;

/**
 * 评论用户头像 in three sizes
 */
public class CommentAvatarBean {

    private String s;
    private String m;
    private String b;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }
}
