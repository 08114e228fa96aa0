package app.device.command;

import app.connector.BaseConnector;
import app.device.sync.GSensorStartObservable;
import app.device.sync.RecordSyncLoader;
import sport.health.data.TimedQuad;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Diagnostic reads: the raw G-sensor stream and the watch's raw sleep records.
 */
public final class SyncRepository implements DataChannel {
    private final BaseConnector connector;

    public SyncRepository(@NotNull BaseConnector connector, @NotNull ConfigFeature configFeature,
                          @NotNull SportRealTimeController sportController) {
        this.connector = connector;
    }

    /** Runs until disposed; the watch streams while it is subscribed. */
    @NotNull
    @Override
    public Observable<byte[]> observeRawData() {
        return connector.operation(new GSensorStartObservable());
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public Single<List<TimedQuad>> requestRecords() {
        return connector.operation(new RecordSyncLoader()).singleOrError().map(records -> (List<TimedQuad>) records);
    }
}
