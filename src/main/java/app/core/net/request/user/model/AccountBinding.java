package app.core.net.request.user.model;

import java.io.Serializable;

/** A third-party sign-in linked to the account; type 1 and 2 name the two providers. */
public class AccountBinding implements Serializable {
    public int type;

    public int getType() {
        return type;
    }
}
