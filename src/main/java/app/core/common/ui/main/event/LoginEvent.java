package app.core.common.ui.main.event;

/**
 * EventBus event posted after a sign-in succeeds, so screens refresh their data for the new user.
 */
public class LoginEvent {
}
