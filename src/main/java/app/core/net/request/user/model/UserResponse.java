package app.core.net.request.user.model;

import app.net.model.BaseResponse;

/**
 * Reply of the user calls (login, register, get, family add); getData2() decodes the payload.
 */
public class UserResponse extends BaseResponse {

    /** Parsed on every call; null when the payload is missing or malformed. */
    public UserData getData2() {
        return parseData(UserData.class);
    }
}
