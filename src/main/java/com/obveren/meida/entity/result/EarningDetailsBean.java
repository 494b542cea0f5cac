/*
 * Carries one page of earnings: cur_income, a list of ListBean lines that each pair an income with
 * its remark, and a PageBean with the paging counts. Every income is a string in fen, so a shown
 * amount is parsed and divided by 100; for example, "1250" is 12.50 yuan.
 */
package com.obveren.meida.entity.result;

import java.util.List;

/**
 * 收益明细: income values are in fen
 */
public class EarningDetailsBean {

    private String cur_income;
    private List<ListBean> list;
    private PageBean page;

    public String getCur_income() {
        return cur_income;
    }

    public void setCur_income(String cur_income) {
        this.cur_income = cur_income;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * One earnings line; income is text in fen, like cur_income.
     */
    public static class ListBean {
        private String income;
        private String remark;

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Paging counts held as ints: total items, total_page pages, and pn and rn as they stand. A
     * field that is never set reads 0.
     */
    public static class PageBean {
        private int total;
        private int total_page;
        private int pn;
        private int rn;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public int getPn() {
            return pn;
        }

        public void setPn(int pn) {
            this.pn = pn;
        }

        public int getRn() {
            return rn;
        }

        public void setRn(int rn) {
            this.rn = rn;
        }
    }
}
