package app.core.net.request.user.model;

import app.net.model.BaseResponse;

import com.google.gson.Gson;

/**
 * Reply of the user calls (login, register, get, family add); getData2() decodes the payload.
 */
public class UserResponse extends BaseResponse {

    /** Parsed on every call; null when the payload is missing or malformed. */
    public UserData getData2() {
        try {
            return new Gson().fromJson(parseStringByData(data), UserData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
