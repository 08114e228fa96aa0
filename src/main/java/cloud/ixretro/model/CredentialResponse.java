/*
 * Reply wrapper whose getData2 decodes the payload into TempCredentials with a new Gson on each
 * call. A JsonSyntaxException is printed and turns into a null result.
 */
package cloud.ixretro.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.net.model.BaseResponse;

import java.io.Serializable;

public class CredentialResponse  extends BaseResponse implements Serializable {
    public TempCredentials getData2() {
        TempCredentials data = null;
        try {
            data = new Gson().fromJson(parseStringByData(this.data), TempCredentials.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return data;
    }
}
