/*
 * Immutable pairing of a peripheral type with an integer request type, compared on both.
 */
package fc.model.peripheral;

import dfu.locate.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeripheralRequest {
    @NotNull
    public final PeripheralType peripheral;
    public final int requestType;

    /**
     * The peripheral must be non-null; requestType is stored as given, with no range check.
     */
    public PeripheralRequest(@NotNull PeripheralType peripheral, int requestType) {
        Intrinsics.checkNotNullParameter(peripheral, "peripheral");
        this.peripheral = peripheral;
        this.requestType = requestType;
    }

    public final int getRequestType() {
        return this.requestType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof PeripheralRequest)) {
            return false;
        }
        // Enum constants are singletons, so reference comparison is enough here.
        if(this.peripheral != ((PeripheralRequest)other).peripheral) {
            return false;
        }
        return this.requestType == ((PeripheralRequest)other).requestType;
    }

    @Override
    public int hashCode() {
        // Uses the enum constant's identity-based hashCode, so the result can differ between runs
        // of the program and is only comparable within one run.
        return this.requestType + this.peripheral.hashCode() * 0x1F;
    }

    @NotNull
    @Override
    public String toString() {
        return StringUtils.appendAndToString(new StringBuilder("FcPeripheralRequest(peripheral=").append(this.peripheral).append(", requestType="), this.requestType, ')');
    }
}
