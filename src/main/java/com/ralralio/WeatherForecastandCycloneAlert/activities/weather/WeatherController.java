/*
 * Fetches current weather and the forecast for a city, by id or by coordinates, and hands both to
 * a WeatherContract.View. WeatherAPI calls run on the io scheduler, and the forecast entries are
 * sorted into TODAY, TOMORROW and LATER buckets. Each result is paired with the current weather in
 * a WeatherDataForCityHolder and then moved to the main thread for the view callbacks. Each
 * successful load records the city id in lastCityId, which the refresh path reuses. The controller
 * also reads the bundled city list for the search field.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.weather;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralralio.WeatherForecastandCycloneAlert.apis.Forecast.WeatherAPI;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.Forecast;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.ForecastList;
import com.ralralio.WeatherForecastandCycloneAlert.data.modals.CityInformation;
import com.ralralio.WeatherForecastandCycloneAlert.utils.Utils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class WeatherController implements WeatherContract.UserAction {
    /**
     * City id of the most recent successful load. It stays 0 until one finishes, which
     * getWeatherDataForLastCity treats as no city chosen.
     */
    int lastCityId;
    private final WeatherContract.View viewCallback;
    private final WeatherAPI weatherAPI;
    private final Gson gson;
    /**
     * Day-level pattern used only by getEasyDay. Comparing formatted strings drops the time of
     * day, so two instants on the same calendar day give equal text.
     */
    SimpleDateFormat simpleDateFormat;
    WeatherController(WeatherContract.View viewCallback) {
        this.viewCallback = viewCallback;
        this.weatherAPI = new WeatherAPI();
        this.gson = new Gson();
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    /**
     * Re-runs the id-based load. Because lastCityId is set only in success handlers, a refresh
     * before any load has succeeded shows the error instead.
     */
    public void getWeatherDataForLastCity(){
        if(lastCityId <=0){
            viewCallback.showError("There is no city which is selected.");
            return;
        }
        getWeatherDataForCityId(lastCityId);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWeatherDataForCityId(int cityId) {
        // The error handler below only calls showError, so closing the loading indicator on
        // failure is left to the view.
        viewCallback.showLoading();
        // zip runs both requests for the same id together and emits once each has produced a
        // value; if either fails, the error consumer runs instead.
        Observable.zip(getCurrentWeatherData(cityId), getAggregatedWeatherInformation(cityId),
                new BiFunction<CurrentWeatherForUI, HashMap<String, List<ForecastList>>, WeatherDataForCityHolder>() {
                    @Override
                    public WeatherDataForCityHolder apply(CurrentWeatherForUI currentWeatherForUI, HashMap<String, List<ForecastList>> stringListHashMap) throws Exception {
                        WeatherDataForCityHolder weatherDataForCityHolder = new WeatherDataForCityHolder();
                        weatherDataForCityHolder.setCurrentWeatherForUI(currentWeatherForUI);
                        weatherDataForCityHolder.setHashMap(stringListHashMap);
                        return weatherDataForCityHolder;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WeatherDataForCityHolder>() {
            @Override
            public void accept(WeatherDataForCityHolder weatherDataForCityHolder) throws Exception {
                // The id comes from the response, not the argument, so a refresh repeats whatever
                // city the service answered for.
                lastCityId = weatherDataForCityHolder.getCurrentWeatherForUI().getCityId();
                viewCallback.onCurrentWeatherReceived(weatherDataForCityHolder.getCurrentWeatherForUI());
                viewCallback.onAggregationWeatherDataReceived(weatherDataForCityHolder.getHashMap());
                viewCallback.hideLoading();
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                viewCallback.showError("Error getting the weather data. Try again.");
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWeatherDataForLocation(final double lat, final double lng) {
        viewCallback.showLoading();
        // Unlike the id path, these calls run one after the other: the forecast is queried by city
        // id, and that id is only known once the coordinate lookup has returned.
        getCurrentWeatherData(lat, lng)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CurrentWeatherForUI, ObservableSource<WeatherDataForCityHolder>>() {
                    @Override
                    public ObservableSource<WeatherDataForCityHolder> apply(final CurrentWeatherForUI currentWeatherForUI) throws Exception {
                        // The captured current-weather value is joined with the bucketed forecast
                        // in one holder, so the subscriber gets both together, just as with zip.
                        return getAggregatedWeatherInformation(currentWeatherForUI.getCityId())
                                .map(new Function<HashMap<String, List<ForecastList>>, WeatherDataForCityHolder>() {
                                    @Override
                                    public WeatherDataForCityHolder apply(HashMap<String, List<ForecastList>> stringListHashMap) throws Exception {
                                        WeatherDataForCityHolder weatherDataForCityHolder = new WeatherDataForCityHolder();
                                        weatherDataForCityHolder.setCurrentWeatherForUI(currentWeatherForUI);
                                        weatherDataForCityHolder.setHashMap(stringListHashMap);
                                        return weatherDataForCityHolder;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WeatherDataForCityHolder>() {
            @Override
            public void accept(WeatherDataForCityHolder weatherDataForCityHolder) throws Exception {
                // Recording the resolved id lets a later refresh reload this place by id without
                // another location lookup.
                lastCityId = weatherDataForCityHolder.getCurrentWeatherForUI().getCityId();
                viewCallback.onCurrentWeatherReceived(weatherDataForCityHolder.getCurrentWeatherForUI());
                viewCallback.onAggregationWeatherDataReceived(weatherDataForCityHolder.getHashMap());
                viewCallback.hideLoading();
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                viewCallback.showError("Error getting the weather data. Try again.");
            }
        });
    }

    @Override
    public Observable<CityInformation[]> getListOfCities(final Context context) {
        // The asset is read on subscription, on the io thread. A failed read gives null, which
        // ends the stream with an error rather than throwing here.
        return Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return Utils.loadJSONFromAsset(context,"cityinformation.json");
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<String, CityInformation[]>() {
                    @Override
                    public CityInformation[] apply(String s) throws Exception {
                        // Gson turns the JSON array into CityInformation objects; a parse failure
                        // also ends the stream with an error for the subscriber.
                        return gson.fromJson(s, CityInformation[].class);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Groups forecast entries by getEasyDay label. Within each bucket, entries keep the order the
     * service sent. A label with no entries gets no key at all, so callers must expect missing
     * keys, and an empty forecast gives an empty map.
     */
    private Observable<HashMap<String, List<ForecastList>>> getAggregatedWeatherInformation(
            final int cityId) {
        return weatherAPI.getForecast(cityId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Forecast, HashMap<String, List<ForecastList>>>() {
                    @Override
                    public HashMap<String, List<ForecastList>> apply(Forecast forecast) throws Exception {
                        HashMap<String, List<ForecastList>> hashMap = new HashMap<>();
                        for (ForecastList forecastList : forecast.getForecastList()) {
                            final long dt = forecastList.getDt();
                            // dt is in seconds since the epoch while Date wants milliseconds,
                            // hence the factor of 1000: 1,000,000 s becomes 1,000,000,000 ms.
                            Date date = new Date(dt * 1000);
                            String easyDay = getEasyDay(date);
                            if (easyDay.isEmpty())
                                continue;
                            if (!hashMap.containsKey(easyDay)) {
                                List<ForecastList> forecastLists = new ArrayList<>();
                                forecastLists.add(forecastList);
                                hashMap.put(easyDay, forecastLists);
                            } else {
                                hashMap.get(easyDay).add(forecastList);
                            }
                        }
                        return hashMap;
                    }
                }).subscribeOn(Schedulers.io());
    }

    private Observable<CurrentWeatherForUI> getCurrentWeatherData(final double lat, final double lng) {
        return weatherAPI.getCurrentWeather(lat, lng)
                .subscribeOn(Schedulers.io())
                .map(new Function<CurrentWeather, CurrentWeatherForUI>() {
                    @Override
                    public CurrentWeatherForUI apply(CurrentWeather weather) throws Exception {
                        return CurrentWeatherForUI.adapter(weather);
                    }
                }).subscribeOn(Schedulers.io());
    }

    private Observable<CurrentWeatherForUI> getCurrentWeatherData(final int currentCityId) {
        return weatherAPI.getCurrentWeather(currentCityId)
                .subscribeOn(Schedulers.io())
                .map(new Function<CurrentWeather, CurrentWeatherForUI>() {
                    @Override
                    public CurrentWeatherForUI apply(CurrentWeather weather) throws Exception {
                        return CurrentWeatherForUI.adapter(weather);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Labels an instant against the device clock at call time: TODAY if its dd/MM/yyyy text
     * matches now, TOMORROW if it matches now plus one calendar day, otherwise LATER, which also
     * takes past days. Both the formatter and Calendar use the device's default time zone, and
     * today is recomputed on each call.
     */
    private String getEasyDay(Date date) {
        String currentDay = simpleDateFormat.format(date);
        Calendar calendar = Calendar.getInstance();
        String today = simpleDateFormat.format(calendar.getTime());
        // Calendar.add rolls month and year over, so the last day of a month yields the first of
        // the next.
        calendar.add(Calendar.DATE, 1);
        String tomorrow = simpleDateFormat.format(calendar.getTime());
        if (currentDay.equals(today)) {
            return "TODAY";
        } else if (currentDay.equals(tomorrow)) {
            return "TOMORROW";
        } else
            return "LATER";
    }

    /**
     * Carries one current-weather result and its bucketed forecast as a single emission, so the
     * subscriber receives both in one callback.
     */
    private static class WeatherDataForCityHolder {
        CurrentWeatherForUI currentWeatherForUI;
        HashMap<String, List<ForecastList>> hashMap;

        public CurrentWeatherForUI getCurrentWeatherForUI() {
            return currentWeatherForUI;
        }

        public void setCurrentWeatherForUI(CurrentWeatherForUI currentWeatherForUI) {
            this.currentWeatherForUI = currentWeatherForUI;
        }

        public HashMap<String, List<ForecastList>> getHashMap() {
            return hashMap;
        }

        public void setHashMap(HashMap<String, List<ForecastList>> hashMap) {
            this.hashMap = hashMap;
        }
    }
}
