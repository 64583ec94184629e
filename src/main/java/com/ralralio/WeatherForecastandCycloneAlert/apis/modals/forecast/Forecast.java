package com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The weather service's forecast answer: its entries in time order.
 */
public class Forecast {

    @SerializedName("list")
    @Expose
    private List<ForecastList> forecastList;

    public List<ForecastList> getForecastList() {
        return forecastList;
    }
}
