/*
 * Turns one current-weather answer into strings ready to show. adapter copies the city id and
 * name, keeps one condition, rounds temperature and pressure and appends units, and formats the
 * three unix-second times with new SimpleDateFormat instances in the default zone and locale. The
 * object is filled once and then only read through getters, so a screen can bind it without
 * further conversion.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.weather;

import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather.Weather;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current weather as the screen shows it: values formatted as on the forecast cards, times in
 * the device's time zone.
 */
public class CurrentWeatherForUI {

    private int cityId;
    private String cityName;
    private Weather weather;
    private String temp;
    private String wind;
    private String pressure;
    private String humidity;
    private String sunrise;
    private String sunset;
    private String time;

    /**
     * The answer's main, wind and sys parts must be present, because only the weather list is
     * checked before use.
     */
    public static CurrentWeatherForUI adapter(CurrentWeather currentWeather) {
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        CurrentWeatherForUI currentWeatherForUI = new CurrentWeatherForUI();
        currentWeatherForUI.cityId = currentWeather.getId();
        currentWeatherForUI.cityName = currentWeather.getName();
        // Only the first condition is shown, as on the cards.
        if (currentWeather.getWeather() != null && !currentWeather.getWeather().isEmpty())
            currentWeatherForUI.weather = currentWeather.getWeather().get(0);
        // Math.round gives a whole number: 21.5 becomes "22 °C" and a pressure of 1009.6 becomes
        // "1010 hPa". Wind speed keeps its decimals, so 2.25 becomes "2.25 m/s".
        currentWeatherForUI.temp = Math.round(currentWeather.getMain().getTemp()) + " °C";
        currentWeatherForUI.wind = currentWeather.getWind().getSpeed() + " m/s";
        currentWeatherForUI.pressure = Math.round(currentWeather.getMain().getPressure()) + " hPa";
        currentWeatherForUI.humidity = currentWeather.getMain().getHumidity() + "%";
        // The seconds are multiplied by 1000 in long arithmetic to give milliseconds. For example,
        // a sunrise of 3600 formats as 01:00 when the default zone is UTC.
        currentWeatherForUI.sunrise = hourFormat.format(new Date(currentWeather.getSys().getSunrise() * 1000));
        currentWeatherForUI.sunset = hourFormat.format(new Date(currentWeather.getSys().getSunset() * 1000));
        currentWeatherForUI.time = new SimpleDateFormat("EEE, MMM d, HH:mm").format(new Date(currentWeather.getDt() * 1000));
        return currentWeatherForUI;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * The first weather condition of the answer, or null when it has none.
     */
    public Weather getWeather() {
        return weather;
    }

    public String getTemp() {
        return temp;
    }

    public String getWind() {
        return wind;
    }

    public String getPressure() {
        return pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTime() {
        return time;
    }
}
