/*
 * Robolectric tests of the home screen and the wind map. They check the two tiles' labels and the
 * activity each tile's click starts. They also check that the map's web view has JavaScript on,
 * loads the embed page, and shares the screen with the banner slot.
 */
package com.ralralio.WeatherForecastandCycloneAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ralralio.WeatherForecastandCycloneAlert.activities.main.MainActivity;
import com.ralralio.WeatherForecastandCycloneAlert.activities.maps.MapActivity;
import com.ralralio.WeatherForecastandCycloneAlert.activities.weather.WeatherInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAndWindMapTest {

    @Test
    public void homeTilesStartWeatherAndWindMap() {
        // setup() takes the activity through create, start and resume, so its layout and click
        // listeners are in place.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView weatherTile = activity.findViewById(R.id.weather_container);
        TextView mapTile = activity.findViewById(R.id.map_container);
        assertEquals("Weather", weatherTile.getText().toString());
        assertEquals("Wind Map", mapTile.getText().toString());

        weatherTile.performClick();
        assertEquals(WeatherInformationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so the check after this click sees
        // only the map tile's start.
        mapTile.performClick();
        assertEquals(MapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void windMapLoadsItsUrlWithJavaScriptAndShowsTheBanner() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Only the URL's start is checked, so changes to its query parameters do not fail the
        // test.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://embed.windy.com/embed2.html?"));
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }
}
