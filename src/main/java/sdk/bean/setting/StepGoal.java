package sdk.bean.setting;

/**
 * Daily goal kept on the watch: steps, calories and distance, with the time it was last changed
 * (epoch ms, 0 when unknown) so the newer of app and watch goal wins.
 */
public class StepGoal {
    public int step;
    public int kcals;
    public int distance;
    public long updateTime;

    public StepGoal(int step, int kcals, int distance) {
        this(step, kcals, distance, 0L);
    }

    public StepGoal(int step, int kcals, int distance, long updateTime) {
        this.step = step;
        this.kcals = kcals;
        this.distance = distance;
        this.updateTime = updateTime;
    }

    public int getStep() {
        return step;
    }

    public int getKcals() {
        return kcals;
    }

    public int getDistance() {
        return distance;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
