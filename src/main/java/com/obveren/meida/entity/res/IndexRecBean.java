/*
 * Flat row model shared by the home list and the discovery list. The question fields come first.
 * The fields prefixed with a belong to the answer and its author. Check isAnswered before using
 * the a-prefixed fields, which otherwise keep their null or 0 defaults.
 */
package com.obveren.meida.entity.res;

import com.obveren.meida.entity.ImageBean;

import java.util.List;

/**
 * One row of a question list. RQuesdDao flattens the question fields and, when answered, the
 * answer and its user into it.
 */
public class IndexRecBean {

    private String quesId;
    /**
     * Plain tag names; null if not set.
     */
    private List<String> tags;
    private int numofFav;
    private int num_of_listen;
    /**
     * Getters and setters follow the field names exactly, so each a-prefixed field gets a
     * lower-case getaX and setaX, as here with getaNumHeared.
     */
    private int aNumHeared;
    private String quesContent;
    private int anonymous;
    private int status;
    private int free;
    /**
     * Question pictures, each in three sizes; null when the row was built without them.
     */
    private List<ImageBean> images;
    private int isAnswered;
    /**
     * Holds the answer's audio address, the value AnswerBean keeps in content.
     */
    private String aAudioPath;
    private int duration;
    private int isVerified;
    private String aUserId;
    private String aUserName;
    private String aShortDesc;
    /**
     * Avatar of the answering user; it reuses ImageBean rather than CommentAvatarBean, so it can
     * go into a Parcel.
     */
    private ImageBean aAvatar;

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getNumofFav() {
        return numofFav;
    }

    public void setNumofFav(int numofFav) {
        this.numofFav = numofFav;
    }

    public int getNum_of_listen() {
        return num_of_listen;
    }

    public void setNum_of_listen(int num_of_listen) {
        this.num_of_listen = num_of_listen;
    }

    public int getaNumHeared() {
        return aNumHeared;
    }

    public void setaNumHeared(int aNumHeared) {
        this.aNumHeared = aNumHeared;
    }

    public String getQuesContent() {
        return quesContent;
    }

    public void setQuesContent(String quesContent) {
        this.quesContent = quesContent;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(int isAnswered) {
        this.isAnswered = isAnswered;
    }

    public String getaAudioPath() {
        return aAudioPath;
    }

    public void setaAudioPath(String aAudioPath) {
        this.aAudioPath = aAudioPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public String getaUserId() {
        return aUserId;
    }

    public void setaUserId(String aUserId) {
        this.aUserId = aUserId;
    }

    public String getaUserName() {
        return aUserName;
    }

    public void setaUserName(String aUserName) {
        this.aUserName = aUserName;
    }

    public String getaShortDesc() {
        return aShortDesc;
    }

    public void setaShortDesc(String aShortDesc) {
        this.aShortDesc = aShortDesc;
    }

    public ImageBean getaAvatar() {
        return aAvatar;
    }

    public void setaAvatar(ImageBean aAvatar) {
        this.aAvatar = aAvatar;
    }
}
