package app.device.model;

import java.util.List;

public final class TimedRecordSet {
    public final int id;
    public final List<TimedEntry> entries;

    public TimedRecordSet(int id, List<TimedEntry> entries) {
        this.id = id;
        this.entries = entries;
    }
}
