package app.connector;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import s.a.a;

public final class StartLogger<T> implements Consumer<Disposable> {
    public static final StartLogger INSTANCE = new StartLogger<>();

    @Override
    public void accept(Disposable t) {
        this.logStart(t);
    }

    /**
     * The Disposable is ignored. Passes the Fc#Connector tag to s, then logs the applyUserInfo
     * start.
     */
    public final void logStart(@NotNull Disposable it) {
        a.a_2 logger = a.a_4;
        logger.s("Fc#Connector");
        logger.g("applyUserInfo start");
    }
}
