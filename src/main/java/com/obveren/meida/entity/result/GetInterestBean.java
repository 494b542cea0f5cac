/*
 * Holds one page of results as plain mutable data: a PageBean with four int values and a list of
 * ListBean entries, each of which may carry an AnswerBean that in turn carries a UserBean. Values
 * enter only through setters and leave only through getters, and no method computes, validates or
 * converts anything. Every value except the four page ints is a String, so callers must parse any
 * numeric-looking field themselves. Nothing here checks that the page values agree with the size
 * of the list.
 */
package com.obveren.meida.entity.result;

import com.obveren.meida.entity.ImageBean;

import java.util.List;

/**
 * The class has only the implicit default constructor, so a fresh instance returns null from both
 * getPage() and getList() until the setters run.
 */
public class GetInterestBean {
    private PageBean page;
    private List<ListBean> list;

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * setList keeps the caller's List reference rather than a copy, so later additions or removals
     * on that list show up through getList().
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * Returns null, not an empty list, when setList was never called, so check for null before
     * iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * PageBean stores four ints that default to 0 when never set, so a value of 0 cannot tell an
     * unset field from a real zero.
     */
    public static class PageBean {
        private int total;
        /**
         * No code here derives total_page from total and rn or checks that they agree; each value
         * is stored exactly as passed in.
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

        /**
         * pn and rn are plain int slots with no range check, so negative or zero values are kept
         * as given.
         */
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
     * ListBean is one entry of the list; its scalar fields are all Strings, including those named
     * like counts, times and flags, and none is parsed or checked on the way in.
     */
    public static class ListBean {
        private String id;
        private String price;
        private String user_id;
        private String is_anonymous;
        private String create_time;
        private String update_time;
        /**
         * num_of_fav, num_of_pay and num_of_unlike are Strings, so summing or comparing them needs
         * Integer.parseInt or similar, which throws NumberFormatException on null or non-digit
         * text.
         */
        private String num_of_fav;
        private String num_of_pay;
        private String num_of_unlike;
        private String status;
        /**
         * rank is a String, so sorting entries by it with compareTo orders by characters rather
         * than by number: "10" sorts before "9".
         */
        private String rank;
        private String rank_seed;
        private String content;
        private String to_user_id;
        /**
         * tags is kept as one String; nothing here splits it into separate values.
         */
        private String tags;
        private AnswerBean answer;
        /**
         * images has a getter but no setter in this class, so an instance built only through
         * setters returns null from getImages().
         */
        private List<ImageBean> images;

        public void setId(String id) {
            this.id = id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setIs_anonymous(String is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setNum_of_fav(String num_of_fav) {
            this.num_of_fav = num_of_fav;
        }

        public void setNum_of_pay(String num_of_pay) {
            this.num_of_pay = num_of_pay;
        }

        public void setNum_of_unlike(String num_of_unlike) {
            this.num_of_unlike = num_of_unlike;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setRank_seed(String rank_seed) {
            this.rank_seed = rank_seed;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTo_user_id(String to_user_id) {
            this.to_user_id = to_user_id;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        /**
         * setAnswer stores the given reference, so one AnswerBean shared by several entries shows
         * an edit made through any of them in all of them.
         */
        public void setAnswer(AnswerBean answer) {
            this.answer = answer;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getIs_anonymous() {
            return is_anonymous;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getNum_of_fav() {
            return num_of_fav;
        }

        public String getNum_of_pay() {
            return num_of_pay;
        }

        public String getNum_of_unlike() {
            return num_of_unlike;
        }

        public String getStatus() {
            return status;
        }

        public String getRank() {
            return rank;
        }

        public String getRank_seed() {
            return rank_seed;
        }

        public String getContent() {
            return content;
        }

        public String getTo_user_id() {
            return to_user_id;
        }

        public String getTags() {
            return tags;
        }

        /**
         * Returns null when no answer was set, so a chain such as getAnswer().getUser().getName()
         * needs a null check at each step.
         */
        public AnswerBean getAnswer() {
            return answer;
        }

        public List<ImageBean> getImages() {
            return images;
        }

        /**
         * AnswerBean is nested inside ListBean, so outside code names it
         * GetInterestBean.ListBean.AnswerBean; its id, user_id, status and content are separate
         * from the enclosing entry's fields of the same names.
         */
        public static class AnswerBean {
            private String id;
            /**
             * qst_id is stored as given; nothing here checks it against any ListBean id.
             */
            private String qst_id;
            private String user_id;
            private String create_time;
            private String update_time;
            private String status;
            /**
             * type and status are free-form Strings with no set of allowed values enforced here.
             */
            private String type;
            private String content;
            /**
             * This nested UserBean is its own type, separate from the top-level
             * com.obveren.meida.entity.result.UserBean with the same fields. An instance of one
             * cannot be assigned to the other.
             */
            private UserBean user;

            public void setId(String id) {
                this.id = id;
            }

            public void setQst_id(String qst_id) {
                this.qst_id = qst_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public String getId() {
                return id;
            }

            public String getQst_id() {
                return qst_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * Here avatar is a single String, unlike the three-part avatar objects used in
             * UpLoadImageBean and UserAvatarBean.
             */
            public static class UserBean {
                private String id;
                /**
                 * tel, create_ip and the other contact fields are stored as given, with no format
                 * check on the way in.
                 */
                private String tel;
                private String name;
                private String realname;
                private String gender;
                private String avatar;
                private String create_ip;
                private String status;
                private String create_time;
                private String source;
                private String is_bind_weixin;
                private String is_verified;
                private String role;
                /**
                 * num_of_qst, num_of_ans and num_of_flw are Strings, so a null or empty value has
                 * to be handled before parsing, because Integer.parseInt throws on both.
                 */
                private String num_of_qst;
                private String num_of_ans;
                private String num_of_flw;
                private String short_desc;
                private String brief;
                /**
                 * income is a String as well, so any sum or currency arithmetic must parse it
                 * first; no decimal format is fixed here.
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
        }
    }
}
