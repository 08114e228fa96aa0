/*
 * Parses the reply's data as a JSON array of FirmwareInfo with Gson on each call. Only
 * JsonSyntaxException is caught and turned into an empty list; other exceptions propagate. A null
 * Gson result is returned as is.
 */
package app.net.service.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.net.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FirmwareResponse extends BaseResponse implements Serializable {
    public List<FirmwareInfo> getData2() {
        try {
            Gson gson = new Gson();
            return gson.fromJson(parseStringByData(data), new TypeToken<List<FirmwareInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
