package app.geo.coord;

public class WgsCoordinate extends Coordinate {

    /**
     * Arguments are latitude first, then longitude.
     */
    public WgsCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 转换成GCJ坐标
     */
    public GcjCoordinate toGcj() {
        // Outside the region the offset applies to, the position stays as it is.
        if (CoordTransform.isOutOfChina(latitude, longitude)) {
            return new GcjCoordinate(latitude, longitude);
        }
        // 计算偏移量
        double[] offset = CoordTransform.calcOffset(latitude, longitude);
        // 应用偏移得到GCJ坐标
        return new GcjCoordinate(latitude + offset[0], longitude + offset[1]);
    }
}
