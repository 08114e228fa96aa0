/*
 * Mutable longitude and latitude pair with value equality.
 */
package fc.model.location;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GpsLocationInfo {
    public double lng;
    public double lat;

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof GpsLocationInfo)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // Double.hashCode in hashCode agrees with this, so equal locations hash alike.
        return Double.compare(this.lng, ((GpsLocationInfo)other).lng) == 0 ? Double.compare(this.lat, ((GpsLocationInfo)other).lat) == 0 : false;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.lat) + Double.hashCode(this.lng) * 0x1F;
    }

    @NotNull
    @Override
    public String toString() {
        return "FcGpsLocationInfo(lng=" + this.lng + ", lat=" + this.lat + ')';
    }
}
