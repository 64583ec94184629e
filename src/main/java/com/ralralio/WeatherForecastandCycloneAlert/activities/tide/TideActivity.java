/*
 * Shows a map of tide locations once location permission is granted. onCreate asks for permission,
 * a grant leads to onPermissionGranted, which requests the map, and onMapReady loads the locations
 * from a JSON asset, queries today's tide rows for each one through the shared DbHelper and adds
 * one tagged marker per location. Tapping a marker's info window opens TideInformationActivity for
 * that location.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.tide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.ralralio.WeatherForecastandCycloneAlert.Db.DbHelper;
import com.ralralio.WeatherForecastandCycloneAlert.Db.models.TideInfoDb;
import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.activities.AdActivity;
import com.ralralio.WeatherForecastandCycloneAlert.activities.tide.model.TideLocation;
import com.ralralio.WeatherForecastandCycloneAlert.activities.tide.model.TideMapMarkerInfo;
import com.ralralio.WeatherForecastandCycloneAlert.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class TideActivity extends AdActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Starting camera target, used with zoom level 4 once the map is ready.
     */
    private LatLng INDIA_LAT_LNG = new LatLng(20.5937, 78.9629);

    private Gson gson = new Gson();

    /**
     * Created in onCreate before the map can load and closed in onDestroy; the marker queries run
     * through it on io threads.
     */
    private DbHelper dbHelper;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHelper = new DbHelper(this);
        setContentView(R.layout.tide_page);
        checkForPermission();
    }

    @Override
    protected void onDestroy() {
        // The database handle that onCreate opened is released with the screen.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    protected void onPermissionGranted() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.tide);
        mapFragment.getMapAsync(this);
    }

    @Override
    @SuppressLint({"MissingPermission", "CheckResult"})
    public void onMapReady(final GoogleMap googleMap) {
        // The map is requested only from onPermissionGranted, which is what the MissingPermission
        // suppression relies on when the my-location layer is enabled here.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.setOnInfoWindowClickListener(this);
        googleMap.setInfoWindowAdapter(new CustomInfoWindowTideMap(TideActivity.this));

        // Same dd-MM-yyyy pattern as TideInformationActivity; getTideInfo matches Datee as exact
        // text, so rows are found only if they are stored in this form.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        final String date = df.format(new Date());

        // The pipeline splits the parsed array into single locations, so each one gets its own
        // database query and its own emission; a failure in any step ends the stream and is only
        // logged, leaving the markers added so far on the map.
        getTideLocations()
                .map(new Function<TideLocation[], List<TideLocation>>() {
                    @Override
                    public List<TideLocation> apply(TideLocation[] tideLocations) throws Exception {
                        return Arrays.asList(tideLocations);
                    }
                }).flatMapIterable(new Function<List<TideLocation>, Iterable<TideLocation>>() {
            @Override
            public Iterable<TideLocation> apply(List<TideLocation> tideLocationList) throws Exception {
                return tideLocationList;
            }
        }).flatMap(new Function<TideLocation, ObservableSource<TideMapMarkerInfo>>() {
            @Override
            public ObservableSource<TideMapMarkerInfo> apply(final TideLocation tideLocation) throws Exception {
                // Observable.just takes an already computed list, so the query runs inside this
                // function, on the io thread that emits the locations.
                return Observable.just(dbHelper.getTideInfo(date, String.valueOf(tideLocation.getId())))
                        .map(new Function<List<TideInfoDb>, TideMapMarkerInfo>() {
                            @Override
                            public TideMapMarkerInfo apply(List<TideInfoDb> tideInfoDbs) throws Exception {

                                return new TideMapMarkerInfo(tideInfoDbs, tideLocation);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TideMapMarkerInfo>() {
                    @Override
                    public void accept(TideMapMarkerInfo tideMapMarkerInfo) throws Exception {

                        // observeOn moves each result back to the main thread before this call,
                        // since the map's markers are changed from there.
                        addMarkerOnTideLocation(googleMap, tideMapMarkerInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                    }
                });

        // This runs right after the stream is started, so the camera moves before any markers
        // arrive.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(INDIA_LAT_LNG, 4));
    }


    /**
     * Adds google maps marker on specific cities/ tide location which is passed in
     *
     * @param tideLocation the tide location for which tide database value is passed
     */
    private void addMarkerOnTideLocation(GoogleMap googleMap, TideMapMarkerInfo tideLocation) {

        LatLng tideLatLng = new LatLng(tideLocation.getTideLocation().getCoord().getLat(), tideLocation.getTideLocation().getCoord().getLng());

        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(tideLatLng)
                .title(tideLocation.getTideLocation().getName()));

        // This tag is what CustomInfoWindowTideMap and onInfoWindowClick read back from the
        // marker.
        marker.setTag(tideLocation);
    }
    /**
     * loads the tide locations from assets / tide_location.json
     */

    private Observable<TideLocation[]> getTideLocations() {
        // Observable.just receives the file text already read, so the asset is loaded on the
        // calling thread when this method runs; only the Gson parsing is scheduled on an io
        // thread.
        return Observable.just(Utils.loadJSONFromAsset(this, "tide_location.json"))
                .subscribeOn(Schedulers.io())
                .map(new Function<String, TideLocation[]>() {
                    @Override
                    public TideLocation[] apply(String s) throws Exception {
                        return gson.fromJson(s, TideLocation[].class);
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    protected void onPermissionsNotGranted(String permissionRequired) {
        Toast.makeText(this, permissionRequired, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // Every marker added by this activity carries a TideMapMarkerInfo tag, so the cast yields
        // the clicked location.
        TideMapMarkerInfo tideMapMarkerInfo = (TideMapMarkerInfo) marker.getTag();

        Intent detailPageIntent = new Intent(this, TideInformationActivity.class);
        // TideInformationActivity reads cityId with getInt and a default of 1, so the id is found
        // there only if it is put as an int.
        detailPageIntent.putExtra("cityId", tideMapMarkerInfo.getTideLocation().getId());
        detailPageIntent.putExtra("cityName", tideMapMarkerInfo.getTideLocation().getName());
        startActivity(detailPageIntent);
    }
}
