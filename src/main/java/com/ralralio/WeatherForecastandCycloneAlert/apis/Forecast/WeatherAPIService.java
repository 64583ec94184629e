/*
 * Declares the Retrofit endpoints, relative to the base URL of NetworkHelper's Retrofit, for
 * forecast and current weather.
 */
package com.ralralio.WeatherForecastandCycloneAlert.apis.Forecast;

import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.Forecast;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherAPIService {

    /**
     * units=metric is fixed in the path, so responses carry Celsius temperatures and m/s wind
     * speeds.
     */
    @GET("data/2.5/forecast?units=metric")
    Observable<Forecast> getForecastFromAPI(@Query("id") int id);

    @GET("data/2.5/weather?units=metric")
    Observable<CurrentWeather> getCurrentWeather(@Query("id") int id);

    /**
     * Same endpoint as the id overload; Retrofit appends lat and lon as query parameters.
     */
    @GET("data/2.5/weather?units=metric")
    Observable<CurrentWeather> getCurrentWeather(@Query("lat") double lat, @Query("lon") double lon);
}
