package com.ralralio.WeatherForecastandCycloneAlert.data.modals;

/**
 * One city of assets/cityinformation.json, read by Gson. The id is the weather service's city id.
 */
public class CityInformation {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    /**
     * The search dropdown shows this text and filters on it.
     */
    @Override
    public String toString() {
        return name;
    }
}
