/*
 * Holds one app-wide constant: the tag string meant for log output.
 */
package com.ralralio.WeatherForecastandCycloneAlert;

public class Constants {


    // tags for logging
    public static final String TAG = "india_tide_times_tags";

}
