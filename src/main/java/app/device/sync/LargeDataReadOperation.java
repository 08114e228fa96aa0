/*
 * Reads a large block of raw bytes from the device after a request packet and checks it against a
 * length the device reports at the end. runProtocol subscribes first and then sends the request:
 * it waits up to 15 s for a header packet, sizes the chunk list from the header, turns on raw mode
 * and forwards raw chunks to ChunkObserver. ChunkObserver appends chunks until a start marker is
 * followed directly by an end marker, then compares lengths, sends a result packet and either
 * emits the list or fails. The ready and chunks fields are shared between the header callback and
 * the observer, and raw mode is switched off again on any termination or disposal.
 */
package app.device.sync;

import com.pritezo.fitcloud.sdk.exception.FcSyncTerminateException;

import app.device.command.SportRealTimeController;
import app.protocol.tasks.BaseEmitterTask;
import app.protocol.tasks.SemaphoreObserver;

import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.sync.ReleaseSemaphore;
import app.util.ByteUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 发送请求后读取原始数据分包，结束时用总长度校验。
 */
public final class LargeDataReadOperation extends BaseEmitterTask<List<byte[]>> {

    private final int command;
    @NotNull
    private final SportRealTimeController.OnSyncSizeListener listener;

    public LargeDataReadOperation(@NotNull SportRealTimeController.OnSyncSizeListener listener) {
        // The value is fixed at 7; it is both the payload byte of the request packet and the code
        // carried by FcSyncTerminateException.
        this.command = 7;
        this.listener = listener;
    }

    @Override
    public void runProtocol(@NotNull ObservableEmitter<List<byte[]>> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue protocolQueue) {
        // The observer is built and subscribed before the request goes out, so the reply is
        // already being watched for when it arrives.
        final SemaphoreObserver<byte[], List<byte[]>> observer = new ChunkObserver(
                emitter, releaseSemaphore, protocolQueue
        );
        protocolQueue.observePackets()
                .filter(HeaderPacketFilter.INSTANCE)
                .timeout(15, TimeUnit.SECONDS)
                .firstOrError()
                .flatMapObservable(new Function<Packet, ObservableSource<byte[]>>() {
                    @NotNull
                    @Override
                    public ObservableSource<byte[]> apply(@NotNull Packet packet) {
                        // Opens the gate in handleChunk; raw chunks are rejected until this header
                        // packet has been seen.
                        ready = true;
                        byte[] bytes = packet.getData();
                        int total;
                        // A null header payload or one shorter than 4 bytes falls back to a total
                        // of 512 bytes.
                        if (!(bytes != null && bytes.length >= 4)) {
                            total = 512;
                        } else {
                            total = ByteUtils.toInt(bytes, 0, 4, true);
                        }
                        // Chunks are assumed to hold 20 bytes: a total of 1000 gives 50, 1001
                        // gives ceil(50.05) = 51, and a negative total is clamped to 0, giving 0.
                        final int expectedChunks = (int) Math.ceil(Math.max(total, 0) / 20f);
                        // Only the starting capacity is capped at 128, so a large declared total
                        // does not preallocate a huge list; the list still grows past 128 as
                        // needed.
                        chunks = new ArrayList<>(Math.min(expectedChunks, 128));
                        protocolQueue.setRawMode(true);
                        // The timeout restarts with each raw chunk, so the transfer fails if the
                        // device pauses for more than 5 s between chunks.
                        return protocolQueue.observeRawData().timeout(5, TimeUnit.SECONDS);
                    }
                })
                .doOnTerminate(() -> protocolQueue.setRawMode(false))
                .doOnDispose(() -> protocolQueue.setRawMode(false))
                .subscribe(observer);
        try {
            Packet packet = new Packet((byte) 5, (byte) 1, new byte[]{(byte) command});
            protocolQueue.send(packet, releaseSemaphore);
        } catch (Exception ex) {
            // A send failure goes through the observer's error path instead of being thrown out of
            // runProtocol.
            observer.onError(ex);
        }
    }

