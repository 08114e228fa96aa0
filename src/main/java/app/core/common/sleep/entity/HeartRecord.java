package app.core.common.sleep.entity;

/** Heart-rate span of one slot of the night, drawn as a bar from low to high (bpm). */
public class HeartRecord {
    public int low;
    public int high;

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }
}
