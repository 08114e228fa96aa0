/*
 * Immutable value for one real-time sport reading: a sportTimeId, a step count and a heart rate.
 * equals and hashCode both cover all three fields.
 */
package sport.health.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dfu.locate.StringUtils;

public final class SportRealTimeData {
    public final int sportTimeId;
    public final int step;
    public final int heartRate;

    @Override
    public int hashCode() {
        // Base-31 hash. With sportTimeId 1, step 2 and heartRate 3, it gives 31, then (2 + 31) *
        // 31 = 1023, then 1023 + 3 = 1026.
        int result = this.sportTimeId * 31;
        result = HashUtil.combineHash(this.step, result, 31);
        return this.heartRate + result;
    }

    @Override
    @NotNull
    public String toString() {
        // Produces "FcSportRealTimeData(sportTimeId=..., step=..., heartRate=...)". The heart rate
        // value and the closing parenthesis are passed to StringUtils.appendAndToString.
        return StringUtils.appendAndToString(new StringBuilder("FcSportRealTimeData(sportTimeId=").append(this.sportTimeId).append(", step=")
                .append(this.step).append(", heartRate="), this.heartRate, ')');
    }

    public SportRealTimeData(int sportTimeId, int step, int heartRate) {
        this.sportTimeId = sportTimeId;
        this.step = step;
        this.heartRate = heartRate;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final int getSportTimeId() {
        return this.sportTimeId;
    }

    public final int getStep() {
        return this.step;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and every other class, so only another SportRealTimeData can
        // compare equal.
        if (!(o instanceof SportRealTimeData)) {
            return false;
        }
        SportRealTimeData other = (SportRealTimeData) o;
        if (this.sportTimeId != other.sportTimeId) {
            return false;
        }
        if (this.step != other.step) {
            return false;
        }
        return this.heartRate == other.heartRate;
    }
}
