package app.net.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Common reply envelope: code 0 means success, msg is the server's message and data the raw
 * payload, which subclasses decode through parseStringByData.
 */
public class BaseResponse implements Serializable {
    public int code;
    public String msg;
    public Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    /**
     * Turns the payload back into JSON text: a string payload is returned as it is, null stays
     * null.
     */
    public String parseStringByData(Object data) {
        if (data == null || data instanceof String) {
            return (String) data;
        }
        return new Gson().toJson(data);
    }

    /** The payload parsed as type; null when it is missing or malformed (the error is printed). */
    protected <T> T parseData(Type type) {
        try {
            return new Gson().fromJson(parseStringByData(data), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
