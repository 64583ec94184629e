/*
 * Static helpers for reading a text asset and for checking and requesting runtime permissions;
 * isPermissionGranted builds on getMissingPermissions and triggers the system request when
 * anything is missing.
 */
package com.ralralio.WeatherForecastandCycloneAlert.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Utils {

    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            // available() sizes the buffer, a single read fills it, and the bytes are then decoded
            // as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Any failure to open or read returns null, so callers must handle a null result.
            return null;
        }
        return json;
    }

    /**
     * Returns the permissions that are not granted. The list is empty below API 23, when context is
     * null, or when permissions is null.
     */
    public static List<String> getMissingPermissions(Context context, String ...permissions){
        List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);
                }
            }
        }
        return permissionsList;
    }

    public static boolean isPermissionGranted(Activity activity, int permissionRequestCode, String ...permissions){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check if the requested permissions are granted
            List<String> permissionsList = getMissingPermissions(activity, permissions);
            // An empty list means every requested permission is already granted.
            if(permissionsList.size() <= 0){
                Timber.i("Permissions are granted " + permissions);
                return true;
            } else {
                // The user's answer arrives later in the activity's onRequestPermissionsResult
                // with permissionRequestCode, so false here means a request was started, not that
                // access was refused.
                ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
                return false;
            }
        }else {
            // if sdk is below 6, no permission is required.
            return true;
        }
    }
}
