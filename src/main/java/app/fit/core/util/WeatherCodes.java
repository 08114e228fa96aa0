package app.fit.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Server weather codes (three-digit icon codes) to the watch's weather codes: 1 sunny, 2 cloudy,
 * 3 overcast, 4 rain, 5 snow, 6 fog or haze, 0 other.
 */
public final class WeatherCodes {
    private static final Map<String, Integer> MAPPING = new HashMap<>();

    static {
        int[][] ranges = {{100, 100, 1}, {150, 150, 1}, {101, 103, 2}, {151, 153, 2}, {104, 104, 3},
                {300, 399, 4}, {400, 499, 5}, {500, 515, 6}};
        for (int code = 100; code <= 999; code++) {
            int watchCode = 0;
            for (int[] range : ranges) {
                if (code >= range[0] && code <= range[1]) {
                    watchCode = range[2];
                }
            }
            MAPPING.put(String.valueOf(code), watchCode);
        }
    }

    private WeatherCodes() {
    }

    public static Map<String, Integer> getMapping() {
        return MAPPING;
    }
}
