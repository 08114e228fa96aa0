package app.net.service.model;

import java.io.Serializable;

/**
 * The cached store front page (pref key DIAL_SHOP_LIST3), kept as a serialized object.
 */
public class ShopListResponse implements Serializable {
    public ClassifyConfig data;

    public ClassifyConfig getData() {
        return data;
    }

    public void setData(ClassifyConfig data) {
        this.data = data;
    }
}
