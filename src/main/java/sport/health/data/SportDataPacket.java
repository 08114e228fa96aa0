/*
 * Wraps raw byte chunks with a numeric type code and the device they came from, and turns them
 * into typed record lists. Each parse method first checks that type equals the one code it
 * accepts, and throws IllegalArgumentException on any other code. It then passes the whole packet
 * to ListParser.parseList with a new item parser, or to SyncDataParser. Several codes come in
 * pairs 128 apart (3/131, 4/132, 5/133, 6/134, 17/145, 18/146). Each pair shares a result type but
 * uses a different parser. parseTodayTotal decodes its fields here directly from the first two
 * chunks.
 */
package sport.health.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.feature.DeviceInfo;
import app.util.ByteUtils;
import sync.parse.ListParser;
import sync.parse.SyncDataParser;
import sync.parse.item.CalendarByteParser;
import sync.parse.item.CalendarCountByteParser;
import sync.parse.item.CalendarFlagParser;
import sync.parse.item.CalendarRangeByteParser;
import sync.parse.item.CalendarValueParser;
import sync.parse.item.ByteItemParser;
import sync.parse.item.CountByteParser;
import sync.parse.item.FloatPairParser;
import sync.parse.item.FloatPairSeriesParser;
import sync.parse.item.PairItemParser;
import sync.parse.item.RangeByteParser;
import sync.parse.item.RecordItemParser;
import sync.parse.item.SequenceItemParser;
import sync.parse.item.SingleByteParser;
import sync.parse.item.StepParser;
import sync.parse.item.SummaryParser;

/**
 * Each parse method accepts a distinct type code, so for a given packet at most one of them
 * succeeds. Callers must choose the method from type, not try them in turn.
 */
public final class SportDataPacket {
    public final int type;
    @NotNull
    public final List<byte[]> data;
    @NotNull
    public final DeviceInfo device;

