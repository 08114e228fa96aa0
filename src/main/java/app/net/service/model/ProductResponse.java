/*
 * Holds one ProductInfo in data, and because it does not extend BaseResponse it has no code or
 * msg.
 */
package app.net.service.model;

import java.io.Serializable;

public class ProductResponse implements Serializable {
    public ProductInfo data;

    public ProductInfo getData() {
        return data;
    }

    public void setData(ProductInfo data) {
        this.data = data;
    }
}
