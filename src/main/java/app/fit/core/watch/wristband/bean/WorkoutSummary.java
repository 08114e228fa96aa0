package app.fit.core.watch.wristband.bean;

import java.util.List;

/**
 * Workout slots on the watch: how many there are and the preset numbers of those holding a workout.
 */
public class WorkoutSummary {
    private int total;
    private List<Byte> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<Byte> list) {
        this.list = list;
    }
}
