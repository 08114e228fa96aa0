package app.device.command;

import app.api.ForegroundState;
import app.connector.BaseConnector;
import app.connector.base.ConnectorExtensions;
import app.data.packet.Packet;
import app.device.sync.LargeDataReadOperation;
import app.device.sync.SizedDataReadOperation;
import app.device.sync.TimeSyncCommand;
import app.sync.codec.PacketCodec;
import app.util.ByteUtils;
import sport.health.data.HealthDataResult;
import sport.health.data.SportDataPacket;
import sport.health.data.SportRealTimeData;
import sport.health.data.SportRealTimeStatus;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Sport sessions driven from the phone, real-time health streams and the bulk sync of stored
 * records, all on command 5. syncData reads each record type in turn (type 7 with the large
 * transfer) and emits the non-empty ones; observeSyncDataState reports the bytes received so far in
 * the running sync, and -1 when none runs.
 */
public final class SportRealTimeController implements SportRealTimeApi {
    private static final int[] SYNC_TYPES = {1, 2, 3, 4, 5, 6, 7, 10, 16, 17, 18, 19, 131, 132, 133, 134, 145, 146, 255};

    private final BaseConnector connector;
    private final ConfigFeature configFeature;
    private final boolean autoSetTime;
    private final AtomicInteger syncedBytes = new AtomicInteger();
    private final BehaviorSubject<Integer> syncState = BehaviorSubject.createDefault(-1);
    private volatile boolean syncing;

    public SportRealTimeController(@NotNull BaseConnector connector, @NotNull ConfigFeature configFeature,
                                   @NotNull ForegroundState foregroundState, boolean autoSetTime) {
        this.connector = connector;
        this.configFeature = configFeature;
        this.autoSetTime = autoSetTime;
    }

    /** Told the size of each chunk a bulk read receives. */
    public interface OnSyncSizeListener {
        void onSyncSizeAdded(int size);
    }

    private Completable send(int key, byte[] data) {
        return ConnectorOperations.noResponseOperation((byte) 5, (byte) key, data, connector);
    }

    private static byte[] idAnd(int sportTimeId, int value) {
        byte[] id = ByteUtils.toBytes(sportTimeId, true);
        return new byte[]{id[0], id[1], id[2], id[3], (byte) value};
    }

