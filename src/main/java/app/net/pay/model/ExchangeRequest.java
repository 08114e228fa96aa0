package app.net.pay.model;

import java.io.Serializable;

/**
 * A watch face taken with points (pay/exchange), and an entry of the user's pay list: the item
 * (face style id), its category, the kind of purchase and the server user id.
 */
public class ExchangeRequest implements Serializable {
    public int itemId;
    public int classifyId;
    public int type;
    public int userId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
