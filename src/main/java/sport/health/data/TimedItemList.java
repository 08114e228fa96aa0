package sport.health.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TimedItemList extends TimedRecord {
    @NotNull
    public final List<CalculateRecord> items;

    /**
     * Rejects a null list; the list is stored by reference, so the caller's later changes show
     * here.
     */
    public TimedItemList(long j2, @NotNull List<CalculateRecord> list) {
        super(j2);
        Intrinsics.checkNotNullParameter(list, "items");
        this.items = list;
    }

    @NotNull
    public final List<CalculateRecord> getItems() {
        return this.items;
    }
}
