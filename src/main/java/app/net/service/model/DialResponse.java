package app.net.service.model;

import app.net.model.BaseResponse;

import java.io.Serializable;

/**
 * Reply of watchface/getItem2.
 */
public class DialResponse extends BaseResponse implements Serializable {
    /**
     * null on a parse failure or missing data.
     */
    public DialData getData2() {
        return parseData(DialData.class);
    }
}
