package app.device.model;

/**
 * Two one-byte values stamped with a time.
 */
public final class TimedEntry {
    public final int first;
    public final int second;
    public final long time;

    public TimedEntry(int first, int second, long time) {
        this.first = first;
        this.second = second;
        this.time = time;
    }
}
