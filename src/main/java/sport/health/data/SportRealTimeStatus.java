/*
 * Immutable pair of a sportTimeId and a status code. Equality and hashing cover both fields.
 */
package sport.health.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dfu.locate.StringUtils;

public final class SportRealTimeStatus {
    public final int sportTimeId;
    public final int sportStatus;

    @Override
    @NotNull
    public String toString() {
        // Produces "FcSportRealTimeStatus(sportTimeId=..., sportStatus=...)". The status value and
        // the closing parenthesis are handed to StringUtils.appendAndToString.
        return StringUtils.appendAndToString(new StringBuilder("FcSportRealTimeStatus(sportTimeId=").append(this.sportTimeId)
                .append(", sportStatus="), this.sportStatus, ')');
    }

    public SportRealTimeStatus(int sportTimeId, int sportStatus) {
        this.sportTimeId = sportTimeId;
        this.sportStatus = sportStatus;
    }

    public final int getSportStatus() {
        return this.sportStatus;
    }

    public final int getSportTimeId() {
        return this.sportTimeId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // A null or differently typed argument returns false here.
        if (!(o instanceof SportRealTimeStatus)) {
            return false;
        }
        SportRealTimeStatus other = (SportRealTimeStatus) o;
        if (this.sportTimeId != other.sportTimeId) {
            return false;
        }
        return this.sportStatus == other.sportStatus;
    }

    @Override
    public int hashCode() {
        // For example, sportTimeId 2 and sportStatus 5 hash to 2 * 31 + 5 = 67.
        int result = this.sportTimeId * 31;
        return this.sportStatus + result;
    }
}
