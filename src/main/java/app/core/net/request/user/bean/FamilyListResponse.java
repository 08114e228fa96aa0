package app.core.net.request.user.bean;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of user/familyList.
 */
public class FamilyListResponse extends BaseResponse {

    /** Parsed on every call; an empty list when the payload is missing or malformed. */
    public List<FamilyMember> getData2() {
        List<FamilyMember> list = parseData(new TypeToken<List<FamilyMember>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
