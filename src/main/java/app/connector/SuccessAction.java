package app.connector;

import io.reactivex.rxjava3.functions.Action;

import s.a.a;

/**
 * Logs applyUserInfo success under the Fc#Connector tag.
 */
public final class SuccessAction implements Action {
    public static final SuccessAction INSTANCE = new SuccessAction();

    @Override
    public final void run() {
        a.a_2 logger = a.a_4;
        logger.s("Fc#Connector");
        logger.g("applyUserInfo success");
    }
}
