/*
 * Pairs a one-byte type with a byte array payload, stored as given; a null array makes the
 * constructor throw through Kotlin's parameter check.
 */
package app.device.command;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DataPacket {
    public final byte type;

    @NotNull
    public final byte[] data;

    public DataPacket(byte type,@NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.type = type;
        this.data = data;
    }
}
