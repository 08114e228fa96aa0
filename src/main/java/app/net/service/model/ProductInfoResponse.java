/*
 * Parses the reply's data into a single ProductInfo with Gson. Unlike the list replies, a failed
 * parse is printed and yields null, so callers must check the result.
 */
package app.net.service.model;

import app.net.model.BaseResponse;

import com.google.gson.Gson;

import java.io.Serializable;

public class ProductInfoResponse extends BaseResponse implements Serializable {

    public ProductInfo getData2() {
        ProductInfo info = null;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(parseStringByData(data), ProductInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
