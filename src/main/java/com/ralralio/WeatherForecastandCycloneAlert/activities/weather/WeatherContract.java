/*
 * Defines the two sides of the weather screen: UserAction holds the requests a screen can make (by
 * city id, by coordinates, or for the city list), and View receives loading state, errors and
 * results.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.weather;

import android.content.Context;

import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.ForecastList;
import com.ralralio.WeatherForecastandCycloneAlert.data.modals.CityInformation;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public interface WeatherContract {

    interface View {
        void showLoading();

        void hideLoading();

        void showError(String error);

        void onCurrentWeatherReceived(CurrentWeatherForUI currentWeatherForUI);

        /**
         * The map groups forecast entries under day labels chosen by the implementing controller.
         */
        void onAggregationWeatherDataReceived(HashMap<String, List<ForecastList>> hashMap);
    }

    interface UserAction {
        void getWeatherDataForCityId(int cityId);

        void getWeatherDataForLocation(double lat, double lng);
        Observable<CityInformation[]> getListOfCities(final Context context);
    }
}
