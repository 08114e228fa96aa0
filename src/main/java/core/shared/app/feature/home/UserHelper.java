package core.shared.app.feature.home;

import app.data.db.DataManager;
import app.data.model.UserInfo;

/**
 * Name of the signed-in user for the side screen header.
 */
public class UserHelper {

    /** The current user's display name (stored as last name); throws if no user is stored. */
    public String getUserName() {
        UserInfo user = DataManager.getInstance().getCurrentUser();
        return user.getLastName();
    }
}
