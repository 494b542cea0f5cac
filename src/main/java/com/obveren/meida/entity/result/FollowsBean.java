/*
 * Models one page of followed-user profiles: a PageBean of four int counters and a List of
 * ListBean records, each holding String fields and a nested AvatarBean of three strings. Objects
 * are built with Java's implicit no-argument constructors and filled through setters, and getters
 * return stored references directly. The layout mirrors ExpertsBean, yet every nested class here
 * is its own type, so values from one cannot be assigned into the other without copying field by
 * field.
 */
package com.obveren.meida.entity.result;

import java.util.List;

public class FollowsBean {
    /**
     * page : {"total":1,"total_page":1,"pn":1,"rn":1}
     */

    private PageBean page;
    /**
     * Null until setList runs and returned by reference afterwards, so callers must check for null
     * and any change to the returned List alters this bean.
     */
    private List<ListBean> list;

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nested page counters; all ints, each 0 until set, and the setters store any value
     * unchecked, negatives included.
     */
    public static class PageBean {
        /**
         * total : 1
         * total_page : 1
         * pn : 1
         * rn : 1
         */

        private int total;
        private int total_page;
        private int pn;
        private int rn;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public void setPn(int pn) {
            this.pn = pn;
        }

        public void setRn(int rn) {
            this.rn = rn;
        }

        public int getTotal() {
            return total;
        }

        public int getTotal_page() {
            return total_page;
        }

        public int getPn() {
            return pn;
        }

        public int getRn() {
            return rn;
        }
    }

    /**
     * Static nested record; all scalar fields are Strings, counts included, and only avatar is a
     * nested object.
     */
    public static class ListBean {
        /**
         * id : 46406572
         * gender : 1
         * status : 1
         * create_time : 1482827559
         * source : 3
         * is_bind_weixin : 3
         * is_verified : 1
         * role : 1
         * num_of_qst : 0
         * num_of_ans : 0
         * num_of_flw : 0
         * short_desc :
         * brief :
         * income : 0
         */

        private String id;
        /**
         * tel and the other string fields have unchecked setters, so null or empty values are
         * stored exactly as given.
         */
        private String tel;
        private String name;
        private String realname;
        private String gender;
        private AvatarBean avatar;
        private String create_ip;
        private String status;
        private String create_time;
        private String source;
        private String is_bind_weixin;
        private String is_verified;
        private String role;
        /**
         * Counts kept as Strings: "10" sorts ahead of "9", so parse with Integer.parseInt before
         * sorting or summing, and that call throws NumberFormatException on an empty or null
         * value.
         */
        private String num_of_qst;
        private String num_of_ans;
        private String num_of_flw;
        private String short_desc;
        private String brief;
        /**
         * income is the last field; this ListBean has no coin_num, num_of_verified, tags or
         * is_follow, which ExpertsBean.ListBean adds.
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

        /**
         * Getters return the stored String, so two records are compared by id with equals, not ==.
         */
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

        /**
         * Paired with getAvatar above; avatar stays null until this runs, so getAvatar().getM() on
         * a fresh record throws NullPointerException.
         */
        public void setAvatar(AvatarBean avatar) {
            this.avatar = avatar;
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
         * Same three strings as the AvatarBean in ExpertsBean but a distinct type, so an avatar
         * object cannot move between the two beans without copying each value.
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

            public String getB() {
                return b;
            }
        }
    }
}
