package app.fit.core.watch.wristband.bean;

import java.util.List;

/**
 * The watch's dial slots, as WatchIo.getWorkoutSummary reads them: how many there are and the
 * preset numbers of those holding a face (the same data as sdk.watch.data.bean.PushWatchPage).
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
