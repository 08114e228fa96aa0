package com.garmetor.wristband2.bean;

/**
 * Ranking of one game for the watch: game type, rank and trend.
 */
public class GameRankingTrend {
    private int gameType;
    private int ranking;
    private int trend;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }
}
