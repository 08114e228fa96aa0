package app.fit.core.watch.wristband.bean;

/**
 * The user's place in one game's global ranking, kept for the watch: rank 0 means outside the top
 * 100; trend as computed by the game leaderboard.
 */
public class GameRank {
    private int gameType;
    private int rank;
    private int trend;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }
}
