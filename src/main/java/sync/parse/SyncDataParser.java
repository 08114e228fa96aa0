/*
 * Reassembles a SportDataPacket's byte chunks into one stream and decodes it with a small state
 * machine, in two forms: parseRecords builds located measurement tracks and parseGroups builds
 * summaries of same-type segments. Both copy bytes one at a time into a scratch buffer until the
 * current field size is reached, then act on the state: an 8-byte list header read by ListParser,
 * an optional length-prefixed sync block read by SyncHeader, then header.count fixed-size items.
 * After a list's last item the state returns to the header, so one packet can carry several lists,
 * and any field may straddle chunk boundaries.
 */
package sync.parse;

import app.sync.codec.PacketCodec;
import app.util.ByteUtils;
import sport.health.data.MeasurementSample;
import sport.health.data.SportDataPacket;
import sport.health.data.SportRecord;
import sport.health.data.SportSegment;
import sport.health.data.SportSummary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import timber.log.Timber;

public class SyncDataParser {

    /**
     * Returns null when the packet has no chunks, otherwise a list that may be empty; a list
     * becomes a SportRecord only if it had a usable sync header, so lists with a zero sync length
     * or a sync block under 6 bytes are read through but discarded.
     */
    public static List<SportRecord> parseRecords(final SportDataPacket info) {
        final List<byte[]> data = info.getData();
        if (data.size() <= 0) {
            return null;
        }
        ArrayList<SportRecord> result = new ArrayList<>(5);
        // 64 bytes holds the 8-byte header and the 14-byte items; only a sync block longer than
        // that makes the buffer grow.
        int capacity = 64;
        byte[] buffer = new byte[capacity];
        List<MeasurementSample> measurements = new ArrayList<>();
        int state = 0;
        int position = 0;
        SyncHeader lastSyncTime = null;
        ListParser.Header header = null;
        // Number of bytes the current field needs before it is decoded; every list starts with the
        // 8-byte header.
        int size = 8;
        // state 0: list header, 1: sync block length, 2: sync block, 3: items
        for (byte[] item : data) {
            if (item == null || item.length == 0) {
                continue;
            }
            for (int i = 0, len = item.length; i < len; i++) {
                // Because fields can be split across chunks, position carries over from one chunk
                // to the next and is reset only when a field completes.
                buffer[position] = item[i];
                position++;
                if (position == size) {
                    if (state == 0) {
                        header = ListParser.parseHeader(buffer, info.getType(), null);
                        // A list with zero items is logged and the state stays 0, so the next 8
                        // bytes are read as a new list header.
                        if (header.count == 0) {
                            Timber.tag("Fc#SyncDataParser").e("Data invalid(empty):type=%d", info.getType());
                        } else {
                            state = 1;
                            size = 1;
                        }
                    } else if (state == 1) {
                        state = 2;
                        // The length byte gives a sync block of 0 to 255 bytes; the buffer is
                        // replaced only when that exceeds its current length and is never shrunk.
                        size = buffer[0] & 0xFF;
                        // Zero length means no sync block follows, so items are read next with no
                        // sync header, and that list will yield no record.
                        if (size == 0) {
                            lastSyncTime = null;
                            state = 3;
                            size = 4 + 8 + 2;
                        } else if (size > buffer.length) {
                            buffer = new byte[size];
                        }
                    } else if (state == 2) {
                        // Returns null for a block shorter than 6 bytes, which likewise makes this
                        // list be dropped at its end.
                        lastSyncTime = SyncHeader.parseHeader(buffer, size);
                        state = 3;
                        size = 4 + 8 + 2;
                    } else {
                        // Each item is 14 bytes: a 2-byte etime, a 4-byte longitude, a 4-byte latitude
                        // and a 2-byte altitude, then the oxygen byte and the flag byte.
                        int etime = ByteUtils.toInt(buffer, 0, 2, true);
                        int longitude = ByteUtils.toInt(buffer, 2, 4, true);
                        int latitude = ByteUtils.toInt(buffer, 6, 4, true);
                        int altitude = ByteUtils.toInt(buffer, 10, 2, true);
                        int oxygen = buffer[12] & 0xff;
                        boolean allowedPoint = (buffer[13] & 0xff) > 0;
                        // Points with a zero longitude or latitude are counted but not kept;
                        // coordinates are scaled by 1/100000, so a raw 11632145 becomes 116.32145.
                        if (longitude != 0 && latitude != 0) {
                            measurements.add(new MeasurementSample(etime, longitude / 100000f, latitude / 100000f, altitude, oxygen, allowedPoint));
                        }
                        // Every item counts toward processed, kept or not, so a list ends after
                        // exactly count items.
                        header.processed++;
                        if (header.processed == header.count) {
                            if (lastSyncTime != null) {
                                result.add(new SportRecord(lastSyncTime.timestamp, lastSyncTime.toString(), measurements));
                            }
                            // A fresh sample list is started so the record just added keeps its
                            // own samples; state 0 and size 8 make the next bytes a list header.
                            measurements = new ArrayList<>();
                            size = 8;
                            state = 0;
                            lastSyncTime = null;
                        }
                    }
                    // Reset only after a field is handled, so the next field is written from the
                    // start of the buffer.
                    position = 0;
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a packet with no chunks. Feature 9 adds a 13th byte per segment read as
     * heart rate; feature 24 means each list carries a sync length byte and block, and without it
     * the parser goes from header straight to segments.
     */
    public static List<SportSummary> parseGroups(final SportDataPacket info) {
        final List<byte[]> data = info.getData();
        if (data.size() <= 0) {
            return null;
        }
        final boolean hasHR = info.getDevice().supportsFeature(9);
        final boolean hasSync = info.getDevice().supportsFeature(24);
        ArrayList<SportSummary> result = new ArrayList<>(5);
        int total_steps = 0;
        int total_calories = 0;
        int total_distance = 0;
        int state = 0;
        int segment_type = 0;
        int capacity = 64;
        byte[] buffer = new byte[capacity];
        List<SportSegment> segments = new ArrayList<>();
        int position = 0;
        SyncHeader lastSyncTime = null;
        ListParser.Header header = null;
        int size = 8;
        // 12 bytes per segment, 13 when heart rate is present.
        int segmentSize = 12;
        int segment_duration = 0;
        if (hasHR) {
            segmentSize += 1;
        }
        // state 0: list header, 1: sync block length, 2: sync block, 3: segments
        for (byte[] item : data) {
            if (item == null || item.length == 0) {
                continue;
            }
            for (int i = 0, len = item.length; i < len; i++) {
                buffer[position] = item[i];
                position++;
                if (position == size) {
                    if (state == 0) {
                        header = ListParser.parseHeader(buffer, info.getType(), null);
                        if (header.count == 0) {
                            Timber.tag("Fc#SyncDataParser").e("Data invalid(empty):type=%d", info.getType());
                        } else if (hasSync) {
                            state = 1;
                            size = 1;
                        } else {
                            state = 3;
                            size = segmentSize;
                        }
                    } else if (state == 1) {
                        state = 2;
                        size = buffer[0] & 0xFF;
                        if (size == 0) {
                            lastSyncTime = null;
                            state = 3;
                            size = segmentSize;
                        } else if (size > buffer.length) {
                            buffer = new byte[size];
                        }
                    } else if (state == 2) {
                        lastSyncTime = SyncHeader.parseHeader(buffer, size);
                        state = 3;
                        size = segmentSize;
                    } else {
                        int type = ByteUtils.toInt(buffer, 0, 2, true);
                        // The first segment fixes the list's type; later segments of another type
                        // count toward count but are left out of the totals and the segment list.
                        if (segment_type == 0) {
                            segment_type = type;
                        }
                        if (segment_type == type) {
                            // Overwritten on each match, so the summary reports the last matching
                            // segment's duration, not a sum.
                            segment_duration = ByteUtils.toInt(buffer, 2, 2, true);
                            int segment_steps = ByteUtils.toInt(buffer, 4, 2, true);
                            int segment_distance = ByteUtils.toInt(buffer, 6, 2, true);
                            int segment_calories = ByteUtils.toInt(buffer, 8, 2, true);
                            total_steps += segment_steps;
                            total_distance += segment_distance;
                            total_calories += segment_calories;
                            int segment_HR = hasHR ? buffer[12] & 0xFF : 0;

                            // Distance and calories are also passed scaled by 1/1000, so a raw
                            // 2500 becomes 2.5.
                            segments.add(new SportSegment(segment_duration, segment_distance / 1000f, segment_distance, segment_calories / 1000f, segment_steps, segment_HR));
                        }
                        header.processed++;
                        if (header.processed == header.count) {
                            // segment_type is still 0 only when every segment read had type 0, and
                            // then no summary is added.
                            if (segment_type != 0) {
                                long time;
                                String code;
                                // With no sync header (feature 24 absent, zero length, or a block
                                // under 6 bytes) the list header's time is used and the code is
                                // null.
                                if (lastSyncTime == null) {
                                    time = header.time;
                                    code = null;
                                } else {
                                    time = lastSyncTime.timestamp;
                                    code = lastSyncTime.toString();
                                }
                                result.add(new SportSummary(time, segment_type, segment_duration, total_distance / 1000f, total_distance, total_calories / 1000f, total_steps, segments, code));
                            }
                            // Every accumulator is reset so the next list's summary starts from
                            // zero and gets its own segment list.
                            segments = new ArrayList<>();
                            size = 8;
                            state = 0;
                            segment_type = 0;
                            total_distance = 0;
                            total_steps = 0;
                            total_calories = 0;
                            segment_duration = 0;
                            lastSyncTime = null;
                        }
                    }
                    position = 0;
                }
            }
        }
        return result;
    }

    /**
     * Time and two-byte code from a sync block; toString builds the identifier handed to
     * SportRecord and SportSummary.
     */
    public static class SyncHeader {
        public final long timestamp;
        public final String code;

        public SyncHeader(long timestamp, String code) {
            this.timestamp = timestamp;
            this.code = code;
        }

        @Override
        public String toString() {
            // Formats in the JVM's default time zone as 14 digits from year to second, then
            // appends code.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            return df.format(new Date(timestamp)) + code;
        }

        /**
         * Reads the date-time at offset 0 and bytes 4 and 5 as a hex code; a block shorter than 6
         * bytes yields null, and bytes past the sixth are ignored.
         */
        public static SyncHeader parseHeader(byte[] buffer, int size) {
            if (buffer.length < 6 || size < 6) {
                return null;
            }
            long timestamp = PacketCodec.readDateTime(buffer, 0, new GregorianCalendar());
            String code = ByteUtils.toHexString(new byte[]{buffer[4], buffer[5]});
            return new SyncHeader(timestamp, code);
        }
    }
}
