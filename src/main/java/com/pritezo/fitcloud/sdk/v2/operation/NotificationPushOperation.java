/*
 * Sends a notification to the device over the protocol queue and emits one integer result. A
 * header packet (command 8, key 3) with the title, message and item count is sent first and
 * answered by a key 4 status packet. If custom items exist, each one is then sent as a key 5
 * packet, plus a key 6 packet for long content, and a key 7 packet supplies the final value. Each
 * exchange sends first and only then listens, and each times out after 15 seconds.
 */
package com.pritezo.fitcloud.sdk.v2.operation;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.device.sync.UserData;
import app.protocol.tasks.BaseEmitterTask;
import app.protocol.tasks.PassThroughObserver;

import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.sync.ReleaseSemaphore;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import static java.lang.Math.min;

/**
 * Pushes a notification (title, message and up to five custom items) to the device.
 */
public final class NotificationPushOperation extends BaseEmitterTask<Integer> {

    /**
     * Source of both the header and the item packets; its cusQrds list also decides whether the
     * item exchange runs at all.
     */
    @NotNull
    public final UserData data;

    public NotificationPushOperation(@NotNull UserData data) {
        this.data = data;
    }

    @Override
    public void runProtocol(@NotNull ObservableEmitter<Integer> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue protocolQueue) {
        PassThroughObserver<Integer> observer = new PassThroughObserver<>(emitter, releaseSemaphore);
        Collection<?> coll = data.cusQrds;
        // With no items, the header status is the result. Otherwise the item exchange is
        // subscribed only after the header exchange completes, so a nonzero header status errors
        // out before any item packet is sent. onErrorReturn then emits that status code as a
        // normal value.
        final boolean isDataEmpty = coll == null || coll.isEmpty();
        (isDataEmpty ? awaitAck(releaseSemaphore, protocolQueue) : awaitResult(releaseSemaphore, protocolQueue).delaySubscription(awaitAck(releaseSemaphore, protocolQueue))).onErrorReturn(ErrorCodeMapper.INSTANCE).subscribe(observer);
    }

    /**
     * The inner Observable sends the header and completes, and only that completion lets
     * delaySubscription subscribe to the filtered receive stream. The first key 4 packet maps to 0
     * or a StatusException; none within 15 seconds gives a timeout error.
     */
    public final Observable<Integer> awaitAck(ReleaseSemaphore releaseSemaphore, ProtocolQueue fcProtocolQueue) {
        return fcProtocolQueue.receivePacket()
                .filter(AckPacketFilter.INSTANCE)
                .timeout(15, TimeUnit.SECONDS)
                .firstOrError()
                .toObservable()
                .map(StatusResultMapper.INSTANCE)
                .delaySubscription(Observable.create(emitter -> {
                    sendBasicInfo(fcProtocolQueue, releaseSemaphore, emitter);
                }));
    }

    /**
     * Same send-then-listen order as awaitAck, but the first key 7 packet's first byte is returned
     * as the value instead of being checked as a status.
     */
    public final Observable<Integer> awaitResult(ReleaseSemaphore releaseSemaphore, ProtocolQueue fcProtocolQueue) {
        return fcProtocolQueue.receivePacket()
                .filter(ResultPacketFilter.INSTANCE)
                .timeout(15, TimeUnit.SECONDS)
                .firstOrError()
                .toObservable()
                .map(ValueResultMapper.INSTANCE)
                .delaySubscription(Observable.create(emitter -> {
                    sendItems(fcProtocolQueue, releaseSemaphore, emitter);
                }));
    }

    private void sendBasicInfo(ProtocolQueue fcProtocolQueue, ReleaseSemaphore releaseSemaphore, ObservableEmitter<Object> emitter) throws Exception {
        byte[] title = (data.title == null || data.title.length() == 0) ? null : data.title.getBytes(StandardCharsets.UTF_8);
        byte[] msg = (data.msg == null || data.msg.length() == 0) ? null : data.msg.getBytes(StandardCharsets.UTF_8);

        // Bytes past 70 of the title and 175 of the message are dropped. For example, a 2-byte
        // title and a 200-byte message give a payload of 3 + 2 + 175 = 180 bytes.
        int titleLen = (title == null) ? 0 : min(title.length, 70);
        int msgLen = (msg == null) ? 0 : min(msg.length, 175);
        byte[] value = new byte[3 + titleLen + msgLen];
        value[0] = (byte) titleLen;
        value[1] = (byte) msgLen;
        // Capped at 5 to match the loop limit in sendItems, so 7 items are announced as 5.
        value[2] = (byte) min(data.cusQrds != null ? data.cusQrds.size() : 0, 5);//custom qrd size
        if (title != null && titleLen > 0) {
            System.arraycopy(title, 0, value, 3, titleLen);
        }
        if (msg != null && msgLen > 0) {
            System.arraycopy(msg, 0, value, 3 + titleLen, msgLen);
        }
        fcProtocolQueue.sendPacket(new Packet((byte) 8, (byte) 3, value), releaseSemaphore);
        // Completing here is what starts the subscription to the ack stream.
        emitter.onComplete();
    }

