/*
 * Shared stateless Action that logs "applyUserInfo cancel" at info level under the "Fc#Connector"
 * tag.
 */
package app.connector;

import io.reactivex.rxjava3.functions.Action;

import timber.log.Timber;

public final class CancelAction implements Action {
    public static final CancelAction INSTANCE = new CancelAction();

    @Override
    public final void run() {
        Timber.tag("Fc#Connector");
        Timber.i("applyUserInfo cancel");
    }
}