    /**
     * Written by the header callback in runProtocol and read by ChunkObserver; chunks stays null
     * until the header packet arrives.
     */
    private boolean ready;
    private ArrayList<byte[]> chunks;

    /**
     * 接收原始数据分包，直到起始标记包之后出现结束标记包。
     */
    private final class ChunkObserver extends SemaphoreObserver<byte[], List<byte[]>> {

        @NotNull
        private final ReleaseSemaphore releaseSemaphore;
        @NotNull
        private final ProtocolQueue protocolQueue;
        @Nullable
        private byte[] pendingChunk;

        public ChunkObserver(@NotNull ObservableEmitter<List<byte[]>> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue protocolQueue) {
            super(emitter, releaseSemaphore);
            this.releaseSemaphore = releaseSemaphore;
            this.protocolQueue = protocolQueue;
        }

        void handleChunk(byte[] chunk) throws Exception {
            // A chunk that arrives before the header has been processed ends the operation with an
            // error.
            if (!ready) {
                onError(new FcSyncTerminateException(command));
                return;
            }
            final byte[] pendingChunk = this.pendingChunk;
            // The end marker only counts when it comes directly after a held start marker;
            // anywhere else a chunk of the same shape is kept as data.
            if (pendingChunk != null && isEndMarker(chunk)) {
                // 起始标记包之后收到结束标记包：校验总长度并回复设备
                final int len = (pendingChunk[6] << 8 | pendingChunk[7] & 0xff) & 0xffff;
                final int checksum = ByteUtils.toInt(chunk, 5, 4, true);
                // The sum leaves out both markers, because the held start marker was never
                // appended and the end marker is never appended; chunks of 20, 20 and 7 bytes give
                // 47.
                final int realLen = chunks.stream().mapToInt(value -> value.length).sum();
                final boolean isSuccess = checksum == realLen;
                protocolQueue.setRawMode(false);
                // Signals the end of the raw transfer with the start marker's length; any error
                // from it is swallowed and the result is not waited for.
                protocolQueue.finishRawTransfer(false, len).onErrorComplete().subscribe();
                // The result payload is 0x00 when the lengths match and 0x01 when they do not.
                Packet resultPacket = new Packet((byte) 5, (byte) 32, isSuccess ? new byte[]{0x00} : new byte[]{0x01});
                protocolQueue.send(resultPacket, releaseSemaphore);
                if (isSuccess) {
                    getEmitter().onNext(chunks);
                    onComplete();
                } else {
                    onError(new FcSyncTerminateException(command));
                }
            } else {
                // A held start marker not followed by the end marker is added as ordinary data and
                // reported to the listener.
                if (pendingChunk != null) {
                    chunks.add(pendingChunk);
                    listener.onSyncSizeAdded(pendingChunk.length);
                    this.pendingChunk = null;
                }
                if (isStartMarker(chunk)) {
                    this.pendingChunk = chunk;
                } else {
                    chunks.add(chunk);
                    listener.onSyncSizeAdded(chunk.length);
                }
            }
        }

        /**
         * 8 字节，以 AB 00 00 09 开头
         */
        private boolean isStartMarker(byte[] chunk) {
            return chunk.length == 8 &&
                    chunk[0] == (byte) 0xAB && chunk[1] == 0x00 &&
                    chunk[2] == 0x00 && chunk[3] == 0x09;
        }

        /**
         * 9 字节，以 05 00 08 00 04 开头
         */
        private boolean isEndMarker(byte[] chunk) {
            return chunk.length == 9 &&
                    chunk[0] == (byte) 0x05 &&
                    chunk[1] == 0x00 && chunk[2] == 0x08 &&
                    chunk[3] == 0x00 && chunk[4] == 0x04;
        }

        @Override
        public void onNext(@NotNull byte[] v) {
            try {
                handleChunk(v);
            } catch (Exception ex) {
                // Fatal errors such as VirtualMachineError are rethrown; all other exceptions end
                // the operation through onError.
                Exceptions.throwIfFatal(ex);
                onError(ex);
            }
        }
    }
}
