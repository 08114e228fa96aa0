package app.net.service.model;

import app.net.model.BaseResponse;

import java.io.Serializable;

/**
 * Reply of watchface/addHistory: code, msg and the new history entry, whose id is the server
 * history id of the pushed face.
 */
public class HistoryAddResponse extends BaseResponse implements Serializable {

    /** null on a parse failure or missing data. */
    public Data getData2() {
        return parseData(Data.class);
    }

    public static class Data implements Serializable {
        public int id;

        public int getId() {
            return id;
        }
    }
}
