/*
 * Turns the alarm list reply's data into Alarm objects with Gson and builds a fresh list on each
 * call. Any exception is printed, and a null or failed parse yields an empty list, never null.
 */
package app.net.service.model;

import app.net.model.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmListResponse extends BaseResponse implements Serializable {

    public List<Alarm> getData2() {
        List<Alarm> list = null;
        try {
            list = new Gson().fromJson(parseStringByData(data), new TypeToken<List<Alarm>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list == null ? new ArrayList<>() : list;
    }
}
