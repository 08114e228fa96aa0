/*
 * Reply wrapper whose getData2 decodes the payload into a LayoutConfig tree.
 */
package app.net.color;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.net.model.BaseResponse;

import java.io.Serializable;

public class LayoutResponse extends BaseResponse implements Serializable {
    public LayoutConfig getData2() {
        LayoutConfig data = null;

        try {
            // Runs the inherited data through parseStringByData and then a new Gson on every call,
            // so the result is never cached.
            data = new Gson().fromJson(this.parseStringByData(this.data), LayoutConfig.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is printed and swallowed, and the caller gets null, so callers must
            // check for it.
            e.printStackTrace();
        }

        return data;
    }
}
