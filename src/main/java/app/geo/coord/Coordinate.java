/*
 * Stores latitude and longitude in public fields and compares and hashes them at six decimals, so
 * values that print alike count as one. Subclasses share this, so a GcjCoordinate equals a
 * WgsCoordinate with the same numbers.
 */
package app.geo.coord;

import java.text.DecimalFormat;

public class Coordinate {
    public double longitude;
    public double latitude;

    public static DecimalFormat formatter = new DecimalFormat("0.000000");

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true; }

        if(obj instanceof Coordinate) {
            Coordinate c = (Coordinate) obj;

            // Both values go through the shared formatter, e.g. 31.2345674 and 31.2345671 both
            // give 31.234567; hashCode uses the same strings, which keeps the two consistent.
            if(!formatter.format(latitude).equals(formatter.format(c.latitude)) ||
                !formatter.format(longitude).equals(formatter.format(c.longitude))) {
                return  false;
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return 31 * formatter.format(latitude).hashCode() + formatter.format(longitude).hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("latitude:"+ latitude);
        sb.append(" longitude:"+ longitude);

        return sb.toString();
    }
}
