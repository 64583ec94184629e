package com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wind {

    /**
     * Metres per second, as the requests ask for metric units.
     */
    @SerializedName("speed")
    @Expose
    private double speed;

    public double getSpeed() {
        return speed;
    }
}
