package app.fit.core.event.home;

/** Posted when the home card list must be rebuilt, e.g. after the ad card was closed. */
public class HomeRefreshEvent {
}
