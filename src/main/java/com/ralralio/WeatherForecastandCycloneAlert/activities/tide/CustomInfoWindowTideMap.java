/*
 * Builds the content of a tide marker's pop-up on the map. Each marker's tag carries a
 * TideMapMarkerInfo whose location name and tide rows fill the window, while the date line always
 * shows today's date from the device clock.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.tide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralralio.WeatherForecastandCycloneAlert.Db.models.TideInfoDb;
import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.activities.tide.model.TideMapMarkerInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomInfoWindowTideMap implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public CustomInfoWindowTideMap(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, and the map then asks
        // getInfoContents for the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        /*
           This shows the tide information window for each city / location we have
         */


        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_info_window_tide_map, null);
        TextView cityTitle = view.findViewById(R.id.textView4);
        TextView tideDate = view.findViewById(R.id.textView6);
        TextView tideInfo = view.findViewById(R.id.textView7);
        Button detailButton = view.findViewById(R.id.button3);

        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
        String date = df.format(new Date());
        tideDate.setText("Date: " + date);

        // A marker without a tag keeps the layout's own title and info text; only the date line is
        // filled in.
        TideMapMarkerInfo tideMapMarkerInfo = (TideMapMarkerInfo) marker.getTag();
        if (tideMapMarkerInfo != null) {
            cityTitle.setText(tideMapMarkerInfo.getTideLocation().getName());
            StringBuilder infoBuilder = new StringBuilder();

            // Each row's text gets its own line, with a trailing newline after the last one; an
            // empty list leaves the info text blank.
            for (TideInfoDb tideInfoDb : tideMapMarkerInfo.getTideInfoDbList()) {

                infoBuilder.append(tideInfoDb.getInfo());
                infoBuilder.append("\n");
            }

            tideInfo.setText(infoBuilder.toString());

        }


        return view;
    }
}
