package app.platform.sdk.core.connector.model.message.dial;

import java.util.List;

/**
 * One dial preset slot. size is in bytes; elements is null unless the watch reports them.
 */
public final class DialEntry {
    public final byte presetNum;
    public final int groupId;
    public final int presetId;
    public final List<DialElement> elements;
    public final byte originalId;
    public final int size;

    public DialEntry(byte presetNum, int groupId, int presetId, List<DialElement> elements, byte originalId, int size) {
        this.presetNum = presetNum;
        this.groupId = groupId;
        this.presetId = presetId;
        this.elements = elements;
        this.originalId = originalId;
        this.size = size;
    }
}