    private Single<Boolean> request(int key, byte[] data) {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 5, (byte) key, data), new Packet((byte) 5, (byte) (key + 1), null))
                .map(reply -> reply.getData() != null && reply.getData().length > 0 && reply.getData()[0] == 0);
    }

    private Observable<Packet> received(int key) {
        return connector.observePackets().filter(packet -> packet.getCommand() == 5 && packet.getKey() == key);
    }

    private static SportRealTimeStatus toStatus(Packet packet) {
        byte[] data = packet.getData();
        if (data == null || data.length < 5) {
            throw new com.pritezo.fitcloud.sdk.exception.FcFormatException(packet);
        }
        return new SportRealTimeStatus(ByteUtils.toInt(data, 0, 4, true), data[4] & 0xFF);
    }

    @NotNull
    @Override
    public Completable startSportRealTime(int sportTimeId, int sportStatus) {
        return send(0x60, idAnd(sportTimeId, sportStatus));
    }

    @NotNull
    @Override
    public Single<Boolean> pauseSportRealTime(int sportTimeId, int sportStatus) {
        return request(0x61, idAnd(sportTimeId, sportStatus));
    }

    @NotNull
    @Override
    public Single<Boolean> resumeSportRealTime(int sportTimeId, int sportStatus) {
        return request(0x63, idAnd(sportTimeId, sportStatus));
    }

    @NotNull
    @Override
    public Completable stopSportRealTime(int sportTimeId) {
        return send(0x65, ByteUtils.toBytes(sportTimeId, true));
    }

    /** [id, 4 bytes][distance x 100, 4][steps, 4][pace, 2][heart rate]. */
    @NotNull
    @Override
    public Completable reportSportRealTimeData(int sportTimeId, float distance, int step, int pace, int heartRate) {
        byte[] data = new byte[15];
        System.arraycopy(ByteUtils.toBytes(sportTimeId, true), 0, data, 0, 4);
        System.arraycopy(ByteUtils.toBytes(Math.round(distance * 100), true), 0, data, 4, 4);
        System.arraycopy(ByteUtils.toBytes(step, true), 0, data, 8, 4);
        data[12] = (byte) (pace >> 8);
        data[13] = (byte) pace;
        data[14] = (byte) heartRate;
        return send(0x66, data);
    }

    @NotNull
    @Override
    public Single<SportRealTimeStatus> requestSportRealTimeStatus() {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 5, (byte) 0x67, null), new Packet((byte) 5, (byte) 0x68, null))
                .map(SportRealTimeController::toStatus);
    }

    @NotNull
    @Override
    public Observable<SportRealTimeStatus> observerSportRealTimeStatus() {
        return received(0x68).map(SportRealTimeController::toStatus);
    }

    /** Pushed by the watch during a session: [id, 4 bytes][steps, 4][heart rate]. */
    @NotNull
    @Override
    public Observable<SportRealTimeData> observerSportRealTimeData() {
        return received(0x69).filter(packet -> packet.getData() != null && packet.getData().length >= 9)
                .map(packet -> new SportRealTimeData(ByteUtils.toInt(packet.getData(), 0, 4, true),
                        ByteUtils.toInt(packet.getData(), 4, 4, true), packet.getData()[8] & 0xFF));
    }

    /** Streams ECG samples (signed 2-byte values) from subscription until disposed. */
    @NotNull
    @Override
    public Observable<int[]> openEcgRealTimeData() {
        return stream(0x40, null, 0x41).map(packet -> {
            byte[] data = packet.getData() == null ? new byte[0] : packet.getData();
            int[] samples = new int[data.length / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = ByteUtils.toSignedInt(data, i * 2, 2, true);
            }
            return samples;
        });
    }

    /** Streams live measurements of one type until disposed. */
    @NotNull
    @Override
    public Observable<HealthDataResult> observeSportData(int dataType) {
        return stream(0x43, new byte[]{(byte) dataType}, 0x44)
                .map(packet -> PacketCodec.parseStatus(packet, configFeature.deviceInfo));
    }

    /** As observeSportData, measuring for the given number of seconds. */
    @NotNull
    @Override
    public Observable<HealthDataResult> observeSportDataRange(int dataType, int seconds) {
        return stream(0x43, new byte[]{(byte) dataType, (byte) (seconds >> 8), (byte) seconds}, 0x44)
                .map(packet -> PacketCodec.parseStatus(packet, configFeature.deviceInfo));
    }

    /** Sends the start key, passes on every dataKey packet, and sends start key + 2 to stop. */
    private Observable<Packet> stream(int startKey, byte[] start, int dataKey) {
        return received(dataKey)
                .mergeWith(send(startKey, start))
                .doFinally(() -> send(startKey + 2, null).onErrorComplete().subscribe());
    }

    @Override
    public boolean isSyncingData() {
        return syncing;
    }

    @NotNull
    @Override
    public Observable<Integer> observeSyncDataState() {
        return syncState;
    }

    @NotNull
    @Override
    public Observable<SportDataPacket> syncData() {
        OnSyncSizeListener listener = size -> syncState.onNext(syncedBytes.addAndGet(size));
        Completable setTime = autoSetTime ? connector.operation(new TimeSyncCommand()).ignoreElements() : Completable.complete();
        return setTime.andThen(Observable.fromArray(box(SYNC_TYPES)))
                .concatMap(type -> connector.operation(type == 7 ? new LargeDataReadOperation(listener) : new SizedDataReadOperation(type, listener))
                        .map(chunks -> new SportDataPacket(type, chunks, configFeature.deviceInfo)))
                .filter(packet -> !packet.getData().isEmpty())
                .doOnSubscribe(disposable -> {
                    syncing = true;
                    syncedBytes.set(0);
                    syncState.onNext(0);
                })
                .doFinally(() -> {
                    syncing = false;
                    syncState.onNext(-1);
                });
    }

    private static Integer[] box(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }
}
