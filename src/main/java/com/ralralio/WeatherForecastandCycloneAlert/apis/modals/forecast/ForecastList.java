package com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One forecast entry; dt is the time it forecasts, in unix seconds.
 */
public class ForecastList {

    @SerializedName("dt")
    @Expose
    private long dt;
    @SerializedName("main")
    @Expose
    private Main main;
    @SerializedName("wind")
    @Expose
    private Wind wind;
    @SerializedName("weather")
    @Expose
    private List<Weather> weather;

    public long getDt() {
        return dt;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    /**
     * The entry's time for its card, as day and hour in the device's time zone, e.g. "Fri 15:00".
     */
    public String getUpdatedTime() {
        return new SimpleDateFormat("EEE HH:mm").format(new Date(dt * 1000));
    }
}
