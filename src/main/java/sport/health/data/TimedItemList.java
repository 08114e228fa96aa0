/*
 * Timestamped list of CalculateRecord spans, produced for packet type 2. A null list throws in the
 * constructor, and a non-null list is stored without copying.
 */
package sport.health.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TimedItemList extends TimedRecord {
    @NotNull
    public final List<CalculateRecord> items;

    public TimedItemList(long timestamp, @NotNull List<CalculateRecord> items) {
        super(timestamp);
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }

    @NotNull
    public final List<CalculateRecord> getItems() {
        return this.items;
    }
}
