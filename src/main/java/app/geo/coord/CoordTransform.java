/*
 * Computes the shift that turns a WGS position into a GCJ one. isOutOfChina decides whether any
 * shift applies. calcOffset evaluates two series around the point 105 east, 35 north and converts
 * their metre values into degrees with the ellipsoid's radii of curvature.
 */
package app.geo.coord;

import com.google.android.gms.maps.model.LatLng;

/**
 * 坐标转换工具类
 */
public class CoordTransform {

    /** 地球长半轴 */
    private static final double SEMI_MAJOR = 6378137.0;
    /** 偏心率平方 */
    private static final double ECC = 0.00669342162296594323;

    /**
     * 判断经纬度是否需要转换
     * @param lat 纬度
     * @param lon 经度
     * @return 是否在中国境外
     */
    public static boolean isOutOfChina(double lat, double lon) {
        // LatLng clamps latitude to ±90 and wraps longitude into -180..180 before the bounds test.
        LatLng wgs = new LatLng(lat, lon);

        return !ChinaBounds.contains(wgs);
    }

    /**
     * 计算坐标偏移
     * @param lat 纬度
     * @param lon 经度
     * @return 偏移量数组 [lat_offset, lon_offset]
     */
    public static double[] calcOffset(double lat, double lon) {
        double[] result = new double[2];

        // At lat 35, lon 105 both inputs are 0 and every sine vanishes, so dLat is -100 and dLon
        // is 300; the lines below turn these into about -0.0009 and +0.0033 degrees.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLng(lon - 105.0, lat - 35.0);

        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic becomes W² = 1 - e² sin²(lat), so magic * sqrtMagic is W³ for the meridian radius
        // a(1-e²)/W³, and SEMI_MAJOR / sqrtMagic is the normal radius a/W.
        magic = 1 - ECC * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        // 6335445.439889961 = SEMI_MAJOR * (1 - ECC)
        result[0] = (dLat * 180.0) / (6335445.439889961 / (magic * sqrtMagic) * Math.PI);
        // Dividing metres by (N cos(lat) π / 180) gives degrees of longitude.
        result[1] = (dLon * 180.0) / (SEMI_MAJOR / sqrtMagic * Math.cos(radLat) * Math.PI);

        return result;
    }

    /**
     * Parameters are (lon, lat) in that order, and calcOffset passes offsets from 105 and 35, not
     * raw coordinates.
     */
    public static double transformLat(double lon, double lat) {
        double ret = -100.0 + 2.0 * lon + 3.0 * lat + 0.2 * lat * lat + 0.1 * lon * lat + 0.2 * Math.sqrt(Math.abs(lon));
        ret += (20.0 * Math.sin(6.0 * lon * Math.PI) + 20.0 * Math.sin(2.0 * lon * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * Math.PI) + 320.0 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLng(double lon, double lat) {
        double ret = 300.0 + lon + 2.0 * lat + 0.1 * lon * lon + 0.1 * lon * lat + 0.1 * Math.sqrt(Math.abs(lon));
        ret += (20.0 * Math.sin(6.0 * lon * Math.PI) + 20.0 * Math.sin(2.0 * lon * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lon * Math.PI) + 40.0 * Math.sin(lon / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lon / 12.0 * Math.PI) + 300.0 * Math.sin(lon / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
