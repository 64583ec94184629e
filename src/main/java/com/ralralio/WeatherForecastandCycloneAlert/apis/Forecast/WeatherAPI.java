/*
 * Wraps the Retrofit-generated WeatherAPIService and exposes its forecast and current-weather
 * calls as RxJava Observables, each delegating directly to the service.
 */
package com.ralralio.WeatherForecastandCycloneAlert.apis.Forecast;

import com.ralralio.WeatherForecastandCycloneAlert.apis.NetworkHelper;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.Forecast;

import io.reactivex.Observable;

public class WeatherAPI {

    /**
     * Static, so the Retrofit service is created by the first constructor call and shared by every
     * later WeatherAPI instance.
     */
    private static WeatherAPIService weatherAPIService;

    public WeatherAPI(){
        if(weatherAPIService == null){
            this.weatherAPIService = NetworkHelper.getRetrofit().create(WeatherAPIService.class);
        }
    }

    public Observable<Forecast> getForecast(int id){
        return this.weatherAPIService.getForecastFromAPI(id);
    }

    /**
     * Gets the current weather by Id
     * @param id
     * @return current weather
     */
    public Observable<CurrentWeather> getCurrentWeather(int id){
        return this.weatherAPIService.getCurrentWeather(id);
    }

    /**
     * Looks up current weather by coordinates instead of city id; both overloads hit the same
     * endpoint.
     */
    public Observable<CurrentWeather> getCurrentWeather(double lat, double lon){
        return this.weatherAPIService.getCurrentWeather(lat, lon);
    }

}
