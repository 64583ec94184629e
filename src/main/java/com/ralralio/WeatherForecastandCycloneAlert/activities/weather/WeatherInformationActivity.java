/*
 * Shows one city's current weather plus three horizontal rows of forecast entries (today, tomorrow
 * and later) for a city picked in the search field or found from the device's last known location.
 * onCreate binds the views, gives each row an adapter over a list field, creates the
 * WeatherController and loads the bundled city list. The controller calls back through the
 * WeatherContract.View methods on the main thread. The loading and error methods drive the
 * progress dialog and toasts, and the result methods fill the header views and refill the three
 * lists in place. The location path starts with checkForPermission, and onPermissionGranted reads
 * the last location and asks the controller for that spot's weather.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.activities.AdActivity;
import com.ralralio.WeatherForecastandCycloneAlert.activities.weather.adapters.WeatherInformationCardAdapter;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.CurrentWeather.Weather;
import com.ralralio.WeatherForecastandCycloneAlert.apis.modals.forecast.ForecastList;
import com.ralralio.WeatherForecastandCycloneAlert.data.modals.CityInformation;
import com.ralralio.WeatherForecastandCycloneAlert.utils.DialogHandler;
import com.ralralio.WeatherForecastandCycloneAlert.utils.ProgressDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class WeatherInformationActivity extends AdActivity implements WeatherContract.View {
    /**
     * City search field. It is hidden once a result is shown and made visible again by the search
     * menu item.
     */
    AutoCompleteTextView citySearchTxt;
    ScrollView rootScrollView;
    WeatherController controller;

    //Views for the current weather
    TextView temp_txt;
    TextView weather_info_txt;
    TextView wind_txt;
    TextView pressure_txt;
    TextView humidity_txt;
    TextView sunrise_txt;
    TextView sunset_txt;
    TextView time_txt;
    ImageView weather_icon;

    /**
     * Backing lists for the three rows. Each is handed to its adapter once in onCreate and
     * afterwards only cleared and refilled, never reassigned, so the adapter keeps the list that
     * gets updated.
     */
    ArrayList<ForecastList> todayForecastList = new ArrayList<>();
    ArrayList<ForecastList> tomorrowForecastList = new ArrayList<>();
    ArrayList<ForecastList> laterForecastList = new ArrayList<>();


    WeatherInformationCardAdapter todayAdapter;
    WeatherInformationCardAdapter tomorrowAdapter;
    WeatherInformationCardAdapter laterAdapter;

    RecyclerView today_recycler_view;
    RecyclerView tomorrow_recycler_view;
    RecyclerView later_recycler_view;
    DialogHandler dialogHandler;
    ProgressDialog progressDialog;
    /**
     * Created in onCreate and used only by onPermissionGranted to read the last known location.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        progressDialog = new ProgressDialog();
        dialogHandler = new DialogHandler(progressDialog, getSupportFragmentManager());
        setContentView(R.layout.weather_page);
        rootScrollView = findViewById(R.id.root_scrollview);
        citySearchTxt = findViewById(R.id.city_search_txt);
        // A threshold of 1 starts offering suggestions after the first typed character.
        citySearchTxt.setThreshold(1);

        temp_txt = findViewById(R.id.temp_txt);
        weather_info_txt = findViewById(R.id.weather_info_txt);
        wind_txt = findViewById(R.id.wind_txt);
        pressure_txt = findViewById(R.id.pressure_txt);
        humidity_txt = findViewById(R.id.humidity_txt);
        sunrise_txt = findViewById(R.id.sunrise_txt);
        sunset_txt = findViewById(R.id.sunset_txt);
        time_txt = findViewById(R.id.time_txt);
        weather_icon = findViewById(R.id.weather_icon);

        today_recycler_view = findViewById(R.id.today_recycler_view);
        tomorrow_recycler_view = findViewById(R.id.tomorrow_recycler_view);
        later_recycler_view = findViewById(R.id.later_recycler_view);
        today_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tomorrow_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        later_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        todayAdapter = new WeatherInformationCardAdapter(todayForecastList);
        tomorrowAdapter = new WeatherInformationCardAdapter(tomorrowForecastList);
        laterAdapter = new WeatherInformationCardAdapter(laterForecastList);
        today_recycler_view.setAdapter(todayAdapter);
        tomorrow_recycler_view.setAdapter(tomorrowAdapter);
        later_recycler_view.setAdapter(laterAdapter);


        // Created after the widgets and adapters exist, since its callbacks write to them.
        controller = new WeatherController(this);
        // The city list is loaded once per creation. The item click listener is attached only
        // after it arrives, so the field offers no picks before then, nor after a failed load.
        controller.getListOfCities(this).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CityInformation[]>() {
                    @Override
                    public void accept(final CityInformation[] cityInformations) throws Exception {
                        ArrayAdapter<CityInformation> adapter = new ArrayAdapter<>(WeatherInformationActivity.this,
                                android.R.layout.simple_dropdown_item_1line, cityInformations);
                        citySearchTxt.setAdapter(adapter);
                        citySearchTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // ArrayAdapter returns the CityInformation objects it was built
                                // with and displays each by its toString, so this cast holds and
                                // the id sent is that of the tapped city.
                                CityInformation cityInformation = (CityInformation) parent.getItemAtPosition(position);
                                WeatherInformationActivity.this.controller.getWeatherDataForCityId(cityInformation.getId());
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                    }
                });

        // The first weather load at start-up goes through the location path rather than a chosen
        // city.
        getCurrentWeatherInformation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialogHandler.resume();
    }

    @Override
    protected void onPause() {
        // Dialog changes that come while the screen is away wait for it to come back.
        dialogHandler.pause();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.weather, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the superclass handles the item, the switch is skipped.
        if(super.onOptionsItemSelected(item)) return true;
        int id = item.getItemId();

        // location repeats the permission and location lookup; refresh reloads the last loaded
        // city by id, or shows an error if none has loaded; search clears and reveals the search
        // field.
        switch (id) {
            case R.id.location:
                getCurrentWeatherInformation();
                return true;
            case R.id.refresh:
                controller.getWeatherDataForLastCity();
                return true;
            case R.id.search:
                //Empty the text field and then show the auto complete text view
                citySearchTxt.setText("");
                toggleAutocompleteText(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // Skipped while the progress dialog is already added, so a second load started during the
        // first does not ask for another dialog.
        if(!progressDialog.isAdded())
            dialogHandler.showDialog("city_information");
    }

    @Override
    public void hideLoading() {
        dialogHandler.hideDialog();
    }

    @Override
    public void showError(String error) {
        // Also hides loading, which is the only way the controller's error handlers close the
        // progress dialog.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    @Override
    public void onCurrentWeatherReceived(CurrentWeatherForUI currentWeatherForUI) {
        temp_txt.setText(currentWeatherForUI.getTemp());
        wind_txt.setText("Wind: " + currentWeatherForUI.getWind());
        pressure_txt.setText("Pressure: " + currentWeatherForUI.getPressure());
        sunrise_txt.setText("Sunrise: " + currentWeatherForUI.getSunrise());
        sunset_txt.setText("Sunset: " + currentWeatherForUI.getSunset());
        humidity_txt.setText("Humidity: " + currentWeatherForUI.getHumidity());
        time_txt.setText(currentWeatherForUI.getTime());
        Weather weather = currentWeatherForUI.getWeather();
        // When the response has no weather entry, the icon and description are left untouched and
        // keep what the previous city showed.
        if(weather!=null) {
            // The icon code from the response goes into the image path, and Picasso loads the
            // picture into the view asynchronously.
            String iconLink = "http://openweathermap.org/img/w/"+weather.getIcon()+".png";
            Picasso.get().load(iconLink).into(weather_icon);
            weather_info_txt.setText(weather.getDescription());
        }
        setTitle(currentWeatherForUI.getCityName());
        //Hide the keyboard if possible
        hideKeyboard();
        //Scroll To Top
        rootScrollView.fullScroll(View.FOCUS_UP);
        //Hide Autocomplete
        toggleAutocompleteText(false);
    }

    @Override
    public void onAggregationWeatherDataReceived(HashMap<String, List<ForecastList>> hashMap) {
        // Every row is emptied first, so a missing or empty bucket shows an empty row rather than
        // the previous city's entries.
        List<ForecastList> forecastListToday = hashMap.get("TODAY");
        List<ForecastList> forecastListTomorrow = hashMap.get("TOMORROW");
        List<ForecastList> forecastListLater = hashMap.get("LATER");
        todayForecastList.clear();
        if(forecastListToday!=null)
            todayForecastList.addAll(forecastListToday);
        todayAdapter.notifyDataSetChanged();
        tomorrowForecastList.clear();
        if(forecastListTomorrow!=null)
            tomorrowForecastList.addAll(forecastListTomorrow);
        tomorrowAdapter.notifyDataSetChanged();
        laterForecastList.clear();
        if(forecastListLater!=null)
            laterForecastList.addAll(forecastListLater);
        laterAdapter.notifyDataSetChanged();
    }

    /**
     * true shows the search field; false uses GONE, so the field takes no layout space.
     */
    private void toggleAutocompleteText(boolean flag){
        int visibility = flag?View.VISIBLE:View.GONE;
        citySearchTxt.setVisibility(visibility);
    }

    private void hideKeyboard(){
        // With no focused view there is no window token to close the keyboard for, so nothing
        // happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onPermissionGranted() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // getLastLocation can complete successfully with no location; that case
                        // and a failed task both end in the same error message.
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location location = task.getResult();
                            // No loading dialog is shown here because the controller shows it
                            // itself when the request starts.
                            if(location!=null)
                                WeatherInformationActivity.this.controller.getWeatherDataForLocation(location.getLatitude(), location.getLongitude());
                            else
                                showError("Error getting your current location. Try again.");
                        } else {
                            Timber.e(task.getException());
                            showError("Error getting your current location. Try again.");
                        }
                    }
                });
    }

    @Override
    protected void onPermissionsNotGranted(String errorMessage) {
        // showError toasts the message from the superclass and hides any loading dialog.
        showError(errorMessage);
    }

    /**
     * All location-based loads pass through the permission check first.
     */
    private void getCurrentWeatherInformation() {
        checkForPermission();
    }
}
