package app.net.service.model;

import app.net.model.BaseResponse;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of watchface/getItem2.
 */
public class DialResponse extends BaseResponse implements Serializable {
    /**
     * null on a parse failure or missing data.
     */
    public DialData getData2() {
        try {
            return new Gson().fromJson(parseStringByData(data), DialData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
