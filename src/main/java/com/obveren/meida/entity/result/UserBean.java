/*
 * Holds one user record as nineteen mutable String fields, each set and read through its own
 * setter and getter with no checks, defaults or conversion. Unlike UpLoadImageBean and the user
 * type nested in UserAvatarBean, avatar here is a single String rather than an object of three
 * Strings. The same-named nested types in GetInterestBean and UserAvatarBean are separate classes,
 * so none of them can be assigned to this one.
 */
package com.obveren.meida.entity.result;

/**
 * equals and hashCode are not overridden, so two instances with identical field values compare
 * unequal and act as distinct keys in a HashSet or HashMap.
 */
public class UserBean {

    private String id;
    private String tel;
    private String name;
    private String realname;
    private String gender;
    /**
     * avatar is a plain String; moving data in from UpLoadImageBean means turning its AvatarBean
     * into one String, for example by picking one of s, m or b.
     */
    private String avatar;
    private String create_ip;
    private String status;
    private String create_time;
    private String source;
    private String is_bind_weixin;
    /**
     * is_bind_weixin and is_verified are text rather than booleans, so their meaning depends on
     * the exact String stored; nothing here restricts the allowed values.
     */
    private String is_verified;
    private String role;
    /**
     * num_of_qst, num_of_ans and num_of_flw must be parsed before any arithmetic:
     * Integer.parseInt("3") gives 3, while an unset field is null and makes parseInt throw
     * NumberFormatException.
     */
    private String num_of_qst;
    private String num_of_ans;
    private String num_of_flw;
    private String short_desc;
    private String brief;
    /**
     * income is kept as text, so adding two incomes with + joins the Strings, giving "1020" for
     * "10" and "20", rather than summing them.
     */
    private String income;

    public void setId(String id) {
        this.id = id;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * setAvatar stores the value exactly as given, so an empty String and null are both kept and
     * stay distinct.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIs_bind_weixin(String is_bind_weixin) {
        this.is_bind_weixin = is_bind_weixin;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setNum_of_qst(String num_of_qst) {
        this.num_of_qst = num_of_qst;
    }

    public void setNum_of_ans(String num_of_ans) {
        this.num_of_ans = num_of_ans;
    }

    public void setNum_of_flw(String num_of_flw) {
        this.num_of_flw = num_of_flw;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getId() {
        return id;
    }

    public String getTel() {
        return tel;
    }

    public String getName() {
        return name;
    }

    public String getRealname() {
        return realname;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSource() {
        return source;
    }

    public String getIs_bind_weixin() {
        return is_bind_weixin;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public String getRole() {
        return role;
    }

    public String getNum_of_qst() {
        return num_of_qst;
    }

    public String getNum_of_ans() {
        return num_of_ans;
    }

    public String getNum_of_flw() {
        return num_of_flw;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public String getBrief() {
        return brief;
    }

    public String getIncome() {
        return income;
    }
}