    /**
     * data and deviceInfo must be non-null; the chunk list is kept by reference, and
     * parseTodayTotal still guards against a null first chunk.
     */
    public SportDataPacket(int type, @NotNull List<byte[]> data, @NotNull DeviceInfo deviceInfo) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(deviceInfo, "deviceInfo");
        this.type = type;
        this.data = data;
        this.device = deviceInfo;
    }

    @NotNull
    public final List<byte[]> getData() {
        return this.data;
    }

    @NotNull
    public final DeviceInfo getDevice() {
        return this.device;
    }

    public final int getType() {
        return this.type;
    }

    @Nullable
    public final List<TimedPair> parsePairs() {
        // A mismatched type throws instead of returning null. A null result from these methods can
        // come only from the parser that is called.
        if (this.type != 5) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // parseList receives the packet itself rather than just data, and its nullable result is
        // returned unchanged.
        return ListParser.parseList(this, new PairItemParser());
    }

    @Nullable
    public final List<TimedTriple> parseTriples() {
        if (this.type != 133) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // The boolean given to CalendarFlagParser comes from device feature 21, not from the
        // bytes. Packets with identical data but different devices can therefore be parsed with
        // different settings.
        return ListParser.parseList(this, new CalendarFlagParser(this.device.supportsFeature(21)));
    }

    @Nullable
    public final List<TimedIntList> parseIntLists() {
        if (this.type != 7) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new SequenceItemParser());
    }

    @Nullable
    public final List<TimedQuad> parseQuads() {
        if (this.type != 19) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new RecordItemParser());
    }

    @Nullable
    public final List<SportRecord> parseSportRecords() {
        if (this.type != 10) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Sport records, like summaries for code 16, go through SyncDataParser instead of through
        // ListParser with an item parser.
        return SyncDataParser.parseRecords(this);
    }

    @Nullable
    public final List<TimedIntValue> parseIntValues() {
        if (this.type != 3) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new ByteItemParser());
    }

    @Nullable
    public final List<TimedIntValue> parseIntValueSeries() {
        if (this.type != 131) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new CalendarByteParser());
    }

    @Nullable
    public final List<TimedIntSample> parseIntSamples() {
        if (this.type != 4) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new SingleByteParser());
    }

    @Nullable
    public final List<TimedIntSample> parseIntSampleSeries() {
        if (this.type != 132) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new CalendarValueParser());
    }

    @Nullable
    public final List<TimedIntReading> parseIntReadings() {
        if (this.type != 18) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new RangeByteParser());
    }

    @Nullable
    public final List<TimedIntReading> parseIntReadingSeries() {
        if (this.type != 146) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new CalendarRangeByteParser());
    }

    @Nullable
    public final List<TimedIntSeries> parseIntSeries() {
        if (this.type != 6) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new CountByteParser());
    }

    @Nullable
    public final List<TimedIntSeries> parseIntSeriesList() {
        if (this.type != 134) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new CalendarCountByteParser());
    }

    @Nullable
    public final List<TimedItemList> parseItemLists() {
        if (this.type != 2) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // The second SummaryParser argument is always false here, while the first follows device
        // feature 268.
        return ListParser.parseList(this, new SummaryParser(this.device.supportsFeature(268), false));
    }

    @Nullable
    public final List<SportSummary> parseSummaries() {
        if (this.type != 16) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return SyncDataParser.parseGroups(this);
    }

    @Nullable
    public final List<TimedStepRecord> parseSteps() {
        if (this.type != 1) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // StepParser is configured by device feature 259 and is created anew on every call.
        return ListParser.parseList(this, new StepParser(this.device.supportsFeature(259)));
    }

    @Nullable
    public final List<TimedFloatPair> parseFloatPairs() {
        if (this.type != 17) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new FloatPairParser());
    }

    @Nullable
    public final List<TimedFloatPair> parseFloatPairSeries() {
        if (this.type != 145) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return ListParser.parseList(this, new FloatPairSeriesParser());
    }

    @Nullable
    public final TodayTotalRecord parseTodayTotal() {
        if (this.type != 255) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Both the first and the second chunk are read below, so fewer than two chunks returns
        // null rather than throwing.
        if (this.data.size() < 2) {
            return null;
        }
        // First chunk: six 4-byte fields followed by three 2-byte fields; second chunk: a long value
        byte[] first = this.data.get(0);
        // The last field starts at offset 28 and is 2 bytes long, so 28 + 2 = 30 bytes are needed.
        // A null or shorter first chunk falls through and returns null.
        if (first != null && first.length >= 30) {
            byte[] second = this.data.get(1);
            // A null second chunk is not tolerated the way a null first chunk is: checkNotNull
            // throws a NullPointerException.
            Intrinsics.checkNotNull(second);
            // toLong takes no offset or length, unlike the toInt calls on the first chunk that
            // follow.
            long timestamp = ByteUtils.toLong(second, true);
            // Each toInt reads the given number of bytes starting at the given offset. The 4-byte
            // fields start at 0, 4, 8, 12, 16 and 20, and the 2-byte fields at 24, 26 and 28.
            int step = ByteUtils.toInt(first, 0, 4, true);
            int distance = ByteUtils.toInt(first, 4, 4, true);
            int calorie = ByteUtils.toInt(first, 8, 4, true);
            int deepSleep = ByteUtils.toInt(first, 12, 4, true);
            int lightSleep = ByteUtils.toInt(first, 16, 4, true);
            int heartRate = ByteUtils.toInt(first, 20, 4, true);
            int deltaStep = ByteUtils.toInt(first, 24, 2, true);
            int deltaDistance = ByteUtils.toInt(first, 26, 2, true);
            // TodayTotalRecord receives the long from the second chunk first, then the nine fields in
            // offset order 0 through 28.
            return new TodayTotalRecord(timestamp, step, distance, calorie, deepSleep, lightSleep, heartRate, deltaStep, deltaDistance, ByteUtils.toInt(first, 28, 2, true));
        }
        return null;
    }
}
