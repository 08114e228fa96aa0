package app.data.packet;

import org.jetbrains.annotations.Nullable;

/**
 * One protocol message: a command byte, a key byte within that command, and an optional payload.
 */
public class Packet {
    public final byte command;
    public final byte key;
    @Nullable
    public final byte[] data;

    /**
     * The payload is kept by reference, not copied; null means no payload.
     */
    public Packet(byte command, byte key, @Nullable byte[] data) {
        this.command = command;
        this.key = key;
        this.data = data;
    }

    public final byte getCommand() {
        return command;
    }

    public final byte getKey() {
        return key;
    }

    @Nullable
    public final byte[] getData() {
        return data;
    }

    /**
     * True when other has the same command and key; payloads are not compared, so an expected
     * reply can be described by an empty packet.
     */
    public final boolean matches(Packet other) {
        return command == other.command && key == other.key;
    }

    @Override
    public String toString() {
        // Command and key print unsigned, so 0xA4 reads 164.
        return "Packet(command=" + (command & 0xFF) + ", key=" + (key & 0xFF)
                + ", length=" + (data == null ? 0 : data.length) + ")";
    }
}
