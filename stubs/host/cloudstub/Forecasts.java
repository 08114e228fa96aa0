// Stand-in for the cloud's weather service: city forecasts by position, at weather/forecastV7.
package cloudstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds each city's position and forecast days, and answers weather/forecastV7?lon=..&lat=.. with the days of the
 * nearest city within one degree, each as a WeatherInfo map carrying the city; code 1001 when no city is that near.
 */
public class Forecasts implements CloudStub.Section {
    private static final class City {
        final String name;
        final double lon;
        final double lat;
        final List<Map<String, Object>> days;

        City(String name, double lon, double lat, List<Map<String, Object>> days) {
            this.name = name;
            this.lon = lon;
            this.lat = lat;
            this.days = days;
        }
    }

    private final List<City> cities = new CopyOnWriteArrayList<>();

    public Forecasts(CloudStub cloud) {
    }

    /** The forecast section registered in cloud. */
    public static Forecasts of(CloudStub cloud) {
        return cloud.section(Forecasts.class);
    }

    /** A city at lon/lat and its days, today first: {date, minTemp, maxTemp, nowTemp, weatherCode} maps. */
    public void add(String city, double lon, double lat, List<Map<String, Object>> days) {
        cities.add(new City(city, lon, lat, days));
    }

    @Override
    public Object route(CloudStub.Request r) {
        if (!r.path.equals("/weather/forecastV7")) return null;
        double lon = CloudStub.num(r.q.get("lon"));
        double lat = CloudStub.num(r.q.get("lat"));
        City nearest = null;
        for (City city : cities) {
            double distance = Math.hypot(city.lon - lon, city.lat - lat);
            if (distance <= 1 && (nearest == null || distance < Math.hypot(nearest.lon - lon, nearest.lat - lat))) {
                nearest = city;
            }
        }
        if (nearest == null) return CloudStub.error(1001, "no forecast for this place");
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map<String, Object> day : nearest.days) {
            Map<String, Object> info = new LinkedHashMap<>(day);
            info.put("city", nearest.name);
            days.add(info);
        }
        return CloudStub.ok(days);
    }
}
