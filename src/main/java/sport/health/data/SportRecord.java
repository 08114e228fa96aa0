/*
 * A timestamped record that adds an id string and a list of position samples, and rejects null for
 * both. SyncDataParser.parseRecords returns lists of these for packet type 10.
 */
package sport.health.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class SportRecord extends TimedRecord {
    @NotNull
    public final List<MeasurementSample> items;
    @NotNull
    public final String sportId;

    public SportRecord(long timestamp, @NotNull String sportId, @NotNull List<MeasurementSample> items) {
        super(timestamp);
        Intrinsics.checkNotNullParameter(sportId, "sportId");
        Intrinsics.checkNotNullParameter(items, "items");
        this.sportId = sportId;
        // The sample list is stored as passed, so later changes to that list are visible through
        // getItems.
        this.items = items;
    }

    @NotNull
    public final List<MeasurementSample> getItems() {
        return this.items;
    }

    @NotNull
    public final String getSportId() {
        return this.sportId;
    }
}
