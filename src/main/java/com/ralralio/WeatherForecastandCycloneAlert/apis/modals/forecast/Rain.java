/*
 * Gson model for a forecast's rain data; the JSON key "3h" maps to _3h, which stays null when
 * absent.
 */
package com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rain {

    @SerializedName("3h")
    @Expose
    private Double _3h;

    public Double get3h() {
        return _3h;
    }

    public void set3h(Double _3h) {
        this._3h = _3h;
    }
}
