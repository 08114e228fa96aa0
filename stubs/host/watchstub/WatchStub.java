// Stand-in for the watch: a BLE peripheral speaking the SDK's framed protocol (see
// app.device.command.PacketDecoder), answering only what the app sends while it connects.
package watchstub;

import com.polidea.rxandroidble3.Peripheral;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acks every frame; answers bind 3/17 and login 3/19 with key + 1 and result 0, the battery read
 * 2/27 with 2/28 (not charging, percent, status 0), the exercise goal read 2/0x99 with 2/0x9A (the
 * goal last written with 2/6), the UI version read 2/67 with 2/68, and the config
 * read 2/46 with 2/47 holding one device-info block (tag 17; basic feature 4, weather, set; the
 * firmware app version at 16-17). Writes 2/80, 2/5, 2/1, 2/48, 2/54
 * (weather), 2/58 (language) and 2/0xAD (GPS assist) need no reply. The sync read 5/1 of a data
 * type gets start 5/7, the held records as one 5/48 and their length as 5/8; type 7 gets the
 * header 5/7 and an empty raw transfer. Keeps every payload received.
 * With refuseBind set, bind 3/17 is answered with result 1 (refused).
 */
public class WatchStub extends Peripheral {
    /**
     * One area's commands, in a file of its own beside this one: answers a payload (command, 0, key,
     * length, data) through {@link #reply} and returns true, or returns false when it is not its own.
     */
    public interface Responder {
        boolean answer(WatchStub watch, byte[] payload);
    }

