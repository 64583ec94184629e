/*
 * Gson fills the private fields by their JSON key names, since there are no setters, and the
 * nested Coord holds the location's latitude and longitude as doubles.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.tide.model;

/**
 * One entry of assets/tide_location.json, read by Gson.
 */
public class TideLocation {

    private int id;
    private String name;
    private Coord coord;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Coord getCoord() {
        return coord;
    }

    public static class Coord {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
