/*
 * Stand-in for Google Play services' UiSettings (see GoogleMap): the stand-in map has no buttons
 * of its own to switch.
 */
package com.google.android.gms.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
