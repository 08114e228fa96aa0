package app.net.pay.model;

import java.io.Serializable;

/**
 * Record of a store purchase (pay/add): the item bought, the kind of purchase, the server user
 * id, the store product id (paySn) and the store order id (orderSn).
 */
public class AddPayRequest implements Serializable {
    public int itemId;
    public int type;
    public int userId;
    public String paySn;
    public String orderSn;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
