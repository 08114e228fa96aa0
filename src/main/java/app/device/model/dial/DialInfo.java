package app.device.model.dial;

import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

import java.util.List;

import app.platform.sdk.core.connector.model.message.dial.DialEntry;

/**
 * The watch's dial state as PacketCodec.parseDial reads it. entries is null when the watch sends
 * no preset list.
 */
public final class DialInfo {
    public final int budget;
    public final int budgetBytes;
    public final int shapeId;
    public final FcShape shape;
    public final String version;
    public final List<DialEntry> entries;
    public final int plates;
    public final int pointers;
    public final int selected;

    public DialInfo(int budget, int budgetBytes, int shapeId, FcShape shape, String version,
                    List<DialEntry> entries, int plates, int pointers, int selected) {
        this.budget = budget;
        this.budgetBytes = budgetBytes;
        this.shapeId = shapeId;
        this.shape = shape;
        this.version = version;
        this.entries = entries;
        this.plates = plates;
        this.pointers = pointers;
        this.selected = selected;
    }
}
