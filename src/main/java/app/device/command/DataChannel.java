/*
 * Gives a device data channel as a stream of raw byte arrays plus a one-time request for a list of
 * TimedQuad records.
 */
package app.device.command;

import sport.health.data.TimedQuad;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DataChannel {

    @NotNull
    Observable<byte[]> observeRawData();

    @NotNull
    Single<List<TimedQuad>> requestRecords();
}
