package com.ralralio.WeatherForecastandCycloneAlert.Db.models;

import android.database.Cursor;

/**
 * One row of tbl_data: a city's tide entry for one date.
 */
public class TideInfoDb {

    private String info;

    /**
     * Reads the row the cursor points at; the cursor must hold the Infoo column.
     */
    public static TideInfoDb adapter(Cursor cursor) {
        TideInfoDb tideInfoDb = new TideInfoDb();
        tideInfoDb.info = cursor.getString(cursor.getColumnIndexOrThrow("Infoo"));
        return tideInfoDb;
    }

    public String getInfo() {
        return info;
    }
}
