package com.obveren.meida.entity.result;

/**
 * 购买金币的结果: the WeChat pay request and its order.
 */
public class WeiXinPay {

    private WeixinBean weixin;
    private OrderBean order;

    public WeixinBean getWeixin() {
        return weixin;
    }

    public void setWeixin(WeixinBean weixin) {
        this.weixin = weixin;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /** The same seven pay keys as the question payment's. */
    public static class WeixinBean extends QuestionMoneyBean.WeixinBean {
    }

    public static class OrderBean extends QuestionMoneyBean.OrderBean {
    }
}
