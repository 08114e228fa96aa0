package sync.parse.item;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import sync.parse.ListParser;

/**
 * Decodes the fixed-size items of a synced list for ListParser, collecting results in items.
 */
public abstract class ItemParser<T> {

    /**
     * Items stamped later than this are dropped: the watch cannot have recorded the future. Fixed
     * when the parser is made.
     */
    public long limit = System.currentTimeMillis();

    @NotNull
    public final List<T> items = new ArrayList<>();

    /**
     * Bytes per item.
     */
    public abstract int getSize();

    /**
     * time is the item's time as ListParser works it out from the list header: header time
     * plus the item's index times the header interval.
     */
    public abstract void parse(long time, @NotNull byte[] item);

    /**
     * Called before the first item of each non-empty list.
     */
    public void begin(@NotNull ListParser.Header header) {
    }

    /**
     * Called after the last item of each list.
     */
    public void finish(@NotNull ListParser.Header header) {
    }
}
