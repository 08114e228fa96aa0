package com.garmetor.wristband2.bean.weather;

/**
 * Today's weather for the watch; temperatures in degrees Celsius.
 */
public class WeatherToday {
    private int currentTemperature;
    private int lowTemperature;
    private int highTemperature;
    private int weatherCode;
    private int pressure;
    private int windForce;
    private int visibility;

    public int getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public int getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(int lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public int getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(int highTemperature) {
        this.highTemperature = highTemperature;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getWindForce() {
        return windForce;
    }

    public void setWindForce(int windForce) {
        this.windForce = windForce;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
