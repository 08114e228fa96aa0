package app.device.command;

import android.content.SharedPreferences;
import android.util.Base64;

import app.api.InternalStorage;
import app.connector.BaseConnector;
import app.connector.base.ConnectorExtensions;
import app.data.packet.Packet;
import app.device.feature.Block10;
import app.device.feature.Block10Alt;
import app.device.feature.Block2;
import app.device.feature.Block2Alt;
import app.device.feature.Block38;
import app.device.feature.Block4;
import app.device.feature.Block4Extended;
import app.device.feature.Block5;
import app.device.feature.Block6;
import app.device.feature.Block7;
import app.device.feature.Block7Alt;
import app.device.feature.Block7Compact;
import app.device.feature.Block7Variant;
import app.device.feature.Block9;
import app.device.feature.Block9Alt;
import app.device.feature.DeviceInfo;
import app.device.message.BytesModel;
import app.protocol.tasks.PacketTask;

import io.reactivex.rxjava3.core.Completable;

import java.io.ByteArrayOutputStream;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The watch's configuration: read once per connect (request 2/46, reply 2/47) and written one
 * block at a time (2/48). Both carry blocks as [tag][length][bytes]; the tags are the TAG_
 * constants. With cache flags set, the last configuration is kept in the SDK storage, so it is
 * known before the next connect.
 */
public final class ConfigFeature extends PacketTask<Unit> implements DeviceCommands {
    public static final int TAG_DEVICE_INFO = 17;
    public static final int TAG_NOTIFICATION = 20;
    public static final int TAG_WARN_HEART_RATE = 21;
    public static final int TAG_FUNCTION = 23;
    public static final int TAG_PAGE = 26;
    public static final int TAG_NOT_DISTURB = 30;
    public static final int TAG_HAND_WASHING = 33;
    public static final int TAG_PROTECTION_REMINDER = 34;
    public static final int TAG_HEALTHY = 35;
    public static final int TAG_WARN_BLOOD_PRESSURE = 36;
    public static final int TAG_SEDENTARY = 37;
    public static final int TAG_DRINK_WATER = 42;
    public static final int TAG_TURN_WRIST_LIGHTING = 45;
    public static final int TAG_BLOOD_PRESSURE = 48;
    public static final int TAG_WOMEN_HEALTHY = 49;
    public static final int TAG_BRIGHTNESS_VIBRATE = 50;

    private static final String KEY_CONFIG = "fc_config";

    private final BaseConnector connector;
    private final SharedPreferences preferences;
    private final int cacheFlags;
    @Nullable
    private volatile byte[] bytes;
    @NotNull
    public volatile DeviceInfo deviceInfo = new DeviceInfo(null);

    public ConfigFeature(@NotNull BaseConnector connector, @NotNull InternalStorage storage, int cacheFlags) {
        this.connector = connector;
        this.preferences = storage.getStore();
        this.cacheFlags = cacheFlags;
        String cached = cacheFlags != 0 ? preferences.getString(KEY_CONFIG, null) : null;
        if (cached != null) {
            update(Base64.decode(cached, Base64.NO_WRAP));
        }
        transformer = upstream -> upstream.map(reply -> {
            update(reply.getData());
            return Unit.INSTANCE;
        });
    }

    @NotNull
    @Override
    public Packet getSend() {
        return new Packet((byte) 2, (byte) 46, null);
    }

    @NotNull
    @Override
    public Packet getReceive2() {
        return new Packet((byte) 2, (byte) 47, null);
    }

    private void update(@Nullable byte[] config) {
        bytes = config;
        deviceInfo = new DeviceInfo(block(config, TAG_DEVICE_INFO));
        if (cacheFlags != 0) {
            preferences.edit().putString(KEY_CONFIG, config == null ? null : Base64.encodeToString(config, Base64.NO_WRAP)).apply();
        }
    }

    /** The bytes of the block with this tag, or null when the configuration has none. */
    @Nullable
    public static byte[] block(@Nullable byte[] config, int tag) {
        int offset = 0;
        while (config != null && offset + 1 < config.length) {
            int length = config[offset + 1] & 0xFF;
            if ((config[offset] & 0xFF) == tag && offset + 2 + length <= config.length) {
                byte[] value = new byte[length];
                System.arraycopy(config, offset + 2, value, 0, length);
                return value;
            }
            offset += 2 + length;
        }
        return null;
    }

