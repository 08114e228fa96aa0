/*
 * Shared stateless Action that logs "applyUserInfo success" at info level under the "Fc#Connector"
 * tag.
 */
package app.connector;

import io.reactivex.rxjava3.functions.Action;

import timber.log.Timber;

public final class SuccessAction implements Action {
    public static final SuccessAction INSTANCE = new SuccessAction();

    @Override
    public final void run() {
        Timber.tag("Fc#Connector");
        Timber.i("applyUserInfo success");
    }
}
