package com.obveren.meida.entity.params;

/**
 * 支付结果通知: id is the order id, status 9 reports a cancelled or failed payment
 */
public class NotifyPayParams {

    private String _t;
    private String id;
    private int status;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
