/*
 * Serializable value holder for one ranking record, with a plain getter and setter for each field
 * and no other logic, so it can be passed where Java serialization is used.
 */
package app.rank.model;

import java.io.Serializable;

public class RankRecord implements Serializable {
    public int sort;
    public String userId;
    public int gameType;
    public int areaType;
    public long time;
    public int trend;

    public int getAreaType() {
        return areaType;
    }

    public int getGameType() {
        return gameType;
    }

    public int getSort() {
        return sort;
    }

    public long getTime() {
        return time;
    }

    public int getTrend() {
        return trend;
    }

    public String getUserId() {
        return userId;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
