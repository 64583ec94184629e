/*
 * Gson fills the private fields from the JSON keys named by @SerializedName; with no setters,
 * every value comes from Gson. Main and Wind are the same classes the forecast entries use, and
 * the nested Sys carries sunrise and sunset. CurrentWeatherForUI reads each getter to build the
 * screen's strings.
 */
package com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather;

import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.Main;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.Wind;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The weather service's current weather answer. Times are unix seconds.
 */
public class CurrentWeather {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("dt")
    @Expose
    private long dt;
    /**
     * A missing key leaves this null and an empty array leaves it empty;
     * CurrentWeatherForUI.adapter handles both cases.
     */
    @SerializedName("weather")
    @Expose
    private List<Weather> weather;
    @SerializedName("main")
    @Expose
    private Main main;
    @SerializedName("wind")
    @Expose
    private Wind wind;
    @SerializedName("sys")
    @Expose
    private Sys sys;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getDt() {
        return dt;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Sys getSys() {
        return sys;
    }

    /**
     * The class is static, so Gson can create it without an enclosing CurrentWeather instance.
     */
    public static class Sys {

        @SerializedName("sunrise")
        @Expose
        private long sunrise;
        @SerializedName("sunset")
        @Expose
        private long sunset;

        public long getSunrise() {
            return sunrise;
        }

        public long getSunset() {
            return sunset;
        }
    }
}
