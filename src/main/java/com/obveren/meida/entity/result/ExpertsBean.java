/*
 * Models one page of expert profiles: a PageBean of four int counters and a List of ListBean
 * profiles, each with an AvatarBean of three strings and a List<String> of tags. The shape follows
 * FollowsBean, but ListBean here adds is_follow, coin_num, num_of_verified and tags. Every class
 * has only the implicit public no-argument constructor and plain accessors, so a response is
 * assembled by creating empty objects and calling setters, and getters return the stored
 * references.
 */
package com.obveren.meida.entity.result;

import java.util.List;

public class ExpertsBean {
    /**
     * page : {"total":"1","total_page":1,"pn":"1","rn":"1"}
     */

    private PageBean page;
    /**
     * Held by reference: getList returns the exact List given to setList, so adding or removing
     * profiles through it changes this bean, and it is null if setList was never called.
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
     * Static nested, so page counters can be built without an ExpertsBean; all four are ints and
     * default to 0 when their setters are not called, so an unset total reads the same as a total
     * of 0.
     */
    public static class PageBean {
        /**
         * total : 1
         * total_page : 1
         * pn : 1
         * rn : 1
         */

        private int total;
        /**
         * These counters have plain int setters with no range check, so negative values are stored
         * as given.
         */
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
     * Static nested profile record; every scalar field, counters included, is a String, so callers
     * parse values such as num_of_ans before arithmetic or ordering.
     */
    public static class ListBean {
        /**
         * id : 48822428
         * realname : 1
         * gender : 0
         * status : 1
         * create_time : 1510305475
         * source : 3
         * is_bind_weixin : 1
         * is_verified : 1
         * role : 0
         * num_of_qst : 0
         * num_of_ans : 0
         * num_of_flw : 0
         * short_desc : 这位大师太懒了，什么都没写
         * brief : 这位大师太懒了，什么都没写
         * income : 0
         * coin_num : 0
         * num_of_verified : 20
         * tags : ["美容师","java软件工程师","摄影师"]
         */

        private String is_follow;

        /**
         * id is a String, so comparing two profiles by id needs equals rather than ==.
         */
        private String id;
        private String tel;
        private String name;
        private String realname;
        private String gender;
        /**
         * Nested AvatarBean that stays null until setAvatar runs, so getAvatar().getS() needs a
         * null check first.
         */
        private AvatarBean avatar;
        private String create_ip;
        private String status;
        private String create_time;
        private String source;
        private String is_bind_weixin;
        private String is_verified;
        private String role;
        /**
         * Counts held as Strings compare by characters: "10".compareTo("9") is negative, so
         * sorting profiles by num_of_qst, num_of_ans or num_of_flw without Integer.parseInt puts
         * 10 before 9.
         */
        private String num_of_qst;
        private String num_of_ans;
        private String num_of_flw;
        private String short_desc;
        private String brief;
        private String income;
        private String coin_num;
        private String num_of_verified;
        /**
         * The only collection field in a profile; getTags returns this same List instance, and it
         * is null, not empty, when setTags was never called.
         */
        private List<String> tags;

        /**
         * is_follow, coin_num, num_of_verified and tags exist only on this profile class, not on
         * FollowsBean.ListBean, so code shared between the two cannot rely on them.
         */
        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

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

        public void setCoin_num(String coin_num) {
            this.coin_num = coin_num;
        }

        public void setNum_of_verified(String num_of_verified) {
            this.num_of_verified = num_of_verified;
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

        public String getCoin_num() {
            return coin_num;
        }

        public String getNum_of_verified() {
            return num_of_verified;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        /**
         * Static nested inside ListBean, so it is ExpertsBean.ListBean.AvatarBean and a different
         * type from FollowsBean.ListBean.AvatarBean even though both hold the same three strings;
         * one cannot be assigned to the other.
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
