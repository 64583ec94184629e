package com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast;

/**
 * A forecast entry's weather condition, the same fields as the current weather's.
 */
public class Weather extends com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather.Weather {
}
