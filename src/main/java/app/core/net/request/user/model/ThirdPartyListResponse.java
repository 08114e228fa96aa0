package app.core.net.request.user.model;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of user/thirdPartyList: the third-party sign-ins linked to the account.
 */
public class ThirdPartyListResponse extends BaseResponse {

    /** Parsed on every call; an empty list when the payload is missing or malformed. */
    public List<AccountBinding> getData2() {
        List<AccountBinding> list = parseData(new TypeToken<List<AccountBinding>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
