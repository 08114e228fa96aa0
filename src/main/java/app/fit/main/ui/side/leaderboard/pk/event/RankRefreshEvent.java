package app.fit.main.ui.side.leaderboard.pk.event;

/** Posted on the EventBus when the user's PK state changed; the rank screen then reloads it. */
public class RankRefreshEvent {
}
