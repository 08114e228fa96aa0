package com.garmetor.wristband2.bean.weather;

/**
 * Today's weather for the watch: the day's low, high and code as for a forecast day, plus the
 * current temperature, pressure, wind force and visibility; temperatures in degrees Celsius.
 */
public class WeatherToday extends WeatherForecast {
    private int currentTemperature;
    private int pressure;
    private int windForce;
    private int visibility;

    public int getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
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
