package app.core.net.request.user.bean;

import app.core.net.request.user.model.UserData;

/**
 * A family member from user/familyList: a user (gender "1" for male, birth in epoch milliseconds,
 * height and weight as strings) with their relation to the main user.
 */
public class FamilyMember extends UserData {
    public String relation;

    public String getRelation() {
        return relation;
    }
}
