package app.fit.main.dial2.model;

/** A game tab: game id and name. */
public class GameItem {
    private final int gameId;
    private final String title;

    public GameItem(int gameId, String title) {
        this.gameId = gameId;
        this.title = title;
    }

    public int getGameId() {
        return gameId;
    }

    public String getTitle() {
        return title;
    }
}
