package app.net.weather.model;

import app.net.model.BaseResponse;

/**
 * Reply of weather/forecastV7; the payload stays raw in data.
 */
public class WeatherResponse extends BaseResponse {
}