    public static final UUID WRITE_UUID = UUID.fromString("000033f1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("000033f2-0000-1000-8000-00805f9b34fb");

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final Map<Integer, byte[]> records = new ConcurrentHashMap<>();
    private final List<byte[]> received = new CopyOnWriteArrayList<>();
    private int sequence;
    public boolean refuseBind;
    /** Battery percent answered to 2/27. */
    public int battery = 80;
    /** Firmware app version in the device-info block; UI number and serial answered to 2/67. */
    public int appVersion = 7;
    public int uiNum = 3;
    public int uiSerial = 1;
    /** The exercise goal the app last wrote (2/6: steps, distance, calories, packed time), answered to the read 2/0x99. */
    private byte[] exerciseGoal = new byte[16];
    /**
     * The device-info block (tag 17) of the config reply 2/47, 40 bytes as app.device.feature.DeviceInfo reads
     * them; tests set feature bits here. Bytes 16-17 are filled from {@link #appVersion}.
     */
    public final byte[] deviceInfo = new byte[40];
    /** Areas' command answers, asked in order for a frame the built-in answers leave. */
    public final List<Responder> responders = new CopyOnWriteArrayList<>();

    public WatchStub(String macAddress, String name) {
        super(macAddress, name);
        deviceInfo[9] = 0x10;
        deviceInfo[38] = 1;
        // Each area's responder: one line each.
        responders.add(new GameSlots());
        responders.add(new AlarmStore());
        responders.add(new WatchSettings());
        responders.add(new DialSlots());
    }

    /** Records of one data type, laid out as sync.parse.ListParser reads them, for the next sync reads. */
    public void hold(int type, byte[] data) {
        records.put(type, data);
    }

    /** The registered responder of that type. */
    public <T extends Responder> T responder(Class<T> type) {
        for (Responder responder : responders) {
            if (type.isInstance(responder)) return type.cast(responder);
        }
        throw new IllegalStateException("no responder " + type.getSimpleName());
    }

    /** The payloads of the app's frames (command, 0, key, length, data), acks left out. */
    public List<byte[]> received() {
        return received;
    }

    /** The watch asks the phone for GPS assist data (2/0xAE). */
    public void askGpsAssist() {
        reply(2, 0xAE, new byte[0]);
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE_UUID.equals(characteristic)) return;
        pending.write(value, 0, value.length);
        byte[] bytes = pending.toByteArray();
        int offset = 0;
        while (bytes.length - offset >= 8) {
            int length = (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
            if (bytes.length - offset < 8 + length) break;
            byte[] payload = Arrays.copyOfRange(bytes, offset + 8, offset + 8 + length);
            boolean ack = (bytes[offset + 1] & 0x10) != 0;
            offset += 8 + length;
            if (ack || length < 5) continue;
            received.add(payload);
            send(0x10, new byte[0], (bytes[offset - length - 2] & 0xFF) << 8 | (bytes[offset - length - 1] & 0xFF));
            if (payload[0] == 2 && payload[2] == 6 && length == 21) exerciseGoal = Arrays.copyOfRange(payload, 5, 21);
            if (!answer(payload[0], payload[2], length > 5 ? payload[5] & 0xFF : -1)) {
                for (Responder responder : responders) {
                    if (responder.answer(this, payload)) break;
                }
            }
        }
        pending.reset();
        pending.write(bytes, offset, bytes.length - offset);
    }

    @Override
    protected void onDisconnected() {
        pending.reset();
    }

    private boolean answer(byte command, byte key, int type) {
        if (command == 3 && (key == 17 || key == 19)) {
            reply(3, key + 1, new byte[]{(byte) (refuseBind && key == 17 ? 1 : 0)});
        } else if (command == 2 && key == 46) {
            byte[] config = new byte[42];
            config[0] = 17;
            config[1] = 40;
            System.arraycopy(deviceInfo, 0, config, 2, 40);
            config[2 + 16] = (byte) (appVersion >> 8);
            config[2 + 17] = (byte) appVersion;
            reply(2, 47, config);
        } else if (command == 2 && key == 27) {
            reply(2, 28, new byte[]{0, (byte) battery, 0});
        } else if (command == 2 && key == (byte) 0x99) {
            reply(2, 0x9A, exerciseGoal);
        } else if (command == 2 && key == 67) {
            reply(2, 68, new byte[]{(byte) (uiNum >> 8), (byte) uiNum, (byte) (uiSerial >> 8), (byte) uiSerial});
        } else if (command == 5 && key == 1 && type == 7) {
            reply(5, 7, new byte[4]);
            byte[] end = frame(0, new byte[]{5, 0, 8, 0, 4, 0, 0, 0, 0}, sequence++ & 0xFFFF);
            sendNotification(NOTIFY_UUID, Arrays.copyOf(end, 8));
            sendNotification(NOTIFY_UUID, Arrays.copyOfRange(end, 8, end.length));
        } else if (command == 5 && key == 1) {
            byte[] data = records.getOrDefault(type, new byte[0]);
            reply(5, 7, new byte[0]);
            if (data.length > 0) reply(5, 48, data);
            reply(5, 8, new byte[]{0, 0, (byte) (data.length >> 8), (byte) data.length});
        } else {
            return false;
        }
        return true;
    }

    /** Sends the watch's own frame: command, key and data. */
    public void reply(int command, int key, byte[] data) {
        byte[] payload = new byte[5 + data.length];
        payload[0] = (byte) command;
        payload[2] = (byte) key;
        payload[3] = (byte) (data.length >> 8);
        payload[4] = (byte) data.length;
        System.arraycopy(data, 0, payload, 5, data.length);
        send(0, payload, sequence++ & 0xFFFF);
    }

    /** Frames payload and sends it in notifications of at most 20 bytes. */
    private void send(int flags, byte[] payload, int seq) {
        byte[] frame = frame(flags, payload, seq);
        for (int i = 0; i < frame.length; i += 20) {
            sendNotification(NOTIFY_UUID, Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
    }

    private static byte[] frame(int flags, byte[] payload, int seq) {
        int crc = 0xFFFF;
        for (byte b : payload) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        byte[] frame = new byte[8 + payload.length];
        frame[0] = (byte) 0xAB;
        frame[1] = (byte) flags;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (crc >> 8);
        frame[5] = (byte) crc;
        frame[6] = (byte) (seq >> 8);
        frame[7] = (byte) seq;
        System.arraycopy(payload, 0, frame, 8, payload.length);
        return frame;
    }
}
