package app.net.service.model;

import app.net.model.BaseResponse;

import java.io.Serializable;

/**
 * Reply of watchface/getMain4: the store front page.
 */
public class MainWatchfaceResponse extends BaseResponse implements Serializable {
    /**
     * null on a parse failure or missing data.
     */
    public ClassifyConfig getData2() {
        return parseData(ClassifyConfig.class);
    }
}
