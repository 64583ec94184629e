/*
 * Robolectric tests of the weather screen and of WeatherController against the WeatherService from
 * stubs/. startWeatherService points NetworkHelper at that service once for the class. hostPart
 * registers Picasso's provider and captures the application before each test. Each screen test
 * opens the screen through open(), which returns only after the city list is in place. The
 * location comes from the shadow LocationManager's last known fix and permissions from the shadow
 * application, and every wait runs through Host.waitFor, which idles the main looper while network
 * work finishes on other threads. The last two tests drive the controller and CurrentWeatherForUI
 * without any screen.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.weather;

import static com.ralralio.WeatherForecastandCycloneAlert.Host.answerLocationPermission;
import static com.ralralio.WeatherForecastandCycloneAlert.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.apis.NetworkHelper;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.ForecastList;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import weatherservice.WeatherService;

/**
 * Loads by location, search and refresh, and their errors, through the real screen and controller,
 * against the weather stand-in from stubs/ (started here unless weather.baseUrl already points at
 * one).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

    /**
     * The application is captured fresh in hostPart, since Robolectric gives each test its own.
     */
    private Application app;

    @BeforeClass
    public static void startWeatherService() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the bound address to
        // build the URL. The trailing slash is what Retrofit requires of a base URL.
        if (System.getProperty(NetworkHelper.BASE_URL_SETTING) == null) {
            int port = WeatherService.start(0, WeatherService.DATA).getAddress().getPort();
            System.setProperty(NetworkHelper.BASE_URL_SETTING, "http://127.0.0.1:" + port + "/");
        }
        // A fixed key is set only when none is given, so NetworkHelper has one to append to every
        // request.
        if (System.getProperty(NetworkHelper.API_KEY_SETTING) == null)
            System.setProperty(NetworkHelper.API_KEY_SETTING, "test-key");
    }

    @Before
    public void hostPart() {
        // This runs before every test because each test gets a new application, and the provider
        // must be registered again before any screen is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void deviceLocationFillsTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix is set after the grant and before open(), so the screen's first location lookup
        // finds it. The test expects these coordinates to resolve to Chennai.
        setLastLocation(13.05, 80.25);
        final WeatherInformationActivity activity = open();
        waitFor(titleIs(activity, "Chennai"));

        assertEquals("27 °C", text(activity, R.id.temp_txt));
        assertEquals("scattered clouds", text(activity, R.id.weather_info_txt));
        assertEquals("Wind: 5.7 m/s", text(activity, R.id.wind_txt));
        assertEquals("Pressure: 1011 hPa", text(activity, R.id.pressure_txt));
        assertEquals("Humidity: 78%", text(activity, R.id.humidity_txt));
        // Sunrise and sunset depend on the default time zone, so only their HH:mm shape is
        // checked, while the values above come straight from the answer.
        assertTrue(text(activity, R.id.sunrise_txt).matches("Sunrise: \\d\\d:\\d\\d"));
        assertTrue(text(activity, R.id.sunset_txt).matches("Sunset: \\d\\d:\\d\\d"));
        assertFalse(text(activity, R.id.time_txt).isEmpty());
        // Each of the three forecast rows must have adapter items and laid-out children, which
        // shows the data reached both the adapters and the RecyclerViews' layout.
        for (int row : new int[]{R.id.today_recycler_view, R.id.tomorrow_recycler_view, R.id.later_recycler_view}) {
            RecyclerView recyclerView = activity.findViewById(row);
            assertTrue(recyclerView.getAdapter().getItemCount() > 0);
            assertTrue(recyclerView.getChildCount() > 0);
        }
        assertLoadingShownAndGone(activity);
    }

    @Test
    public void grantedRequestLoadsWeatherAndRefusedOneSaysSo() {
        WeatherInformationActivity granted = open();
        // Without a grant, the screen is expected to ask for fine location on start. The test then
        // grants it and sets a fix before answering, so the result handler finds both in place.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setLastLocation(19.0, 72.8);
        answerLocationPermission(granted, PackageManager.PERMISSION_GRANTED);
        waitFor(titleIs(granted, "Mumbai"));
        // No toast means the granted path raised no location or network error.
        assertEquals(0, ShadowToast.shownToastCount());

        // The same application is reused, so the first half's grant is revoked before the second
        // screen opens.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WeatherInformationActivity refused = open();
        answerLocationPermission(refused, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission for location is not granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsMatchingCitiesAndLoadsThePickedOne() {
        final WeatherInformationActivity activity = open();
        final AutoCompleteTextView search = activity.findViewById(R.id.city_search_txt);
        // Text left in the field checks that opening the search both shows the field and clears
        // it.
        search.setText("leftover");
        shadowOf(activity).clickMenuItem(R.id.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("", search.getText().toString());

        search.requestFocus();
        // The single letter K is expected to match exactly Kolkata and Kochi, in that order.
        search.setText("K");
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // AutoCompleteTextView filters on a worker thread, so the adapter's count is
                // polled rather than read at once.
                return search.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Kolkata", search.getAdapter().getItem(0).toString());
        assertEquals("Kochi", search.getAdapter().getItem(1).toString());

        // Robolectric's window reports itself GONE, so the widget leaves the list for us to show.
        search.showDropDown();
        // The short idle lets the popup lay out its list before a row is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        search.setListSelection(1);
        // performCompletion takes the selected row, index 1, which is Kochi, as if the user had
        // tapped it.
        search.performCompletion();
        waitFor(titleIs(activity, "Kochi"));
        assertEquals("30 °C", text(activity, R.id.temp_txt));
        // The field is expected to hide again once a city has been picked.
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void refreshReloadsTheLastCityOrSaysThereIsNone() {
        WeatherInformationActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Idling runs whatever the click posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There is no city which is selected.", ShadowToast.getTextOfLatestToast());

        // The controller is called directly with an id the service answers as Kolkata, so that
        // refresh then has a city to reload.
        activity.controller.getWeatherDataForCityId(1275004);
        waitFor(titleIs(activity, "Kolkata"));
        // Clearing the title makes the next wait prove that refresh set it again, not that it was
        // left over from the first load.
        activity.setTitle("");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        waitFor(titleIs(activity, "Kolkata"));
        assertLoadingShownAndGone(activity);
    }

    @Test
    public void errorsEndInTheirToastAndHideTheLoading() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WeatherInformationActivity activity = open();
        // With the permission granted but no last known fix set, the screen is expected to report
        // a location error.
        waitFor(toastShown());
        assertEquals("Error getting your current location. Try again.", ShadowToast.getTextOfLatestToast());

        // The test expects the service to answer id 1 with an error, so a second toast follows the
        // location one, and shownToastCount counts both.
        activity.controller.getWeatherDataForCityId(1);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals("Error getting the weather data. Try again.", ShadowToast.getTextOfLatestToast());
        assertLoadingShownAndGone(activity);
    }

    @Test
    public void forecastDaysTheNewCityLacksEmptyTheirRows() {
        WeatherInformationActivity activity = open();
        activity.controller.getWeatherDataForCityId(1275004);
        waitFor(titleIs(activity, "Kolkata"));
        // TODAY is empty and TOMORROW is absent, so both rows must be emptied rather than keep the
        // Kolkata entries. LATER gets one copied real entry, so its count is exactly 1.
        HashMap<String, List<ForecastList>> laterOnly = new HashMap<>();
        laterOnly.put("TODAY", new ArrayList<ForecastList>());
        laterOnly.put("LATER", new ArrayList<>(activity.laterForecastList.subList(0, 1)));
        activity.onAggregationWeatherDataReceived(laterOnly);
        assertEquals(0, activity.todayAdapter.getItemCount());
        assertEquals(0, activity.tomorrowAdapter.getItemCount());
        assertEquals(1, activity.laterAdapter.getItemCount());
    }

    /** The screen on an install whose city list can't be read. */
    public static class WithoutCityList extends WeatherInformationActivity {
        @Override
        public AssetManager getAssets() {
            // The system's asset manager lacks the app's own asset files, so reading the city list
            // fails in this subclass.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void aCityListThatFailsToLoadLeavesTheScreenWorking() {
        final List<Throwable> unhandled = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected here, so an error the load's
        // subscriber left unhandled shows up in the list and fails the assertion below.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                unhandled.add(throwable);
            }
        });
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            setLastLocation(22.57, 88.37);
            WeatherInformationActivity activity = Robolectric.buildActivity(WithoutCityList.class).setup().get();
            waitFor(titleIs(activity, "Kolkata"));
            // No adapter is set when the list fails, while the location load still fills the
            // title.
            assertNull(activity.citySearchTxt.getAdapter());
            assertTrue(unhandled.toString(), unhandled.isEmpty());
        } finally {
            // The reset runs in finally so the handler does not carry over into later tests in the
            // same JVM.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void leavingTheScreenDuringALoadDoesNotCrash() {
        // The activity is paused and stopped before the load starts, so the answer arrives while
        // the screen is in the background.
        WeatherInformationActivity activity = Robolectric.buildActivity(WeatherInformationActivity.class)
                .setup().pause().stop().get();
        activity.controller.getWeatherDataForCityId(1264527);
        waitFor(titleIs(activity, "Chennai"));
    }

    @Test
    public void forecastEntriesGoToTodayTomorrowOrLater() {
        final HashMap<String, List<ForecastList>> buckets = new HashMap<>();
        // A View that only records the buckets lets the controller be checked without a screen;
        // the other callbacks do nothing.
        WeatherController controller = new WeatherController(new WeatherContract.View() {
            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void showError(String error) {
            }

            public void onCurrentWeatherReceived(CurrentWeatherForUI currentWeatherForUI) {
            }

            public void onAggregationWeatherDataReceived(HashMap<String, List<ForecastList>> hashMap) {
                buckets.putAll(hashMap);
            }
        });
        controller.getWeatherDataForCityId(1273294);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !buckets.isEmpty();
            }
        });

        // Today and tomorrow are computed in the default time zone, the same zone in which each
        // entry's dt is formatted below.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        String today = day.format(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        String tomorrow = day.format(calendar.getTime());
        int entries = 0;
        for (String bucket : buckets.keySet()) {
            for (ForecastList entry : buckets.get(bucket)) {
                // dt is in seconds; multiplying by 1000 gives the milliseconds that
                // SimpleDateFormat.format accepts as a Number.
                String date = day.format(entry.getDt() * 1000);
                String expected = date.equals(today) ? "TODAY" : date.equals(tomorrow) ? "TOMORROW" : "LATER";
                // The entry's date is the failure message, so a misplaced entry names its day.
                assertEquals(date, expected, bucket);
                entries++;
            }
        }
        // Exactly 40 entries must be found across the buckets, and all three keys must be present
        // even when a bucket is empty.
        assertEquals(40, entries);
        assertEquals(3, buckets.size());
    }

    @Test
    public void currentWeatherIsFormattedLikeTheCards() {
        TimeZone deviceZone = TimeZone.getDefault();
        // UTC makes the formatted times below fixed, and the finally block restores the device
        // zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // The inputs exercise rounding: 21.5 rounds up to 22 and 1009.6 to 1010, while wind
            // 2.25 keeps its decimals. A sunrise of 3600 s is 01:00 UTC and a sunset of 66600 s is
            // 18:30.
            CurrentWeather weather = new Gson().fromJson("{\"id\":7,\"name\":\"X\",\"dt\":0,"
                    + "\"main\":{\"temp\":21.5,\"pressure\":1009.6,\"humidity\":40},\"wind\":{\"speed\":2.25},"
                    + "\"sys\":{\"sunrise\":3600,\"sunset\":66600},\"weather\":[]}", CurrentWeather.class);
            CurrentWeatherForUI forUI = CurrentWeatherForUI.adapter(weather);
            assertEquals("22 °C", forUI.getTemp());
            assertEquals("1010 hPa", forUI.getPressure());
            assertEquals("40%", forUI.getHumidity());
            assertEquals("2.25 m/s", forUI.getWind());
            assertEquals("01:00", forUI.getSunrise());
            assertEquals("18:30", forUI.getSunset());
            assertEquals("Thu, Jan 1, 00:00", forUI.getTime());
            // An empty weather array gives a null condition rather than an exception.
            assertNull(forUI.getWeather());
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    /**
     * Waiting for the search adapter keeps the tests that use the search, or count toasts, from
     * racing the city list load.
     */
    private WeatherInformationActivity open() {
        final WeatherInformationActivity activity = Robolectric.buildActivity(WeatherInformationActivity.class).setup().get();
        // The search's city list arrives from a background thread.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.citySearchTxt.getAdapter() != null;
            }
        });
        return activity;
    }

    /**
     * Installs a last known GPS fix on the application's shadow LocationManager. It must run
     * before whatever step makes the screen look the location up.
     */
    private void setLastLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * A loading dialog must have been shown and then dismissed by now, and the city information
     * fragment must be gone; only the latest dialog is checked for dismissal.
     */
    private static void assertLoadingShownAndGone(WeatherInformationActivity activity) {
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("city_information"));
    }

    private static String text(WeatherInformationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BooleanSupplier titleIs(final WeatherInformationActivity activity, final String title) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // contentEquals compares against the title as a CharSequence, so a title that is
                // not a String still matches by its characters.
                return title.contentEquals(activity.getTitle());
            }
        };
    }

    private static BooleanSupplier toastShown() {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.shownToastCount() > 0;
            }
        };
    }
}
