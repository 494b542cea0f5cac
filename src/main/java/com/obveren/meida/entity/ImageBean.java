package com.obveren.meida.entity;

import java.io.Serializable;

/**
 * 图片地址 in three sizes: s (small), m (medium), b (big). Serializable because UserBean and
 * Question put it into a Parcel.
 */
public class ImageBean implements Serializable {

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
