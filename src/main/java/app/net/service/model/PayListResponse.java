/*
 * Parses the reply's data as a JSON array of ExchangeRequest with Gson on each call. Any exception
 * is printed and gives an empty list, while a null Gson result is returned as is.
 */
package app.net.service.model;

import app.net.model.BaseResponse;
import app.net.pay.model.ExchangeRequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayListResponse extends BaseResponse implements Serializable {
    public List<ExchangeRequest> getData2() {
        try {
            Gson gson = new Gson();
            return gson.fromJson(parseStringByData(data), new TypeToken<List<ExchangeRequest>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
