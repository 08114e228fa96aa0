/*
 * One position sample that stores an elapsed value, longitude, latitude and altitude. All four are
 * set once in the constructor and read through getters.
 */
package sport.health.data;

public final class MeasurementSample {
    public final int elapsed;
    public final float altitude;
    /**
     * The constructor takes longitude before latitude, which is the reverse of the field order
     * here.
     */
    public final double latitude;
    public final double longitude;

    /**
     * elapsed, longitude, latitude and altitude are kept; oxygen and allowedPoint are not.
     */
    public MeasurementSample(int elapsed, double longitude, double latitude, float altitude, int oxygen, boolean allowedPoint) {
        this.elapsed = elapsed;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }

    public final int getElapsed() {
        return this.elapsed;
    }

    public final float getAltitude() {
        return this.altitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
