/*
 * Timestamped list of Integer values with a separate count, produced for packet type 7.
 */
package sport.health.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TimedIntList extends TimedRecord {
    /**
     * count is stored as passed and is not checked against items.size().
     */
    public final int count;
    @NotNull
    public final List<Integer> items;

    public TimedIntList(long timestamp, int count, @NotNull List<Integer> items) {
        super(timestamp);
        // A null list throws here, so getItems never returns null.
        Intrinsics.checkNotNullParameter(items, "items");
        this.count = count;
        this.items = items;
    }

    @NotNull
    public final List<Integer> getItems() {
        return this.items;
    }

    public final int getCount() {
        return this.count;
    }
}
