package app.core.net.request.user.model;

import app.net.model.BaseResponse;

/**
 * Reply of user/exist; the payload is true when the account is already registered.
 */
public class UserExistResponse extends BaseResponse {

    /** false when the payload is missing or not a boolean. */
    public boolean isData() {
        return data instanceof Boolean ? (Boolean) data : Boolean.parseBoolean(String.valueOf(data));
    }
}
