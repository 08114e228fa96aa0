package app.geo.coord;

import com.google.android.gms.maps.model.LatLng;

/**
 * Rough outline of mainland China, the area where map coordinates use the GCJ-02 offset: a
 * latitude/longitude box around it.
 */
public class ChinaBounds {
    public static final double MIN_LAT = 0.8293;
    public static final double MAX_LAT = 55.8271;
    public static final double MIN_LON = 72.004;
    public static final double MAX_LON = 137.8347;

    public static boolean contains(LatLng point) {
        return point.latitude >= MIN_LAT && point.latitude <= MAX_LAT
                && point.longitude >= MIN_LON && point.longitude <= MAX_LON;
    }
}
