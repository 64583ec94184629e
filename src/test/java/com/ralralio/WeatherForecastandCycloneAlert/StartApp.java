package com.ralralio.WeatherForecastandCycloneAlert;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not a test (surefire leaves it out unless asked for by name): does the
 * host's part that Robolectric leaves out (the manifest's Picasso provider), starts the manifest's
 * launcher activity as Android does, and prints what its screen shows. -Dlaunch=TideActivity picks
 * another launcher entry by its class's simple name; -Dgrant=true starts with location granted, as
 * if the user had allowed it before.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("grant"))
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String wanted = "." + System.getProperty("launch", "MainActivity");
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = entry.activityInfo.name;
            if (!name.endsWith(wanted))
                continue;
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name),
                    new Intent(launcher).setClassName(context, name)).setup().get();
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== " + name);
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getLatestToast() != null)
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        throw new IllegalArgumentException("No launcher entry " + wanted);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