    private static byte[] replace(@Nullable byte[] config, int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean written = false;
        int offset = 0;
        while (config != null && offset + 1 < config.length) {
            int length = config[offset + 1] & 0xFF;
            int end = Math.min(config.length, offset + 2 + length);
            if ((config[offset] & 0xFF) == tag) {
                out.write(tag);
                out.write(value.length);
                out.write(value, 0, value.length);
                written = true;
            } else {
                out.write(config, offset, end - offset);
            }
            offset = end;
        }
        if (!written) {
            out.write(tag);
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    /** Writes one block and, once the watch has it, keeps it in the configuration. */
    private Completable write(int tag, BytesModel model) {
        byte[] value = model.getBytesFor(deviceInfo);
        byte[] data = new byte[value.length + 2];
        data[0] = (byte) tag;
        data[1] = (byte) value.length;
        System.arraycopy(value, 0, data, 2, value.length);
        return ConnectorExtensions.sendPacket(connector, new Packet((byte) 2, (byte) 48, data))
                .doOnComplete(() -> {
                    synchronized (this) {
                        update(replace(bytes, tag, value));
                    }
                });
    }

    @Nullable
    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @NotNull
    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @NotNull
    @Override
    public Block4 getBlock4() {
        return new Block4(block(bytes, TAG_WARN_HEART_RATE));
    }

    @NotNull
    @Override
    public Block5 getBlock5() {
        return new Block5(block(bytes, TAG_WARN_BLOOD_PRESSURE));
    }

    @NotNull
    @Override
    public Block6 getBlock6() {
        return new Block6(block(bytes, TAG_NOT_DISTURB));
    }

    @NotNull
    @Override
    public Block7 getBlock7() {
        return new Block7(block(bytes, TAG_HAND_WASHING));
    }

    @NotNull
    @Override
    public Completable setBlock2(@NotNull Block2 arg) {
        return write(TAG_FUNCTION, arg);
    }

    @NotNull
    @Override
    public Completable setBlock2Alt(@NotNull Block2Alt arg) {
        return write(TAG_PAGE, arg);
    }

    @NotNull
    @Override
    public Completable setBlock4(@NotNull Block4 arg) {
        return write(TAG_WARN_HEART_RATE, arg);
    }

    @NotNull
    @Override
    public Completable setBlock4Extended(@NotNull Block4Extended arg) {
        return write(TAG_NOTIFICATION, arg);
    }

    @NotNull
    @Override
    public Completable setBlock5(@NotNull Block5 arg) {
        return write(TAG_WARN_BLOOD_PRESSURE, arg);
    }

    @NotNull
    @Override
    public Completable setBlock6(@NotNull Block6 arg) {
        return write(TAG_NOT_DISTURB, arg);
    }

    @NotNull
    @Override
    public Completable setBlock7(@NotNull Block7 arg) {
        return write(TAG_HAND_WASHING, arg);
    }

    @NotNull
    @Override
    public Completable setBlock7Alt(@NotNull Block7Alt arg) {
        return write(TAG_PROTECTION_REMINDER, arg);
    }

    @NotNull
    @Override
    public Completable setBlock7Compact(@NotNull Block7Compact arg) {
        return write(TAG_HEALTHY, arg);
    }

    @NotNull
    @Override
    public Completable setBlock7Variant(@NotNull Block7Variant arg) {
        return write(TAG_SEDENTARY, arg);
    }

    @NotNull
    @Override
    public Completable setBlock9(@NotNull Block9 arg) {
        return write(TAG_DRINK_WATER, arg);
    }

    @NotNull
    @Override
    public Completable setBlock9Alt(@NotNull Block9Alt arg) {
        return write(TAG_TURN_WRIST_LIGHTING, arg);
    }

    @NotNull
    @Override
    public Completable setBlock10(@NotNull Block10 arg) {
        return write(TAG_BLOOD_PRESSURE, arg);
    }

    @NotNull
    @Override
    public Completable setBlock10Alt(@NotNull Block10Alt arg) {
        return write(TAG_WOMEN_HEALTHY, arg);
    }

    @NotNull
    @Override
    public Completable setBlock38(@NotNull Block38 arg) {
        return write(TAG_BRIGHTNESS_VIBRATE, arg);
    }
}
