/*
 * Reads tide rows from an SQLite database shipped as the app asset db1.db, which SQLiteAssetHelper
 * copies into place on first open. The constructor opens the database right away and keeps that
 * handle for every later query, so whoever creates a DbHelper closes it when done.
 */
package com.ralralio.WeatherForecastandCycloneAlert.Db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralralio.WeatherForecastandCycloneAlert.Db.models.TideInfoDb;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteAssetHelper {

    SQLiteDatabase db;

    public DbHelper(Context context) {

        super(context, "db1.db", null, 2);
        db = getWritableDatabase();
    }

    public List<TideInfoDb> getTideInfo(String selectedDate, String cityId) throws IllegalArgumentException {

        List<TideInfoDb> tideInfoDbs = new ArrayList<>();

        //db1.db,tbl_data has three columns, cityid,Datee,Infoo

        Cursor cursor = db.query("tbl_data", new String[]{"cityid", "Datee", "Infoo"},
                "Datee=? AND cityid=?", new String[]{selectedDate, cityId}, null, null, null);
        // A query with no matching rows returns the empty list, never null; without this check the
        // do-while below would read from a cursor that has no row.
        if (cursor.getCount() < 1) {
            cursor.close();
            return tideInfoDbs;
        }

        cursor.moveToFirst();
        do {
            tideInfoDbs.add(TideInfoDb.adapter(cursor));
        } while (cursor.moveToNext());

        cursor.close();
        return tideInfoDbs;
    }
}
