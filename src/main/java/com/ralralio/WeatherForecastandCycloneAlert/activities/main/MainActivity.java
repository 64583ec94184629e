/*
 * Shows the home page and turns taps on its two containers into launches of the weather screen or
 * the map screen. onCreate registers this activity as the click listener for both, and onClick
 * picks the target by the tapped view's id.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.activities.maps.MapActivity;
import com.ralralio.WeatherForecastandCycloneAlert.activities.weather.WeatherInformationActivity;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {



    BottomNavigationView navigationView;
    AdView mAdView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_page);

        findViewById(R.id.weather_container).setOnClickListener(this);
        findViewById(R.id.map_container).setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        // Only the two containers registered in onCreate reach here; any other id matches no case
        // and does nothing. Each tap starts a new activity on top of this one.
        switch (v.getId()) {
            case R.id.weather_container:

                Intent intent = new Intent(this, WeatherInformationActivity.class);
                startActivity(intent);

                break;
            case R.id.map_container:

                Intent windyMapIntent = new Intent(this, MapActivity.class);
                startActivity(windyMapIntent);

                break;
        }
    }
}
