/*
 * Holds the views of one forecast card and fills them from a ForecastList entry; the constructor
 * looks up each view once, and populateViews writes temperature, humidity, wind speed, time, and
 * the first weather condition's description and icon.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.weather.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.ForecastList;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.Weather;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WeatherInformationCardViewHolder extends RecyclerView.ViewHolder {

    private TextView currentTempTxt, weatherTxt, humidityTxt, windSpeedTxt, timeTxt;
    private ImageView weatherIcon;

    public WeatherInformationCardViewHolder(View itemView) {
        super(itemView);

        this.currentTempTxt = itemView.findViewById(R.id.current_temp_txt);
        this.weatherTxt = itemView.findViewById(R.id.weather_txt);
        this.humidityTxt = itemView.findViewById(R.id.humidity_txt);
        this.windSpeedTxt = itemView.findViewById(R.id.wind_speed_txt);
        this.weatherIcon = itemView.findViewById(R.id.weather_icon);
        this.timeTxt = itemView.findViewById(R.id.time_txt);
    }

    public void populateViews(ForecastList forecastList) {

        List<Weather> weatherList = forecastList.getWeather();

        // Math.round gives a whole number, so 21.6 shows as "22 °C"; values are Celsius because
        // WeatherAPIService requests units=metric.
        this.currentTempTxt.setText(Math.round(forecastList.getMain().getTemp()) + " °C");
        this.humidityTxt.setText(forecastList.getMain().getHumidity()+ "%");
        this.windSpeedTxt.setText(forecastList.getWind().getSpeed() + " m/s");
        this.timeTxt.setText(forecastList.getUpdatedTime());

        // Only the first condition is shown; with an empty list the description and icon keep
        // whatever this recycled holder showed before.
        if (weatherList.size() > 0){
            this.weatherTxt.setText(weatherList.get(0).getDescription());

            // The icon code from the response names the image file, which Picasso loads into the
            // ImageView asynchronously.
            String url = "http://openweathermap.org/img/w/" + weatherList.get(0).getIcon() + ".png";
            Picasso.get().load(url).into(this.weatherIcon);
        }
    }
}
