package app.device.common;

/** A value that may be absent; lets an Rx stream carry "no value", which it cannot emit as null. */
public final class Optional<T> {
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    /** The value, or null when absent. */
    public T get() {
        return value;
    }
}
