package app.fit.net.api.rank.bean;

import java.io.Serializable;

/** An entry of a step or game ranking: the user, the ranked value and the likes received. */
public class RankUser implements Serializable {
    public int userId;
    public String account;
    public String lastName;
    public String headUrl;
    public float value;
    public int likes;

    public int getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getLastName() {
        return lastName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public float getValue() {
        return value;
    }

    public int getLikes() {
        return likes;
    }
}
