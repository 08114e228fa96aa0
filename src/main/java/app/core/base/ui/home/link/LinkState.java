package app.core.base.ui.home.link;

import app.data.db.DataManager;
import app.data.model.UserInfo;

/**
 * Third-party links (type 1 Google, 2 Facebook) of the main user, taken when created.
 */
public class LinkState {
    public String userId;
    public boolean tourist;
    public boolean googleLinked;
    public boolean facebookLinked;

    public LinkState() {
        UserInfo user = DataManager.getInstance().getMainUser();
        if (user != null) {
            userId = user.getUserId();
        }
        tourist = user == null || user.getAccount() == null || user.getAccount().contains("tourist:");
    }

    public String getUserId() {
        return userId;
    }

    public void setLinked(int type, boolean linked) {
        if (type == 1) {
            googleLinked = linked;
        } else if (type == 2) {
            facebookLinked = linked;
        }
    }

    /** Guests (and no user) cannot link accounts; they get the change-email row instead. */
    public boolean shouldHideLink() {
        return tourist;
    }
}
