package fc.model.peripheral;

import k.x.d.m_2;

import org.jetbrains.annotations.NotNull;

public final class PeripheralResponse {
    public final int code;

    /**
     * The peripheral argument is checked but not stored. Only the code is kept.
     */
    public PeripheralResponse(@NotNull PeripheralType peripheral, int code) {
        m_2.f(peripheral, "peripheral");
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
