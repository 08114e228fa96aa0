package app.connector;

import io.reactivex.rxjava3.functions.Action;

import s.a.a;

/**
 * Logs applyUserInfo cancellation under the Fc#Connector tag.
 */
public final class CancelAction implements Action {
    public static final CancelAction INSTANCE = new CancelAction();

    @Override
    public final void run() {
        a.a_2 logger = a.a_4;
        logger.s("Fc#Connector");
        logger.g("applyUserInfo cancel");
    }
}
