package com.ralralio.WeatherForecastandCycloneAlert.Db.models;

import android.database.Cursor;

/**
 * One row of tbl_data: a city's tide entry for one date.
 */
public class TideInfoDb {

    private String cityId;
    private String date;
    private String info;

    /**
     * Reads the row the cursor points at; the cursor must hold the cityid, Datee and Infoo columns.
     */
    public static TideInfoDb adapter(Cursor cursor) {
        TideInfoDb tideInfoDb = new TideInfoDb();
        tideInfoDb.cityId = cursor.getString(cursor.getColumnIndexOrThrow("cityid"));
        tideInfoDb.date = cursor.getString(cursor.getColumnIndexOrThrow("Datee"));
        tideInfoDb.info = cursor.getString(cursor.getColumnIndexOrThrow("Infoo"));
        return tideInfoDb;
    }

    public String getInfo() {
        return info;
    }
}
