/*
 * Turns the start reply into the sensor data stream. A missing or empty payload becomes a format
 * error, and a first byte other than 1 becomes a start-failure error. Otherwise the queue is put
 * into streaming mode and its data stream is returned.
 */
package app.device.sync;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;
import com.pritezo.fitcloud.sdk.exception.FcGSensorStartFailedException;

import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class StartResultMapper<T, R> implements Function {
    public final ProtocolQueue protocolQueue;

    public StartResultMapper(ProtocolQueue protocolQueue) {
        this.protocolQueue = protocolQueue;
    }

    @Override  // io.reactivex.rxjava3.functions.Function
    public Object apply(Object object) {
        return this.toSourceObservable(((Packet)object));
    }

    @NotNull
    public final ObservableSource<? extends byte[]> toSourceObservable(@NotNull Packet packet) {
        Intrinsics.checkNotNullParameter(packet, "it");
        byte[] data = packet.getData();
        if(data != null && data.length != 0) {
            // the first byte is 1 when the sensor has started
            if(data[0] != 1) {
                throw new FcGSensorStartFailedException();
            }
            this.protocolQueue.setDataStreaming(true);
            return this.protocolQueue.dataObservable().take(0x7FFFFFFFFFFFFFFFL, TimeUnit.SECONDS);
        }
        throw new FcFormatException(packet);
    }
}
