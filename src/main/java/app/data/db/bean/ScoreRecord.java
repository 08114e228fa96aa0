package app.data.db.bean;

/** A user's best game score of one date and game type, as read from ht_game_score for upload. */
public class ScoreRecord {
    private String date;
    private int score;
    private String webId;
    private int type;
    private long gameId;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public void setWebId(String webId) { this.webId = webId; }
    public void setType(int type) { this.type = type; }
    public void setGameId(long gameId) { this.gameId = gameId; }
}
