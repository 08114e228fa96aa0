/*
 * Implements the device settings calls on top of a BaseConnector. Many methods first check a
 * feature number against the current DeviceInfo from configFeature. Each method then does one of
 * three things: sends one packet, sends a request and maps its single reply with a mapper class
 * from this package, or runs a multi-packet task through connector.operation. An unsupported
 * feature comes back as an FcUnSupportFeatureException inside the returned Single or Completable.
 * The only mutable state is the cached weather payload: sendWeather reads and writes it, and the
 * connection-state subscription and setWeatherOption clear it.
 */
package app.device.command;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.pritezo.fitcloud.sdk.exception.FcUnSupportFeatureException;
import com.pritezo.fitcloud.sdk.v2.features.CommonFeature;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import app.connector.BaseConnector;
import app.state.ConnectionState;
import app.connector.base.ConnectorExtensions;
import app.data.packet.Packet;
import app.device.feature.Block4Extended;
import app.device.feature.DeviceInfo;
import app.device.feature.DeviceInfoKt;
import app.device.model.BatteryInfo;
import app.device.model.ContactItem;
import app.device.model.EventItem;
import app.device.model.StyleSettings;
import app.device.model.TimedRecordSet;
import app.device.model.UserProfile;
import app.device.model.dial.DialInfo;
import app.device.model.dial.LcdShape;
import fc.model.sport.SportSpace;
import sdk.model.MedalRecord;
import app.device.sync.HabitListLoader;
import app.device.sync.ListInfoLoader;
import app.device.sync.SetTimeCommand;
import app.devicefeatures.GpsHotStartFeature;
import app.net.space.GameSpace2;
import app.net.space.GameTrend;
import app.protocol.tasks.MultiSendTask;
import app.sync.codec.PacketCodec;
import app.util.ByteUtils;
import app.api.InternalStorage;
import fc.model.peripheral.ExerciseGoal;
import sport.health.data.HealthDataResult;
import sport.health.data.TimedQuad;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceSettingsImpl implements DeviceSettings {
    /**
     * Carries every command, and supplies the connection-state stream watched in the constructor.
     */
    public final BaseConnector connector;
    /**
     * Built in the constructor from the same connector and config. requestConnectionState goes
     * through it.
     */
    public final CommonFeature commonFeature;
    /**
     * Supplies the DeviceInfo that each feature check reads afresh, and the raw config bytes for
     * getNotificationFlags.
     */
    public final ConfigFeature configFeature;
    /**
     * Handle of the connection-state subscription made in the constructor. Disposing it stops the
     * weather cache from being cleared on reconnect.
     */
    public final Disposable stateSubscription;
    /**
     * Payload of the last weather packet whose send completed, or null when nothing is cached. It
     * is volatile because the state callback and send-completion callbacks may write it from
     * threads other than the caller's.
     */
    public volatile byte[] cachedWeatherBytes;

    /**
     * Subscribes to connection state as soon as the object is built. adapter may be null; it goes
     * to CommonFeature together with the store taken from internalStorage.
     */
    public DeviceSettingsImpl(
            @NotNull BaseConnector connector,
            @NotNull ConfigFeature configFeature,
            @NotNull Context context,
            @Nullable BluetoothAdapter adapter,
            @NotNull InternalStorage internalStorage,
            @Nullable GpsHotStartFeature gpsHotStartFeature
    ) {
        this.connector = connector;
        this.configFeature = configFeature;
        commonFeature = new CommonFeature(connector, configFeature, context, adapter, internalStorage.getStore());

        // clear cached weather bytes whenever the device becomes connected
        stateSubscription = connector.observeState().subscribe(connectionState -> {
            if (connectionState == ConnectionState.CONNECTED) {
                // Dropping the cache after every reconnect means the next sendWeather call is
                // not skipped as a duplicate.
                cachedWeatherBytes = null;
            }
        });

    }


    /**
     * Sends no payload, and no reply is mapped here. No feature check is made.
     */
    @NotNull
    @Override
    public Completable requestSyncFlags() {
        return ConnectorExtensions.sendPacket(connector, new Packet((byte) 2, (byte) 66, null));
    }

    /**
     * Feature 19 gates this call, the same check as requestReminderTypes. RemindersMapper decodes
     * the single reply and numbers the enabled reminders from 0xd0.
     */
    @NotNull
    @Override
    public Single<List<SportSpace>> requestReminders() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 19)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) -126, null),
                new Packet((byte) 2, (byte) -125, null)).map(RemindersMapper.INSTANCE);
    }

    /**
     * No feature check is made. PacketCodec.buildExerciseGoalCommand decides the whole packet
     * layout.
     */
    @NotNull
    @Override
    public Completable setExerciseGoal(@NotNull ExerciseGoal goal) {
        Packet packet = PacketCodec.buildExerciseGoalCommand(goal);
        return ConnectorExtensions.sendPacket(connector, packet);
    }

    /**
     * Runs SetTimeCommand as a connector operation and drops whatever it emits, so callers see
     * only completion or error.
     */
    @NotNull
    @Override
    public Completable setTime(int year, int month, int day, int hour, int minute, int second) {
        return connector.operation(new SetTimeCommand(year, month, day, hour, minute, second)).ignoreElements();
    }

    /**
     * Feature 282 also gates setSchedules and setScheduleEnabled, so all three fail together on a
     * device without it.
     */
    @NotNull
    @Override
    public Single<List<FcSchedule>> requestSchedules() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 282)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 107, null),
                new Packet((byte) 2, (byte) 108, null)).map(ScheduleMapper.INSTANCE);
    }

    /**
     * The option is sent as one byte, so only its low eight bits reach the device; for example,
     * 258 is sent as 2. The cache is cleared only once the send completes, so a failed option
     * change keeps the cached weather.
     */
    @NotNull
    @Override
    public Completable setWeatherOption(int option) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 279)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        // the cached weather must be sent again after this change
        return ConnectorOperations.noResponseOperation((byte) 2, (byte) 103, new byte[]{(byte) option}, connector)
                .doOnComplete(() -> cachedWeatherBytes = null);
    }

    /**
     * Builds the full event packet first and compares its payload with the cache; an identical
     * payload completes at once without touching the connector. The cache is written in
     * doOnComplete, so it only holds payloads whose send completed, and a failed send is tried
     * again on the next call. Feature 276 picks the flag passed to PacketCodec.buildEventCommand.
     */
    @NotNull
    @Override
    public Completable sendWeather(@NotNull String city, long updateTime,
                                   @NotNull UserProfile weatherToday, @Nullable List<EventItem> events) {
        DeviceInfo deviceInfo = configFeature.deviceInfo;
        if (DeviceInfoKt.isUnavailable(deviceInfo, 4)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        Packet packet = PacketCodec.buildEventCommand(city, updateTime, weatherToday, events, deviceInfo.supportsFeature(276));
        if (Arrays.equals(packet.getData(), cachedWeatherBytes)) {
            //天气数据没有改变,忽略
            return Completable.complete();
        } else {
            return ConnectorExtensions.sendPacket(connector, packet)
                    .doOnComplete(() -> cachedWeatherBytes = packet.getData());
        }
    }

    /**
     * Re-applies the config that commonFeature currently holds. No dedicated request packet is
     * built here.
     */
    @NotNull
    @Override
    public Completable requestConnectionState() {
        return commonFeature.applyConfig(commonFeature.getConfig());
    }

    /**
     * Read straight from the connector on each call; nothing is cached here.
     */
    @Override
    public int getPacketSize() {
        return connector.getPacketSize();
    }

    /**
     * PacketCodec.encodeContacts turns the list into packets, and MultiSendTask sends them as one
     * operation. Emitted items are discarded, so only completion or error reaches the caller.
     */
    @NotNull
    @Override
    public Completable setContacts(@Nullable List<ContactItem> contacts) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 271)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        List<Packet> packets = PacketCodec.encodeContacts(contacts);
        return connector.operation(new MultiSendTask(packets)).ignoreElements();
    }

    /**
     * DialMapper decodes the reply as two header bytes followed by six-byte timed entries.
     */
    @NotNull
    @Override
    public Single<TimedRecordSet> requestTimedRecords() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 517)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) -71, null),
                new Packet((byte) 2, (byte) -70, null)).map(DialMapper.INSTANCE);
    }

    /**
     * The lambda reads configFeature.deviceInfo when the reply arrives, not at call time, so the
     * parser sees a DeviceInfo that changed after the feature check.
     */
    @NotNull
    @Override
    public Single<HealthDataResult> requestLatestHealthData() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 265)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 5, (byte) 66, null),
                new Packet((byte) 5, (byte) 67, null))
                .map(it -> PacketCodec.parseStatus(it, configFeature.deviceInfo));
    }

    /**
     * The feature-519 flag passed to HabitListLoader must match the one setHabits passes to
     * PacketCodec.encodeHabits, since both read the same DeviceInfo feature. singleOrError fails
     * unless the operation emits exactly one item.
     */
    @NotNull
    @Override
    public Single<List<FcHabit>> requestHabits() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 296)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        Single single = connector.operation(new HabitListLoader(configFeature.deviceInfo.supportsFeature(519))).singleOrError();
        return single;
    }

    /**
     * No feature check is made. MedalsMapper decodes the reply.
     */
    @NotNull
    @Override
    public Single<List<MedalRecord>> requestMedals() {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 0x7A, null),
                new Packet((byte) 2, (byte) 0x7B, null)).map(MedalsMapper.INSTANCE);
    }

    /**
     * Each of the first three lines is UTF-8 encoded and cut to at most 64 bytes. Missing or null
     * lines are sent as length 0, and lines after the third are ignored. For example, ["ab", "",
     * null] gives the five bytes [2, 'a', 'b', 0, 0].
     */
    @NotNull
    @Override
    public Completable setTextLines(@Nullable List<String> lines) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 300)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        byte[] thirdBytes = null;
        String first;
        byte[] firstBytes;
        if (lines != null && (first = (lines.size() > 0 ? lines.get(0) : null)) != null) {
            firstBytes = first.getBytes(StandardCharsets.UTF_8);
        } else {
            firstBytes = null;
        }
        // The 64-byte cap keeps each length within its single length byte. The cut counts bytes,
        // not characters.
        int firstLength = Math.min(firstBytes != null ? firstBytes.length : 0, 64);
        int position = 1;
        String second;
        byte[] secondBytes;
        if (lines != null && (second = (lines.size() > 1 ? lines.get(1) : null)) != null) {
            secondBytes = second.getBytes(StandardCharsets.UTF_8);
        } else {
            secondBytes = null;
        }
        int secondLength = Math.min(secondBytes != null ? secondBytes.length : 0, 64);
        if (lines != null) {
            String third = lines.size() > 2 ? lines.get(2) : null;
            if (third != null) {
                thirdBytes = third.getBytes(StandardCharsets.UTF_8);
            }
        }
        int thirdLength = Math.min(thirdBytes != null ? thirdBytes.length : 0, 64);
        // layout: [length][bytes] for each of the three lines
        byte[] data = new byte[firstLength + 3 + secondLength + thirdLength];
        data[0] = (byte) firstLength;
        if (firstBytes != null && firstLength > 0) {
            System.arraycopy(firstBytes, 0, data, 1, firstLength);
            position = 1 + firstLength;
        }
        // position is the index of the second length byte: 1 when the first line is empty,
        // otherwise 1 plus the first line's length.
        int next = position + 1;
        data[position] = (byte) secondLength;
        if (secondBytes != null && secondLength > 0) {
            System.arraycopy(secondBytes, 0, data, next, secondLength);
            next += secondLength;
        }
        // last is where the third line's bytes start, just after its length byte at next.
        int last = next + 1;
        data[next] = (byte) thirdLength;
        if (thirdBytes != null && thirdLength > 0) {
            System.arraycopy(thirdBytes, 0, data, last, thirdLength);
        }
        return ConnectorOperations.noResponseOperation((byte) 2, (byte) -97, data, connector);
    }

    /**
     * A non-empty array is sent as [type, length, data...], while null or empty data sends only
     * [type] with no length byte. For example, type 5 with {9, 8} gives [5, 2, 9, 8]. The type and
     * the length are each cut to one byte.
     */
    @NotNull
    @Override
    public Completable sendTypedData(int type, @Nullable byte[] data) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 285)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        byte[] payload;
        if (data != null && data.length != 0) {
            payload = new byte[data.length + 2];
            payload[0] = (byte) type;
            payload[1] = (byte) data.length;
            System.arraycopy(data, 0, payload, 2, data.length);
        } else {
            payload = new byte[]{(byte) type};
        }
        return ConnectorOperations.noResponseOperation((byte) 2, (byte) 112, payload, connector);
    }

    /**
     * Step, distance and calorie each fill four bytes, at offsets 0, 4 and 8, as
     * ByteUtils.toBytes produces them with its flag set to true. No feature check is made.
     */
    @NotNull
    @Override
    public Completable setSportData(int step, int distance, int calorie) {
        byte[] stepBytes = ByteUtils.toBytes(step, true);
        byte[] distanceBytes = ByteUtils.toBytes(distance, true);
        byte[] calorieBytes = ByteUtils.toBytes(calorie, true);
        byte[] data = new byte[12];
        System.arraycopy(stepBytes, 0, data, 0, 4);
        System.arraycopy(distanceBytes, 0, data, 4, 4);
        System.arraycopy(calorieBytes, 0, data, 8, 4);
        return ConnectorOperations.noResponseOperation((byte) 2, (byte) 6, data, connector);
    }

    /**
     * The payload is a single byte: 1 for enabled, 0 for disabled.
     */
    @NotNull
    @Override
    public Completable setScheduleEnabled(boolean enabled) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 282)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.sendPacket(connector, new Packet((byte) 2, (byte) 113, enabled ? new byte[]{1} : new byte[]{0}));
    }

    /**
     * GamePushInfoMapper decodes five bytes per game and numbers the entries from 0xc0 in reply
     * order.
     */
    @NotNull
    @Override
    public Single<List<GameSpace2>> requestGamePushInfo() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 287)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 118, null),
                new Packet((byte) 2, (byte) 119, null)).map(GamePushInfoMapper.INSTANCE);
    }

    /**
     * Feature 14 gates the whole method, as it does the other game calls. With feature 293 the
     * type travels in the request and every 12-byte record in the reply is kept. Without it the
     * request carries no type, and FilteredRecordsMapper keeps only the records whose first field
     * equals type.
     */
    @NotNull
    @Override
    public Single<List<TimedQuad>> requestHighestGameRecords(int type) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 14)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        if (configFeature.deviceInfo.supportsFeature(293)) {
            return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) -112, new byte[]{(byte) type}),
                    new Packet((byte) 2, (byte) -111, null)).map(RecordsMapper.INSTANCE);
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 116, null),
                new Packet((byte) 2, (byte) 117, null)).map(new FilteredRecordsMapper<>(type));
    }

    /**
     * requestDialInfo also uses this call. There, an error from it, including a failed feature-290
     * check, is replaced by a parse with no shape.
     */
    @NotNull
    @Override
    public Single<LcdShape> requestLcdShape() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 290)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 125, null),
                new Packet((byte) 2, (byte) 126, null)).map(LcdShapeMapper.INSTANCE);
    }

    /**
     * GameTypesMapper returns one unsigned byte per type after a count byte.
     */
    @NotNull
    @Override
    public Single<int[]> requestSupportGameTypes() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 14)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 114, null),
                new Packet((byte) 2, (byte) 115, null)).map(GameTypesMapper.INSTANCE);
    }

    /**
     * Unlike requestSupportGameTypes, this reply uses a two-byte count and two-byte values, which
     * IntArrayMapper decodes.
     */
    @NotNull
    @Override
    public Single<int[]> requestReminderTypes() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 19)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) -128, null),
                new Packet((byte) 2, (byte) -127, null)).map(IntArrayMapper.INSTANCE);
    }

    /**
     * The feature check comes first, so an unsupported device gets an error Completable even for
     * an oversized list. A list longer than 60 then throws IllegalArgumentException at call time,
     * not through the Completable. Two trends give 9 bytes: the count, then id high byte, id low
     * byte, rank and trend for each.
     */
    @NotNull
    @Override
    public Completable setGameRankingTrends(@NotNull List<GameTrend> trends) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 14)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        if (trends.size() > 60) {
            throw new IllegalArgumentException("list size must<=60");
        }
        // count, then 4 bytes for each trend
        byte[] data = new byte[trends.size() * 4 + 1];
        data[0] = (byte) trends.size();
        int size = trends.size();
        for (int i = 0; i < size; i++) {
            // Offset of trend i: after the count byte come four bytes per trend, so trend 0 starts
            // at 1 and trend 2 at 9.
            int p = i * 4 + 1;
            GameTrend trend = trends.get(i);
            data[p] = (byte) (trend.getId() >> 8 & 0xff);
            data[p + 1] = (byte) (trend.getId() & 0xff);
            data[p + 2] = (byte) trend.getRank();
            data[p + 3] = (byte) trend.getTrend();
        }
        return ConnectorOperations.noResponseOperation((byte) 2, (byte) -113, data, connector);
    }

    /**
     * The password length is checked before the feature, so a wrong length throws at call time
     * even on an unsupported device. Times are sent as 16-bit big-endian values; a start time of
     * 0x0102 puts bytes 1 and 2 at indexes 7 and 8. The reply maps to true when its first byte is
     * 0.
     */
    @NotNull
    @Override
    public Single<Boolean> setLockGame(boolean enabled, @NotNull byte[] password, int startTime, int endTime) {
        if (password.length != 6) {
            throw new IllegalArgumentException("password must be length 6");
        }
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 14)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        byte[] data = new byte[11];
        data[0] = (byte) (enabled ? 1 : 0);
        System.arraycopy(password, 0, data, 1, 6);
        data[7] = (byte) (startTime >> 8 & 0xff);
        data[8] = (byte) (startTime & 0xff);
        data[9] = (byte) (endTime >> 8 & 0xff);
        data[10] = (byte) (endTime & 0xff);
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) -115, data),
                new Packet((byte) 2, (byte) -114, null)).map(LockGameResultMapper.INSTANCE);
    }

    /**
     * Same checks, in the same order, as setLockGame. The seven-byte payload is the enabled flag
     * followed by the six password bytes.
     */
    @NotNull
    @Override
    public Single<Boolean> setLockScreen(boolean enabled, @NotNull byte[] password) {
        if (password.length != 6) {
            throw new IllegalArgumentException("password must be length 6");
        }
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 280)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        byte[] data = new byte[7];
        data[0] = (byte) (enabled ? 1 : 0);
        System.arraycopy(password, 0, data, 1, 6);
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 104, data),
                new Packet((byte) 2, (byte) 105, null)).map(LockScreenResultMapper.INSTANCE);
    }

    /**
     * ListInfoLoader runs as one operation. singleOrError fails if it completes with no item or
     * emits more than one.
     */
    @NotNull
    @Override
    public Single<List<ContactItem>> requestContacts() {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 271)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        Single single = connector.operation(new ListInfoLoader()).singleOrError();
        return single;
    }

    /**
     * Fetches the dial packet first, then requests the LCD shape and combines the two in
     * DialCombiner. onErrorReturn sits on the inner chain, so any failure there falls back to
     * PacketCodec.parseDial with a null shape. That covers a failed shape request and a failed
     * parse with the shape. A failure of the dial request itself still reaches the caller.
     */
    @NotNull
    @Override
    public Single<DialInfo> requestDialInfo() {
        DeviceInfo deviceInfo = configFeature.deviceInfo;
        if (DeviceInfoKt.isUnavailable(deviceInfo, 263)) {
            return Single.error(new FcUnSupportFeatureException());
        }
        // without a lcd shape the dial is parsed with no shape
        Single single = ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 82, null),
                new Packet((byte) 2, (byte) 83, null))
                .flatMap(packet -> requestLcdShape().map(new DialCombiner<>(packet, deviceInfo))
                        .onErrorReturn(error -> PacketCodec.parseDial(packet, null, deviceInfo)));
        return single;
    }

    /**
     * Encodes with the same feature-519 flag that requestHabits reads, then sends the packets as
     * one MultiSendTask.
     */
    @NotNull
    @Override
    public Completable setHabits(@Nullable List<FcHabit> habits) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 296)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        List<Packet> packets = PacketCodec.encodeHabits(habits, configFeature.deviceInfo.supportsFeature(519));
        return connector.operation(new MultiSendTask(packets)).ignoreElements();
    }

    /**
     * Types 128, 144 and 145 may carry up to 347 UTF-8 bytes; any other type may carry 274.
     * Over-long content comes back as an error Completable, not a thrown exception, and no feature
     * check is made. For example, type 1 with "abc" gives [1, 0, 3, 'a', 'b', 'c'].
     */
    @NotNull
    @Override
    public Completable setCodeContent(int type, @NotNull String content) {
        int limit;
        if (type != 128 && type != 144 && type != 145) {
            limit = 274;
        } else {
            limit = 347;
        }
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > limit) {
            return Completable.error(new IllegalArgumentException("Code length exceeds the limit of " + limit));
        }
        // type, 2-byte length, content
        byte[] data = new byte[bytes.length + 3];
        data[0] = (byte) type;
        data[1] = (byte) (bytes.length >> 8 & 0xff);
        data[2] = (byte) (bytes.length & 0xff);
        System.arraycopy(bytes, 0, data, 3, bytes.length);
        return ConnectorOperations.noResponseOperation((byte) 2, (byte) -123, data, connector);
    }

    /**
     * Feature 282 gates this call. PacketCodec.buildSchedulesCommand builds the whole packet,
     * including for a null list.
     */
    @NotNull
    @Override
    public Completable setSchedules(@Nullable List<FcSchedule> schedules) {
        if (DeviceInfoKt.isUnavailable(configFeature.deviceInfo, 282)) {
            return Completable.error(new FcUnSupportFeatureException());
        }
        Packet packet = PacketCodec.buildSchedulesCommand(schedules);
        return ConnectorExtensions.sendPacket(connector, packet);
    }

    /**
     * No feature check is made. AlarmsMapper hands the reply to PacketCodec.parseAlarms.
     */
    @NotNull
    @Override
    public Single<List<FcAlarm>> requestAlarms() {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 3, null),
                new Packet((byte) 2, (byte) 4, null)).map(AlarmsMapper.INSTANCE);
    }

    /**
     * Through BooleanResultMapper, the reply maps to true when its first byte is 0.
     */
    @NotNull
    @Override
    public Single<Boolean> requestState() {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 3, (byte) 21, null),
                new Packet((byte) 3, (byte) 22, null)).map(BooleanResultMapper.INSTANCE);
    }

    /**
     * Sends a bare command with no payload and no feature check, as resetDevice does with its own
     * code.
     */
    @NotNull
    @Override
    public Completable rebootDevice() {
        return ConnectorExtensions.sendPacket(connector, new Packet((byte) 2, (byte) 65, null));
    }

    /**
     * No feature check is made, and a null list is passed straight to the codec.
     */
    @NotNull
    @Override
    public Completable setAlarms(@Nullable List<? extends FcAlarm> alarms) {
        // The raw List cast lets a list of FcAlarm subtypes pass to PacketCodec.buildAlarmsCommand.
        Packet packet = PacketCodec.buildAlarmsCommand((List) alarms);
        return ConnectorExtensions.sendPacket(connector, packet);
    }

    @NotNull
    @Override
    public Completable resetDevice() {
        return ConnectorExtensions.sendPacket(connector, new Packet((byte) 2, (byte) 64, null));
    }

    /**
     * StyleMapper needs at least four reply bytes and reads a third value only when six or more
     * arrive.
     */
    @NotNull
    @Override
    public Single<StyleSettings> requestStyleSettings() {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 67, null),
                new Packet((byte) 2, (byte) 68, null)).map(StyleMapper.INSTANCE);
    }

    /**
     * Counterpart of setExerciseGoal. GoalMapper leaves all parsing to PacketCodec.parseSummary.
     */
    @NotNull
    @Override
    public Single<ExerciseGoal> requestExerciseGoal() {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) -103, null),
                new Packet((byte) 2, (byte) -102, null)).map(GoalMapper.INSTANCE);
    }

    /**
     * BatteryMapper needs at least three reply bytes.
     */
    @NotNull
    @Override
    public Single<BatteryInfo> requestBattery() {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 2, (byte) 27, null),
                new Packet((byte) 2, (byte) 28, null)).map(BatteryMapper.INSTANCE);
    }

    /**
     * The payload is always four bytes: the language code, then three zero bytes.
     */
    @NotNull
    @Override
    public Completable setLanguage(byte language) {
        return ConnectorExtensions.sendPacket(connector, new Packet((byte) 2, (byte) 58, new byte[]{language, 0, 0, 0}));
    }

    /**
     * OptionalByteMapper returns the second reply byte, as a signed value, when the first byte is
     * non-zero, and 0 otherwise.
     */
    @NotNull
    @Override
    public Single<Integer> requestOptionalValue() {
        return ConnectorExtensions.singleResponse(connector, new Packet((byte) 1, (byte) 1, null),
                new Packet((byte) 1, (byte) 2, null)).map(OptionalByteMapper.INSTANCE);
    }

    /**
     * Works synchronously on the cached config bytes and sends nothing. It cuts the
     * TAG_NOTIFICATION block out with ConfigFeature.block and wraps it in a Block4Extended.
     */
    @NotNull
    @Override
    public Block4Extended getNotificationFlags() {
        return new Block4Extended(ConfigFeature.block(configFeature.getBytes(), ConfigFeature.TAG_NOTIFICATION));
    }
}
