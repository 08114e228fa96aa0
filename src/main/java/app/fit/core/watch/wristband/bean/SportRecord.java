package app.fit.core.watch.wristband.bean;

/**
 * One daily activity record from the watch: its type, value and time (epoch ms).
 */
public class SportRecord {
    private int type;
    private int value;
    private long time;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
