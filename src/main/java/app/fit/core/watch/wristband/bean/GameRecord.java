package app.fit.core.watch.wristband.bean;

/**
 * A best score of a watch game: game type, play time, score, level and when it was played.
 */
public class GameRecord {
    private int type;
    private int duration;
    private int score;
    private int level;
    private long timestamp;

    public GameRecord(int type, int duration, int score, int level, long timestamp) {
        this.type = type;
        this.duration = duration;
        this.score = score;
        this.level = level;
        this.timestamp = timestamp;
    }
}
