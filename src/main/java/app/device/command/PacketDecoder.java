package app.device.command;

import app.data.packet.Packet;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Frames packets for the watch link and rebuilds them from notifications.
 * <p>
 * A frame is an 8-byte header, [0xAB][flags][length:2][crc16:2][sequence:2], then length payload
 * bytes; numbers are big-endian, the CRC (CRC-16/CCITT-FALSE) covers the payload, and flags 0x10
 * marks an acknowledgement (0x20 with it: a failed one), which has no payload. The payload of a
 * data frame is one packet: [command][0x00][key][data length:2][data]. A frame may arrive split
 * over several notifications.
 */
public final class PacketDecoder {
    public static final int HEADER_SIZE = 8;
    public static final int FLAG_ACK = 0x10;
    public static final int FLAG_ERROR = 0x20;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public byte[] encode(Packet packet, int sequence) {
        byte[] data = packet.getData();
        int dataLength = data == null ? 0 : data.length;
        byte[] payload = new byte[5 + dataLength];
        payload[0] = packet.getCommand();
        payload[2] = packet.getKey();
        payload[3] = (byte) (dataLength >> 8);
        payload[4] = (byte) dataLength;
        if (dataLength > 0) {
            System.arraycopy(data, 0, payload, 5, dataLength);
        }
        return frame(0, payload, sequence);
    }

    public byte[] encodeAck(boolean success, int sequence) {
        return frame(success ? FLAG_ACK : FLAG_ACK | FLAG_ERROR, new byte[0], sequence);
    }

    private static byte[] frame(int flags, byte[] payload, int sequence) {
        byte[] frame = new byte[HEADER_SIZE + payload.length];
        int crc = crc16(payload, 0, payload.length);
        frame[0] = (byte) 0xAB;
        frame[1] = (byte) flags;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (crc >> 8);
        frame[5] = (byte) crc;
        frame[6] = (byte) (sequence >> 8);
        frame[7] = (byte) sequence;
        System.arraycopy(payload, 0, frame, HEADER_SIZE, payload.length);
        return frame;
    }

    /**
     * Adds one notification and returns the packets it completes. Bytes that cannot start a frame
     * are dropped, and so are frames with a wrong CRC and acknowledgements.
     */
    public synchronized List<Packet> decode(byte[] chunk) {
        List<Packet> packets = new ArrayList<>();
        if (pending.size() == 0 && (chunk.length == 0 || chunk[0] != (byte) 0xAB)) {
            return packets;
        }
        pending.write(chunk, 0, chunk.length);
        byte[] bytes = pending.toByteArray();
        int offset = 0;
        while (bytes.length - offset >= HEADER_SIZE) {
            int length = (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
            if (bytes.length - offset < HEADER_SIZE + length) {
                break;
            }
            int start = offset + HEADER_SIZE;
            int crc = (bytes[offset + 4] & 0xFF) << 8 | (bytes[offset + 5] & 0xFF);
            boolean ack = (bytes[offset + 1] & FLAG_ACK) != 0;
            if (!ack && length >= 5 && crc == crc16(bytes, start, length)) {
                int dataLength = Math.min((bytes[start + 3] & 0xFF) << 8 | (bytes[start + 4] & 0xFF), length - 5);
                byte[] data = dataLength > 0 ? Arrays.copyOfRange(bytes, start + 5, start + 5 + dataLength) : null;
                packets.add(new Packet(bytes[start], bytes[start + 2], data));
            }
            offset = start + length;
        }
        pending.reset();
        if (offset < bytes.length && bytes[offset] == (byte) 0xAB) {
            pending.write(bytes, offset, bytes.length - offset);
        }
        return packets;
    }

    /** Drops a partly received frame, as when the link goes down. */
    public synchronized void reset() {
        pending.reset();
    }

    static int crc16(byte[] bytes, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
