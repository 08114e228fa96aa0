package app.device.command;

import app.connector.BaseConnector;
import app.device.model.message.FcEvent;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Phone-side controls on command 4: notifications, music, camera, find phone / find watch and
 * the reply to a hang-up SMS request. Messages the watch sends on command 4 come back through
 * observeMessages.
 */
public final class SessionService implements PhoneControl {
    private final BaseConnector connector;

    public SessionService(@NotNull BaseConnector connector, @NotNull ConfigFeature configFeature) {
        this.connector = connector;
    }

    private Completable send(int key, @Nullable byte[] data) {
        return ConnectorOperations.noResponseOperation((byte) 4, (byte) key, data, connector);
    }

    private static byte[] utf8(@Nullable String text, int limit) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        return bytes.length > limit ? Arrays.copyOf(bytes, limit) : bytes;
    }

    /** [type][name length][name, at most 32 bytes][content, at most 250 bytes]. */
    @NotNull
    @Override
    public Completable sendNotification(int type, @Nullable String name, @Nullable String content) {
        byte[] nameBytes = utf8(name, 32);
        byte[] contentBytes = utf8(content, 250);
        byte[] data = new byte[2 + nameBytes.length + contentBytes.length];
        data[0] = (byte) type;
        data[1] = (byte) nameBytes.length;
        System.arraycopy(nameBytes, 0, data, 2, nameBytes.length);
        System.arraycopy(contentBytes, 0, data, 2 + nameBytes.length, contentBytes.length);
        return send(1, data);
    }

    @NotNull
    @Override
    public Completable stopFindPhone() {
        return send(2, null);
    }

    /** Makes the watch ring or vibrate so it can be found. */
    @NotNull
    @Override
    public Completable findDevice() {
        return send(3, null);
    }

    /** [state][position, 4 bytes][speed x 100, 2 bytes]. */
    @NotNull
    @Override
    public Completable setMusicState(int state, long position, float speed) {
        int speed100 = Math.round(speed * 100);
        return send(4, new byte[]{(byte) state, (byte) (position >> 24), (byte) (position >> 16), (byte) (position >> 8),
                (byte) position, (byte) (speed100 >> 8), (byte) speed100});
    }

    /** [title length][title][artist length][artist][play time, 4 bytes]; texts at most 64 bytes. */
    @NotNull
    @Override
    public Completable setMusicInfo(@NotNull String title, @NotNull String artist, long playTime) {
        byte[] titleBytes = utf8(title, 64);
        byte[] artistBytes = utf8(artist, 64);
        byte[] data = new byte[6 + titleBytes.length + artistBytes.length];
        int offset = 0;
        data[offset++] = (byte) titleBytes.length;
        System.arraycopy(titleBytes, 0, data, offset, titleBytes.length);
        offset += titleBytes.length;
        data[offset++] = (byte) artistBytes.length;
        System.arraycopy(artistBytes, 0, data, offset, artistBytes.length);
        offset += artistBytes.length;
        for (int shift = 24; shift >= 0; shift -= 8) {
            data[offset++] = (byte) (playTime >> shift);
        }
        return send(5, data);
    }

    @NotNull
    @Override
    public Completable replayHangUpSms(boolean replySms) {
        return send(6, new byte[]{(byte) (replySms ? 1 : 0)});
    }

    @NotNull
    @Override
    public Completable setCameraStatus(boolean on) {
        return send(7, new byte[]{(byte) (on ? 1 : 0)});
    }

    @NotNull
    @Override
    public Observable<FcEvent> observeMessages() {
        return MessageMapperKt.toMessageInfos(connector);
    }
}
