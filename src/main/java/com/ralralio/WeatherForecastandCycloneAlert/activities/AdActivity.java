package com.ralralio.WeatherForecastandCycloneAlert.activities;

import android.annotation.SuppressLint;

import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base of the screens that show a banner. Every layout they set holds an adView, which gets its
 * banner request as soon as the layout is set.
 */
@SuppressLint("Registered")
public class AdActivity extends RootActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
