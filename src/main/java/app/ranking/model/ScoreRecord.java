/*
 * Serializable bean that holds two integer values, a start time and a list of LabelSet entries,
 * each behind a plain getter and setter. setList keeps the caller's list reference, so later
 * changes to that list show through getList.
 */
package app.ranking.model;

import java.io.Serializable;
import java.util.List;

public class ScoreRecord implements Serializable {
    public int blueValue;
    public List<LabelSet> list;
    public int redValue;
    public long startTime;

    public int getBlueValue() {
        return blueValue;
    }

    public List<LabelSet> getList() {
        return list;
    }

    public int getRedValue() {
        return redValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBlueValue(int blueValue) {
        this.blueValue = blueValue;
    }

    public void setList(List<LabelSet> list) {
        this.list = list;
    }

    public void setRedValue(int redValue) {
        this.redValue = redValue;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