    private void sendItems(ProtocolQueue fcProtocolQueue, ReleaseSemaphore releaseSemaphore, ObservableEmitter<Object> emitter) throws Exception {
        List<UserData.CustomQrd> list = data.cusQrds;
        if (list != null && !list.isEmpty()) {
            for (int i = 0, size = min(5, list.size()); i < size; i++) {
                UserData.CustomQrd customQrd = list.get(i);
                byte[] title = (customQrd.tagTitle == null || customQrd.tagTitle.length() == 0) ? null : customQrd.tagTitle.getBytes(StandardCharsets.UTF_8);
                byte[] content = (customQrd.tagUrl == null || customQrd.tagUrl.length() == 0) ? null : customQrd.tagUrl.getBytes(StandardCharsets.UTF_8);

                // The title is capped at 60 bytes and the content at 366. The full content length
                // goes big-endian into bytes 1 and 2, so 300 becomes 0x01, 0x2C.
                byte titleLen = (byte) ((title == null) ? 0 : min(title.length, 60));
                short contentLen = (short) ((content == null) ? 0 : min(content.length, 366));
                byte[] value = new byte[4 + titleLen + min(contentLen, 190)];
                value[0] = titleLen;
                value[1] = (byte) ((contentLen >> 8) & 0xff);
                value[2] = (byte) (contentLen & 0xff);
                // At most 190 content bytes go into the first packet
                int contentLenByte0 = min(contentLen, 190);
                value[3] = (byte) contentLenByte0;
                if (title != null && titleLen > 0) {
                    System.arraycopy(title, 0, value, 4, titleLen);
                }
                if (content != null && contentLen > 0) {
                    System.arraycopy(content, 0, value, 4 + titleLen, contentLenByte0);
                }
                fcProtocolQueue.sendPacket(new Packet((byte) 8, (byte) 5, value), releaseSemaphore);
                // The rest of the content follows in a second packet
                int contentRemain = contentLen - 190;
                if (contentRemain > 0) {
                    byte[] value2 = new byte[1 + contentRemain];
                    value2[0] = (byte) contentRemain;
                    if (content != null) {
                        System.arraycopy(content, 190, value2, 1, contentRemain);
                    }
                    fcProtocolQueue.sendPacket(new Packet((byte) 8, (byte) 6, value2), releaseSemaphore);
                }
            }
        }
        emitter.onComplete();
    }

    private static final class AckPacketFilter<T> implements Predicate<Packet> {

        static final AckPacketFilter INSTANCE = new AckPacketFilter<>();

        @Override
        public boolean test(@NotNull Packet packet) {
            // Matches the device's reply to the key 3 header packet.
            return packet.getCommand() == 8 && packet.getKey() == 4;
        }
    }

    private static final class ResultPacketFilter<T> implements Predicate<Packet> {

        static final ResultPacketFilter INSTANCE = new ResultPacketFilter<>();

        @Override
        public boolean test(@NotNull Packet packet) {
            // Matches the final result packet awaited after all item packets are sent.
            return packet.getCommand() == 8 && packet.getKey() == 7;
        }
    }

    private static final class StatusResultMapper<T, R> implements Function<Packet, Integer> {

        static final StatusResultMapper INSTANCE = new StatusResultMapper();

        @NotNull
        @Override
        public Integer apply(@NotNull Packet packet) {
            byte[] value = packet.getData();
            if (value == null || value.length == 0) throw new FcFormatException(packet);
            // An empty payload is a format error. A zero first byte means success and yields 0;
            // any other value is thrown as a StatusException so the item exchange never starts.
            int code = value[0] & 0xff;
            if (code != 0) {
                throw new StatusException(code);
            }
            return 0;
        }
    }

    private static final class ValueResultMapper<T, R> implements Function<Packet, Integer> {

        static final ValueResultMapper INSTANCE = new ValueResultMapper();

        @NotNull
        @Override
        public Integer apply(@NotNull Packet packet) {
            byte[] value = packet.getData();
            if (value == null || value.length == 0) throw new FcFormatException(packet);
            // Read unsigned, so a first byte of 0xFF yields 255.
            return value[0] & 0xff;
        }
    }

    private static final class ErrorCodeMapper<T, R> implements Function<Throwable, Integer> {

        static final ErrorCodeMapper INSTANCE = new ErrorCodeMapper();

        @NotNull
        @Override
        public Integer apply(@NotNull Throwable throwable) throws Throwable {
            // Only StatusException is turned back into a value. Other Exceptions propagate
            // unchanged, and non-Exception throwables are wrapped in an Exception.
            if (throwable instanceof StatusException) {
                return ((StatusException) throwable).getCode();
            } else if (throwable instanceof Exception) {
                throw throwable;
            } else {
                throw new Exception(throwable);
            }
        }
    }

    /**
     * Carries a nonzero device status out of the mapping step so that onErrorReturn can emit the
     * code as the result.
     */
    public static final class StatusException extends RuntimeException {
        public final int code;

        public StatusException(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
