package com.ralralio.WeatherForecastandCycloneAlert.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ralralio.WeatherForecastandCycloneAlert.utils.Utils;

import timber.log.Timber;

/**
 * This class is a base for other activities, so the lint check for a manifest entry is suppressed.
 */
@SuppressLint("Registered")
public class RootActivity extends AppCompatActivity {

    /**
     * The request code given to Utils must equal the case label in onRequestPermissionsResult, or
     * the result is ignored.
     */
    private static final int PERMISSION_CODE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Calls onPermissionGranted only when the permission is already held. Otherwise this method
     * itself calls no hook.
     */
    protected void checkForPermission() {

        // checks for permission and if no permission is given it asks user for permission
        if (Utils.isPermissionGranted(RootActivity.this, PERMISSION_CODE, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Timber.i("Permission granted for access fine location");
            onPermissionGranted();
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // this is called when user either accepts or rejects the permission for the app
        switch (requestCode) {
            // A grant counts only when the one permission asked for comes back granted. Any
            // other length, including an empty array from a cancelled request, takes the else
            // branch.
            case PERMISSION_CODE: {


                // Checks if the user has accepted/rejected permission
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.i("Permission granted for access fine location");
                    onPermissionGranted();

                    // if permission is denied ask again and notify the subclass
                } else {

                    // This re-checks before reporting the denial. If permission is held by now,
                    // onPermissionGranted runs and then onPermissionsNotGranted still runs.
                    checkForPermission();
                    onPermissionsNotGranted("Permission for location is not granted.");
                }
                break;
            }
        }
    }

    /**
     * Subclass hook. The base version does nothing, so subclasses that need the map or location
     * must override it.
     */
    protected void onPermissionGranted() {

    }

    protected void onPermissionsNotGranted(String permissionRequired) {

    }
}
