/*
 * Coordinate subtype built by WgsCoordinate.toGcj; constructor takes latitude before longitude.
 */
package app.geo.coord;

public class GcjCoordinate extends Coordinate {

    public GcjCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
