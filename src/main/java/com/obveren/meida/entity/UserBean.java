/*
 * Holds one user's profile, counters and avatar, and lets Android pass it between components as a
 * Parcelable. UserDao.getUserInfo fills it from a JSON map, and Question carries one as its asking
 * user through writeParcelable. writeToParcel and the Parcel constructor handle the same fields in
 * the same order, with avatar sent as a Serializable and the rest as strings and ints. Changing
 * either side alone shifts every later field in the parcel.
 */
package com.obveren.meida.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：用户bean
 */

public class UserBean implements Parcelable {

    /**
     * UserDao.getUserInfo gives id, tel, create_ip and create_time no empty-string default, so
     * they are null when the JSON omits them.
     */
    private String id;
    private String tel;
    private String name;
    private String realname;
    private String gender;
    /**
     * avatar holds up to three image variants. It is parceled with writeSerializable, so ImageBean
     * must be a Serializable type.
     */
    private ImageBean avatar;
    private String create_ip;
    /**
     * These int fields are filled by getUserInfo from a JSON number or a numeric string, and "-"
     * or an absent key gives 0.
     */
    private int status;
    private String create_time;
    private int source;
    private int is_bind_weixin;
    private int is_verified;
    private int role;
    private int num_of_qst;
    private int num_of_ans;
    private int num_of_flw;
    private String short_desc;
    private String brief;
    private int income;
    /**
     * avatarPath and isFollow are not set by UserDao.getUserInfo, so they stay null and 0 unless a
     * setter is called.
     */
    private String avatarPath;
    private int isFollow;
    /**
     * num_of_verified is kept as text while the other num_of_ counters are ints; getUserInfo gives
     * it an empty string when it is missing.
     */
    private String num_of_verified;
    /**
     * getUserInfo fills totalIncome separately from income and with a stricter type rule.
     */
    private int totalIncome;
    private int num_support;

    public int getNum_support() {
        return num_support;
    }

    public void setNum_support(int num_support) {
        this.num_support = num_support;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public ImageBean getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageBean avatar) {
        this.avatar = avatar;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getIs_bind_weixin() {
        return is_bind_weixin;
    }

    public void setIs_bind_weixin(int is_bind_weixin) {
        this.is_bind_weixin = is_bind_weixin;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getNum_of_qst() {
        return num_of_qst;
    }

    public void setNum_of_qst(int num_of_qst) {
        this.num_of_qst = num_of_qst;
    }

    public int getNum_of_ans() {
        return num_of_ans;
    }

    public void setNum_of_ans(int num_of_ans) {
        this.num_of_ans = num_of_ans;
    }

    public int getNum_of_flw() {
        return num_of_flw;
    }

    public void setNum_of_flw(int num_of_flw) {
        this.num_of_flw = num_of_flw;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }


    public String getNum_of_verified() {
        return num_of_verified;
    }

    public void setNum_of_verified(String num_of_verified) {
        this.num_of_verified = num_of_verified;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence below is the parcel layout. The Parcel constructor must read it back with
     * the same types in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.tel);
        dest.writeString(this.name);
        dest.writeString(this.realname);
        dest.writeString(this.gender);
        // writeSerializable stores the ImageBean with Java serialization; a null avatar is written
        // so that readSerializable gives null back.
        dest.writeSerializable(this.avatar);
        dest.writeString(this.create_ip);
        dest.writeInt(this.status);
        dest.writeString(this.create_time);
        dest.writeInt(this.source);
        dest.writeInt(this.is_bind_weixin);
        dest.writeInt(this.is_verified);
        dest.writeInt(this.role);
        dest.writeInt(this.num_of_qst);
        dest.writeInt(this.num_of_ans);
        dest.writeInt(this.num_of_flw);
        dest.writeString(this.short_desc);
        dest.writeString(this.brief);
        dest.writeInt(this.income);
        dest.writeString(this.avatarPath);
        dest.writeInt(this.isFollow);
        dest.writeString(this.num_of_verified);
        dest.writeInt(this.totalIncome);
    }

    /**
     * Leaves every field at its Java default; UserDao.getUserInfo starts from this and sets fields
     * one by one.
     */
    public UserBean() {
    }

    /**
     * Reads the sequence writeToParcel wrote. Changing one side without the other shifts every
     * later read onto the wrong bytes.
     */
    protected UserBean(Parcel in) {
        this.id = in.readString();
        this.tel = in.readString();
        this.name = in.readString();
        this.realname = in.readString();
        this.gender = in.readString();
        // The cast holds because writeToParcel puts only an ImageBean or null in this slot.
        this.avatar = (ImageBean) in.readSerializable();
        this.create_ip = in.readString();
        this.status = in.readInt();
        this.create_time = in.readString();
        this.source = in.readInt();
        this.is_bind_weixin = in.readInt();
        this.is_verified = in.readInt();
        this.role = in.readInt();
        this.num_of_qst = in.readInt();
        this.num_of_ans = in.readInt();
        this.num_of_flw = in.readInt();
        this.short_desc = in.readString();
        this.brief = in.readString();
        this.income = in.readInt();
        this.avatarPath = in.readString();
        this.isFollow = in.readInt();
        this.num_of_verified = in.readString();
        this.totalIncome = in.readInt();
    }

    /**
     * Android finds this public static field by name; Question reaches it through readParcelable
     * with UserBean's class loader.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new UserBean[size];
        }
    };
}
