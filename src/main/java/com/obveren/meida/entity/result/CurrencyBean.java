/*
 * Models a response with a rule object and a list of purchase options: RuleBean holds a single
 * week string, and each ListBean holds id, price, coin_num, remark and iap_id strings. The list is
 * kept by reference, so getList returns the same List that was passed to setList and changes made
 * through either are seen by both. Numeric-looking values stay Strings, so any price or coin
 * arithmetic needs parsing first.
 */
package com.obveren.meida.entity.result;

import java.util.List;

public class CurrencyBean {

    /**
     * list : [{"id":"62747973","price":"100","coin_num":"1000","remark":"1000币","iap_id":"us_cmgc_j02_lz_2_1"},{"id":"48519214","price":"200","coin_num":"2000","remark":"2000币","iap_id":"us_cmgc_j02_lz_2_2"},{"id":"34902905","price":"300","coin_num":"3000","remark":"3000币","iap_id":"us_cmgc_j02_lz_2_3"},{"id":"98126330","price":"500","coin_num":"5000","remark":"5000币","iap_id":"us_cmgc_j02_lz_2_4"},{"id":"71739057","price":"1000","coin_num":"10000","remark":"10000币","iap_id":"us_cmgc_j02_lz_2_6"},{"id":"70393760","price":"6480","coin_num":"6000","remark":"5000金币+1000随机赠送金币 ","iap_id":"us_cmgc_j02_lz_2_5"},{"id":"52231889","price":"12800","coin_num":"14300","remark":"10000金币+3000随机赠送金币+1300短视频 ","iap_id":"us_cmgc_j02_lz_2_7"},{"id":"61249009","price":"39800","coin_num":"70000","remark":"30000金币+40000随机赠送金币 ","iap_id":"us_cmgc_j02_lz_2_8"}]
     */

    private RuleBean rule;
    /**
     * Null until setList runs; an unset list is not replaced by an empty one, so check for null
     * before iterating.
     */
    private List<ListBean> list;

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public RuleBean getRule() {
        return rule;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nested holder for the week string, which is null until setWeek is called.
     */
    public static class RuleBean {

        private String week;

        public void setWeek(String week) {
            this.week = week;
        }

        public String getWeek() {
            return week;
        }
    }

    public static class ListBean {
        /**
         * id : 62747973
         * price : 100
         * coin_num : 1000
         * remark : 1000币
         * iap_id : us_cmgc_j02_lz_2_1
         */

        private String id;
        /**
         * price and coin_num are Strings: "2" + "3" gives "23" and "10" sorts before "9", so parse
         * with Integer.parseInt before adding or ordering.
         */
        private String price;
        private String coin_num;
        private String remark;
        private String iap_id;

        public void setId(String id) {
            this.id = id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setCoin_num(String coin_num) {
            this.coin_num = coin_num;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setIap_id(String iap_id) {
            this.iap_id = iap_id;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getCoin_num() {
            return coin_num;
        }

        public String getRemark() {
            return remark;
        }

        public String getIap_id() {
            return iap_id;
        }
    }
}
