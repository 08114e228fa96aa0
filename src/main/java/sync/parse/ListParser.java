package sync.parse;

import java.util.GregorianCalendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.sync.codec.PacketCodec;
import app.util.ByteUtils;
import sport.health.data.SportDataPacket;
import sync.parse.item.ItemParser;

/**
 * Decodes list-shaped sync data. The chunks form one byte stream of lists, each an 8-byte header
 * followed by count items of the item parser's size; an item may span two chunks.
 */
public final class ListParser {

    public static final int HEADER_SIZE = 8;

    private ListParser() {
    }

    public static final class Header {
        public final long time;
        /**
         * Seconds between two items of the list.
         */
        public final int interval;
        public final int count;
        /**
         * Items read so far; the list ends when this reaches count.
         */
        public int processed;

        public Header(long time, int interval, int count) {
            this.time = time;
            this.interval = interval;
            this.count = count;
        }
    }

    /**
     * Header bytes: the packed date-time of the first item (PacketCodec.readDateTime), then the
     * interval and the item count, two bytes each, high byte first. type is the data type of the
     * packet and does not change the layout. A non-null parser is told when a non-empty list
     * begins.
     */
    @NotNull
    public static Header parseHeader(@NotNull byte[] bytes, int type, @Nullable ItemParser<?> parser) {
        long time = PacketCodec.readDateTime(bytes, 0, new GregorianCalendar());
        Header header = new Header(time, ByteUtils.toInt(bytes, 4, 2, true), ByteUtils.toInt(bytes, 6, 2, true));
        if (parser != null && header.count > 0) {
            parser.begin(header);
        }
        return header;
    }

    /**
     * Feeds every item of every list to parser and returns what it collected. Returns null when
     * the packet has no chunks. An empty list is skipped and the next 8 bytes read as a new
     * header; a list cut off at the end of the data is never finished.
     */
    @Nullable
    public static <T> List<T> parseList(@NotNull SportDataPacket packet, @NotNull ItemParser<T> parser) {
        List<byte[]> data = packet.getData();
        if (data.isEmpty()) {
            return null;
        }
        int itemSize = parser.getSize();
        byte[] buffer = new byte[Math.max(HEADER_SIZE, itemSize)];
        int size = HEADER_SIZE;
        int position = 0;
        Header header = null;
        for (byte[] chunk : data) {
            if (chunk == null) {
                continue;
            }
            for (byte b : chunk) {
                buffer[position++] = b;
                if (position < size) {
                    continue;
                }
                position = 0;
                if (header == null) {
                    header = parseHeader(buffer, packet.getType(), parser);
                    if (header.count == 0) {
                        header = null;
                    } else {
                        size = itemSize;
                    }
                } else {
                    parser.parse(header.time + header.processed * header.interval * 1000L, buffer);
                    header.processed++;
                    if (header.processed == header.count) {
                        parser.finish(header);
                        header = null;
                        size = HEADER_SIZE;
                    }
                }
            }
        }
        return parser.items;
    }
}
