/*
 * Binds a list of forecast entries to a RecyclerView, one card per entry: onCreateViewHolder
 * inflates the weather_information_card layout into a WeatherInformationCardViewHolder, and
 * onBindViewHolder hands the entry at that position to populateViews.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.weather.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.activities.weather.adapters.viewholders.WeatherInformationCardViewHolder;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.ForecastList;

import java.util.List;

public class WeatherInformationCardAdapter extends RecyclerView.Adapter<WeatherInformationCardViewHolder> {

    /**
     * Held by reference rather than copied, so item count and binding read the caller's current
     * list contents.
     */
    private final List<ForecastList> forecastListList;

    public WeatherInformationCardAdapter(List<ForecastList> forecastListList) {
        this.forecastListList = forecastListList;
    }

    @NonNull
    @Override
    public WeatherInformationCardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the card itself.
        return new WeatherInformationCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.weather_information_card, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WeatherInformationCardViewHolder holder, int position) {
        holder.populateViews(this.forecastListList.get(position));
    }

    @Override
    public int getItemCount() {
        return this.forecastListList.size();
    }
}
