/*
 * Holds one answer as read from a reply and carries it through a Parcel. writeToParcel writes the
 * nine plain fields and then the nested user in a fixed order. The Parcel constructor reads them
 * back in exactly that order. CREATOR is what the framework calls to rebuild an instance from a
 * Parcel.
 */
package com.obveren.meida.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回答: content holds the audio address and duration its length in seconds. Parcelable because it
 * travels inside ResQuesDetailsBean.
 */
public class AnswerBean implements Parcelable {

    private String id;
    private String user_id;
    private String qst_id;
    private String create_time;
    private String update_time;
    private String content;
    private int duration;
    private int status;
    private int type;
    /**
     * Written with writeParcelable, so UserBean has to be Parcelable; a null user is written as a
     * null marker and read back as null.
     */
    private UserBean user;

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

    public String getQst_id() {
        return qst_id;
    }

    public void setQst_id(String qst_id) {
        this.qst_id = qst_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout of the Parcel. A field added or moved here must
        // be added or moved at the same place in AnswerBean(Parcel); otherwise every later value
        // is read into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.qst_id);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeString(this.content);
        dest.writeInt(this.duration);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument
     * constructor.
     */
    public AnswerBean() {
    }

    /**
     * Reads in the same order as writeToParcel. It is protected, so outside code goes through
     * CREATOR.
     */
    protected AnswerBean(Parcel in) {
        this.id = in.readString();
        this.user_id = in.readString();
        this.qst_id = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.content = in.readString();
        this.duration = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        // UserBean's class loader is passed so the nested Parcelable's class can be found while
        // unmarshalling.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
    }

    public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
        @Override
        public AnswerBean createFromParcel(Parcel source) {
            return new AnswerBean(source);
        }

        @Override
        public AnswerBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new AnswerBean[size];
        }
    };
}
