/*
 * Reply wrapper that decodes its payload as an untyped map instead of a fixed model.
 */
package app.net.color;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.net.model.BaseResponse;

import java.io.Serializable;
import java.util.Map;

public class MapDataResponse extends BaseResponse implements Serializable {
    public Map getData2() {
        Map data = null;

        try {
            // With Map.class, Gson builds nested maps and lists and turns every JSON number into a
            // Double, so 5 comes back as 5.0.
            data = new Gson().fromJson(this.parseStringByData(this.data), Map.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return data;
    }
    /**
     * getData2 never writes this field; it changes only through the setter or by direct
     * assignment.
     */
    public Map dataParse;

    public Map getDataParse() {
        return dataParse;
    }

    public void setDataParse(Map dataParse) {
        this.dataParse = dataParse;
    }
}
