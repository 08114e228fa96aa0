/*
 * Holds the integer code of a peripheral's response; the constructor requires a non-null
 * peripheral type and stores only the code.
 */
package fc.model.peripheral;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PeripheralResponse {
    public final int code;

    public PeripheralResponse(@NotNull PeripheralType peripheral, int code) {
        Intrinsics.checkNotNullParameter(peripheral, "peripheral");
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
