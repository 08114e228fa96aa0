package sdk.model;

/**
 * One medal the watch reports: when it was earned, its count value and its kind. MedalManager
 * copies these into Medal.
 */
public class MedalRecord {
    private long time;
    private int number;
    private int type;

    public MedalRecord(long time, int number, int type) {
        this.time = time;
        this.number = number;
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }
}
