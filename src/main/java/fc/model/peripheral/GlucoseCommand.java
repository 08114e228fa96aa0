/*
 * Encodes a blood glucose reading into a four-byte peripheral command; Companion.create builds one
 * with the peripheral type already fixed.
 */
package fc.model.peripheral;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class GlucoseCommand {
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final GlucoseCommand create(float value) {
            return new GlucoseCommand(PeripheralType.BLOOD_GLUCOSE_METER, value, null);
        }
    }

    @NotNull
    public final PeripheralType peripheral;
    public final float glucose;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public GlucoseCommand(PeripheralType peripheral, float glucose) {
        this.peripheral = peripheral;
        this.glucose = glucose;
    }

    public GlucoseCommand(PeripheralType peripheral, float glucose, DefaultConstructorMarker marker) {
        this(peripheral, glucose);
    }

    @NotNull
    public final byte[] toBytes() {
        PeripheralType type = this.peripheral;
        // Only BLOOD_GLUCOSE_METER can be encoded; any other value, including null, throws
        // IllegalArgumentException.
        if(type != PeripheralType.BLOOD_GLUCOSE_METER) {
            throw new IllegalArgumentException();
        }
        // type byte, 2, then glucose * 10 as a big-endian 16-bit value
        int scaled = (int)(this.glucose * ((float)10));
        return new byte[]{type.getType(), 2, ((byte)(scaled >> 8 & 0xFF)), ((byte)(scaled & 0xFF))};
    }
}
