package sdk.bean.setting;

import java.io.Serializable;

/**
 * Weather of one day for the watch: city, date (yyyy-MM-dd), week day, temperatures in degrees
 * Celsius, pressure and the server's weather code. Kept in the prefs (WEATHER_DATA) as a
 * serialized list.
 */
public class WeatherInfo implements Serializable {
    private String city;
    private String cityId;
    private String date;
    private String week;
    private int maxTemp;
    private int minTemp;
    private int nowTemp;
    private int press;
    private String weatherCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getNowTemp() {
        return nowTemp;
    }

    public void setNowTemp(int nowTemp) {
        this.nowTemp = nowTemp;
    }

    public int getPress() {
        return press;
    }

    public void setPress(int press) {
        this.press = press;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }
}
