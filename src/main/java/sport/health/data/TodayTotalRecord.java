package sport.health.data;

/**
 * Today's totals as the watch reports them, stamped with the time it sent them.
 */
public final class TodayTotalRecord extends TimedRecord {
    public final int step;
    public final int distance;
    public final int calorie;
    public final int deepSleep;
    public final int lightSleep;
    public final int heartRate;
    public final int deltaStep;
    public final int deltaDistance;
    public final int deltaCalorie;

    public TodayTotalRecord(long timestamp, int step, int distance, int calorie, int deepSleep, int lightSleep,
                         int heartRate, int deltaStep, int deltaDistance, int deltaCalorie) {
        super(timestamp);
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.heartRate = heartRate;
        this.deltaStep = deltaStep;
        this.deltaDistance = deltaDistance;
        this.deltaCalorie = deltaCalorie;
    }
}
