package com.app.net.api.rank.bean;

/**
 * One side of a finished PK match (AddPointResponse): the player's web user id, name, avatar and
 * score.
 */
public class PkPlayer {
    public String userId;
    public String name;
    public String headUrl;
    public float data;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public float getData() {
        return data;
    }
}
