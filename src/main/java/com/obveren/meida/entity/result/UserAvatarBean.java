/*
 * Wraps one user record under a single user field, where both the record type and its avatar type
 * are nested in this class. The nested UserBean has the same nineteen fields as the top-level
 * UserBean, and the same shape as UpLoadImageBean with avatar as a three-String AvatarBean, yet
 * all of these are distinct types that cannot be assigned to one another. Values pass in through
 * setters and out through getters unchanged, with no checks in between.
 */
package com.obveren.meida.entity.result;

/**
 * A fresh instance returns null from getUser(), so getUser().getAvatar() then throws
 * NullPointerException; check each level.
 */
public class UserAvatarBean {
    private UserBean user;

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Outside this file the type must be named UserAvatarBean.UserBean; importing it together with
     * the top-level com.obveren.meida.entity.result.UserBean under the simple name UserBean
     * clashes, so one of the two must be written fully qualified.
     */
    public static class UserBean {
        private String id;
        private String tel;
        private String name;
        private String realname;
        private String gender;
        /**
         * avatar holds this class's own nested AvatarBean, not UpLoadImageBean.AvatarBean, even
         * though both have s, m and b.
         */
        private AvatarBean avatar;
        private String create_ip;
        private String status;
        private String create_time;
        private String source;
        private String is_bind_weixin;
        /**
         * is_verified and is_bind_weixin are kept as text; compare them with equals on the exact
         * expected String, since "1" and "true" are different values here.
         */
        private String is_verified;
        private String role;
        /**
         * Counts arrive as Strings, so sorting users by them with compareTo puts "100" before
         * "20"; parse them first to compare by number.
         */
        private String num_of_qst;
        private String num_of_ans;
        private String num_of_flw;
        private String short_desc;
        private String brief;
        /**
         * income is stored as text with no format or sign check.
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
         * setAvatar keeps the given reference, so two users given the same AvatarBean share later
         * changes to it.
         */
        public void setAvatar(AvatarBean avatar) {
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

        public AvatarBean getAvatar() {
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

        /**
         * This AvatarBean is distinct from the one in UpLoadImageBean, so moving an avatar between
         * the two classes means copying s, m and b one by one.
         */
        public static class AvatarBean {
            private String s;
            private String m;
            private String b;

            public void setS(String s) {
                this.s = s;
            }

            public void setM(String m) {
                this.m = m;
            }

            public void setB(String b) {
                this.b = b;
            }

            public String getS() {
                return s;
            }

            public String getM() {
                return m;
            }

            /**
             * Each getter returns null for a part that was never set; an empty String and null
             * stay distinct.
             */
            public String getB() {
                return b;
            }
        }
    }
}
