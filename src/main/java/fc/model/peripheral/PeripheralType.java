/*
 * Peripheral kinds, each with the byte GlucoseCommand writes as the first byte of an encoded
 * command.
 */
package fc.model.peripheral;

public enum PeripheralType {
    BLOOD_GLUCOSE_METER(((byte)1));

    public final byte type;

    private PeripheralType(byte type) {
        this.type = type;
    }

    public final byte getType() {
        return this.type;
    }
}
