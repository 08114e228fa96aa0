package app.net.space;

/**
 * A game's ranking change for the watch: game id, current rank and the trend (up, same or down).
 */
public final class GameTrend {
    private final int id;
    private final int rank;
    private final int trend;

    public GameTrend(int id, int rank, int trend) {
        this.id = id;
        this.rank = rank;
        this.trend = trend;
    }

    public int getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public int getTrend() {
        return trend;
    }
}
