/*
 * Stand-in for Google Play services' GoogleMap, drawn into SupportMapFragment's plain view: no
 * tiles, the camera as a line of text, a button per marker; tapping a marker shows the window that
 * the InfoWindowAdapter builds, and tapping that window calls the OnInfoWindowClickListener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private final ViewGroup view;
    private final TextView cameraText;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private View infoWindow;

    GoogleMap(ViewGroup view) {
        this.view = view;
        cameraText = new TextView(view.getContext());
        view.addView(cameraText);
    }

    /**
     * The stand-in has no device location layer to show.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        cameraText.setText("Camera: " + update.target.latitude + ", " + update.target.longitude
                + ", zoom " + update.zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition());
        Button button = new Button(view.getContext());
        button.setText(options.getTitle());
        button.setTag(marker);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoWindow(marker);
            }
        });
        view.addView(button);
        return marker;
    }

    private void showInfoWindow(final Marker marker) {
        view.removeView(infoWindow);
        infoWindow = null;
        if (infoWindowAdapter == null)
            return;
        infoWindow = infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null)
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        if (infoWindow == null)
            return;
        // The real map draws the info window as a still image, so only this whole-window click
        // reaches the app; here the view stays live, so child views that have their own click
        // listeners take those taps instead.
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null)
                    onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        view.addView(infoWindow);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
