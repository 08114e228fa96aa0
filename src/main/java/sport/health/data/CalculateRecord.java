/*
 * Holds one time span with a start, an end and a status code. Each CalculateInfo getter returns
 * the same field as the matching plain getter.
 */
package sport.health.data;

import sport.calculate.CalculateInfo;

public final class CalculateRecord implements CalculateInfo {
    /**
     * Unlike startTime and status, this field is not final. setEndTime can change it after
     * construction, and both getCalculateEndTime and getEndTime return the latest value.
     */
    public long endTime;
    public final long startTime;
    public final int status;

    public CalculateRecord(int status, long startTime, long endTime) {
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public long getCalculateEndTime() {
        return this.endTime;
    }

    @Override
    public long getCalculateStartTime() {
        return this.startTime;
    }

    @Override
    public int getCalculateStatus() {
        return this.status;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
