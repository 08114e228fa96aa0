/*
 * Reads a record delivered in seven parts: runProtocol sends command 5, key 0x50, and listens with
 * a 15-second timeout for command 5 replies keyed 0x51 through 0x57. RecordSyncHandler accepts
 * parts only in strict ascending key order starting at 0x51 and keeps their payloads in arrival
 * order. At 0x57 it wraps all payloads in a SportDataPacket and parses them with ListParser and
 * RecordItemParser into a TimedQuad list. Any part out of sequence ends the task with
 * FcSyncTerminateException.
 */
package app.device.sync;

import com.pritezo.fitcloud.sdk.exception.FcSyncTerminateException;

import sync.parse.ListParser;
import sync.parse.item.RecordItemParser;
import sport.health.data.SportDataPacket;
import app.device.feature.DeviceInfo;
import sport.health.data.TimedQuad;
import app.protocol.sync.ReleaseSemaphore;
import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.tasks.BaseEmitterTask;
import app.protocol.tasks.SemaphoreObserver;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class RecordSyncLoader extends BaseEmitterTask {

    private static final class SyncReplyFilter<T> implements Predicate<Packet> {
        @SuppressWarnings("unchecked")
        static final SyncReplyFilter instance = new SyncReplyFilter();

        @Override
        public boolean test(@NotNull Packet packet) {
            return packet.getCommand() == 5
                    && packet.getKey() >= 0x51
                    && packet.getKey() <= 0x57;
        }
    }

    @Override
    public void runProtocol(@NotNull ObservableEmitter emitter,
                            @NotNull ReleaseSemaphore releaseSemaphore,
                            @NotNull ProtocolQueue fcProtocolQueue) {

        SemaphoreObserver<Packet, List<? extends TimedQuad>> observer =
                new RecordSyncHandler(emitter, releaseSemaphore);

        fcProtocolQueue.packets()
                .filter(SyncReplyFilter.instance)
                .timeout(15, TimeUnit.SECONDS)
                .subscribe(observer);

        try {
            fcProtocolQueue.send(new Packet((byte) 5, (byte) 0x50, null), releaseSemaphore);
        } catch (Exception ex) {
            observer.onError(ex);
        }
    }

    /**
     * This is an inner, non-static class, so each handler holds a reference to the
     * RecordSyncLoader that created it in runProtocol.
     */
    public final class RecordSyncHandler
            extends SemaphoreObserver<Packet, List<? extends TimedQuad>> {
        /**
         * This stays 0 until the first part is accepted, then holds the key of the last accepted
         * part.
         */
        public byte lastCmd;
        @NotNull
        public final ArrayList<byte[]> chunks = new ArrayList<>(7);

        public RecordSyncHandler(@NotNull ObservableEmitter<List<TimedQuad>> emitter,
                                 @NotNull ReleaseSemaphore releaseSemaphore) {
            super((ObservableEmitter<List<? extends TimedQuad>>) (ObservableEmitter) emitter, releaseSemaphore);
        }

        @Override
        public void onNext(@NotNull Packet packet) {
            try {
                parsePacket(packet);
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                onError(e);
            }
        }

        // Chunks 0x51..0x57 must arrive in sequence; 0x57 is the last one
        public final void parsePacket(Packet packet) throws Exception {
            byte cmd = packet.getKey();

            // Examples: with lastCmd 0x52, 0x53 passes (difference 1), while 0x55 (difference 3)
            // and a repeated 0x52 (difference 0) fail. The first clause is needed because 0x51 - 0
            // is 0x51, not 1.
            if ((lastCmd == 0 && cmd == 0x51) || (cmd - lastCmd == 1)) {

                byte[] bytes = packet.getData();
                // A part with no payload still advances lastCmd but adds no chunk, so the parser
                // then receives fewer than seven chunks.
                if (bytes != null) {
                    chunks.add(bytes);
                }
                lastCmd = cmd;

                if (cmd == 0x57) {
                    // A null result skips onNext, but the handler still completes.
                    List<TimedQuad> list = ListParser.parseList(new SportDataPacket(2, chunks, new DeviceInfo(null)), new RecordItemParser());
                    if (list != null) {
                        getEmitter().onNext(list);
                    }
                    onComplete();
                }
            } else {
                onError(new FcSyncTerminateException(2));
            }
        }
    }
}
