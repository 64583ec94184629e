/*
 * Shows a full-page web view that loads an embedded wind map page, with JavaScript, automatic
 * pop-up windows, built-in zoom and plugins switched on before the load.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.maps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.activities.AdActivity;

public class MapActivity extends AdActivity {

    /**
     * The query string sets the embedded map's starting position and zoom, the wind overlay, and
     * the units for wind and temperature.
     */
    private static final String WINDY_MAP_URL = "https://embed.windy.com/embed2.html?lat=1.476&lon=100.629&zoom=3&level=surface&overlay=wind&menu=&message=true&marker=&calendar=&pressure=true&type=map&location=coordinates&detail=&detailLat=1.083&detailLon=101.283&metricWind=m%2Fs&metricTemp=%C2%B0C&radarRange=-1";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.map_page);

        WebView webView = findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The settings above are applied first so the page starts with scripting already enabled.
        webView.loadUrl(WINDY_MAP_URL);
    }
}
