/*
 * Reads data sent as ordinary packets and checks it against a total length the device reports.
 * runProtocol sends a request carrying the command byte, then filters the replies with a 15 s gap
 * timeout and stops after the total-length packet. SizedPacketObserver waits for the start packet,
 * appends data payloads and, on the total, compares it with the bytes collected, sends a result
 * packet and either emits the list or fails.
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
import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 按包读取数据，使用设备回报的总长度来确认。
 */
public final class SizedDataReadOperation extends BaseEmitterTask<List<byte[]>> {

    private final int command;
    @NotNull
    private final SportRealTimeController.OnSyncSizeListener listener;
    @NotNull
    private final ArrayList<byte[]> chunks;

    public SizedDataReadOperation(int command, @NotNull SportRealTimeController.OnSyncSizeListener listener) {
        this.command = command;
        this.listener = listener;
        // Only the starting capacity is 128; the list grows beyond it as data packets arrive.
        this.chunks = new ArrayList<>(128);
    }

    @Override
    public void runProtocol(@NotNull ObservableEmitter<List<byte[]>> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue protocolQueue) {
        // 接收三种类型的包：
        // 7：开始
        // 48：数据
        // 8：总长度
        final SemaphoreObserver<Packet, List<byte[]>> observer = new SizedPacketObserver(
                emitter, releaseSemaphore, protocolQueue
        );
        protocolQueue.observePackets()
                .filter(ReplyTypeFilter.INSTANCE)
                .timeout(15, TimeUnit.SECONDS)
                .takeUntil(ChecksumPacketFilter.INSTANCE)
                .subscribe(observer);
        try {
            Packet packet = new Packet((byte) 5, (byte) 1, new byte[]{(byte) command});
            protocolQueue.send(packet, releaseSemaphore);
        } catch (Exception ex) {
            observer.onError(ex);
        }
    }

    /**
     * Set by the start packet (key 7); data or total packets that arrive before it fail the
     * operation.
     */
    private boolean ready;

    private final class SizedPacketObserver extends SemaphoreObserver<Packet, List<byte[]>> {

        @NotNull
        private final ReleaseSemaphore releaseSemaphore;
        @NotNull
        private final ProtocolQueue protocolQueue;

        public SizedPacketObserver(@NotNull ObservableEmitter<List<byte[]>> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue protocolQueue) {
            super(emitter, releaseSemaphore);
            this.releaseSemaphore = releaseSemaphore;
            this.protocolQueue = protocolQueue;
        }

        void handlePacket(Packet packet) throws Exception {
            if (packet.getKey() == 7) {
                ready = true;
                return;
            }
            if (!ready) {
                onError(new FcSyncTerminateException(command));
                return;
            }
            if (packet.getKey() == 48) {
                final byte[] datas = packet.getData();
                // Data packets with a null payload are skipped and add nothing to the counted
                // length.
                if (datas != null) {
                    chunks.add(datas);
                    listener.onSyncSizeAdded(datas.length);
                }
            } else if (packet.getKey() == 8) {
                final byte[] datas = packet.getData();
                // The total is read only from a payload of exactly 4 bytes; any other payload
                // counts as 0, which still matches when no data bytes were collected.
                final int checkSum = datas != null && datas.length == 4 ? ByteUtils.toInt(datas, true) : 0;
                // Example: payloads of 20, 20 and 5 bytes sum to 45, so the transfer succeeds only
                // if the device reported 45.
                final int length = chunks.stream().mapToInt(value -> value.length).sum();
                final boolean isSuccess = checkSum == length;
                Packet resultPacket = new Packet((byte) 5, (byte) 32, isSuccess ? new byte[]{0x00} : new byte[]{0x01});
                protocolQueue.send(resultPacket, releaseSemaphore);
                if (isSuccess) {
                    getEmitter().onNext(chunks);
                    onComplete();
                } else {
                    onError(new FcSyncTerminateException(command));
                }
            }
        }

        @Override
        public void onNext(@NotNull Packet packet) {
            try {
                handlePacket(packet);
            } catch (Exception ex) {
                // Fatal errors are rethrown; all other exceptions end the operation through
                // onError.
                Exceptions.throwIfFatal(ex);
                onError(ex);
            }
        }
    }
}
