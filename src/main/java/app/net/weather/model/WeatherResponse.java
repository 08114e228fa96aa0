package app.net.weather.model;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import sdk.bean.setting.WeatherInfo;

/**
 * Reply of weather/forecastV7: the days of the forecast at the asked place, today first.
 */
public class WeatherResponse extends BaseResponse {

    /** An empty list when the payload is missing or malformed. */
    public List<WeatherInfo> getDays() {
        List<WeatherInfo> days = parseData(new TypeToken<List<WeatherInfo>>() {
        }.getType());
        return days == null ? new ArrayList<>() : days;
    }
}
