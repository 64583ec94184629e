/*
 * Robolectric tests of the tide map and tide table screens, with the rows read from db1.db. The
 * map test grants location first and waits for the markers, clicks one to open its info window,
 * then clicks that window to check the intent for the table screen. The refusal test answers the
 * pending permission request through Host. The table test opens the screen directly by intent and
 * drives it through the date picker and a typed date, waiting on the shown rows after each step
 * because the loads finish while the main looper is idled.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.tide;

import static com.ralralio.WeatherForecastandCycloneAlert.Host.answerLocationPermission;
import static com.ralralio.WeatherForecastandCycloneAlert.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The tide map and the tide table through the real screens, db1.db and the map stand-in from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class TideScreensTest {

    /**
     * Matches three or four lines, each ending in a newline. Each line is a High or Low tide with
     * an HH:mm time and a one-decimal height in metres, such as "Low tide 07:11, 0.3 m".
     */
    private static final String TODAYS_ROWS = "((High|Low) tide \\d\\d:\\d\\d, \\d+\\.\\d m\\n){3,4}";

    @Test
    public void tideMapShowsALocationsTideAndOpensItsTable() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TideActivity activity = Robolectric.buildActivity(TideActivity.class).setup().get();
        final ViewGroup map = activity.findViewById(R.id.tide);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Seven children are expected: the camera caption at index 0 and one button per
                // location at indices 1 to 6; the info window later becomes index 7.
                return map.getChildCount() == 7;
            }
        });
        assertEquals("Camera: 20.5937, 78.9629, zoom 4.0", ((TextView) map.getChildAt(0)).getText().toString());
        Button mumbai = (Button) map.getChildAt(1);
        assertEquals("Mumbai", mumbai.getText().toString());
        // A delta of 0 requires the exact coordinates from the location file.
        assertEquals(18.9220, ((Marker) mumbai.getTag()).getPosition().latitude, 0);
        assertEquals(72.8347, ((Marker) mumbai.getTag()).getPosition().longitude, 0);
        assertEquals("Mormugao", ((Button) map.getChildAt(6)).getText().toString());

        mumbai.performClick();
        View infoWindow = map.getChildAt(7);
        assertEquals("Mumbai", text(infoWindow, R.id.textView4));
        // The expected date is today's, in the same pattern and default locale the screen uses.
        assertEquals("Date: " + new SimpleDateFormat("EEE, MMM d, yyyy").format(new Date()), text(infoWindow, R.id.textView6));
        assertTrue(text(infoWindow, R.id.textView7).matches(TODAYS_ROWS));

        infoWindow.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TideInformationActivity.class.getName(), detail.getComponent().getClassName());
        // 0 is getIntExtra's fallback, so a missing cityId extra fails here.
        assertEquals(1, detail.getIntExtra("cityId", 0));
        assertEquals("Mumbai", detail.getStringExtra("cityName"));
    }

    @Test
    public void refusedLocationSaysSoOnTheTideMap() {
        TideActivity activity = Robolectric.buildActivity(TideActivity.class).setup().get();
        answerLocationPermission(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission for location is not granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tideTableShowsTodayThenThePickedOrTypedDate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TideInformationActivity.class)
                .putExtra("cityId", 2).putExtra("cityName", "Chennai");
        final TideInformationActivity activity = Robolectric.buildActivity(TideInformationActivity.class, intent).setup().get();
        waitFor(rowsShown(activity));
        assertEquals("Chennai", text(activity.getWindow().getDecorView(), R.id.textView8));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.textView9).matches(TODAYS_ROWS));

        activity.findViewById(R.id.button4).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 is January, which the edit text then shows as
        // 01.
        picker.updateDate(2027, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only a prefix is compared, so the wait ends once the picked date's first rows have
        // replaced today's.
        waitFor(rowsStartWith(activity, "High tide 00:58, 1.0 m\nLow tide 07:11, 0.3 m\nHigh tide 13:23, 1.1 m\n"));
        EditText date = activity.findViewById(R.id.editText4);
        assertEquals("15-01-2027", date.getText().toString());

        date.setText("20-12-2026");
        date.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(rowsStartWith(activity, "High tide 03:56, 1.2 m\nLow tide 10:09, 0.1 m\n"));

        date.setText("01-01-2030");
        date.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A date with no rows is expected to leave the table empty and to name the date in a
        // toast.
        waitFor(rowsStartWith(activity, ""));
        assertEquals("No data found for 01-01-2030", ShadowToast.getTextOfLatestToast());
    }

    private static BooleanSupplier rowsStartWith(final TideInformationActivity activity, final String rows) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                String shown = text(activity.getWindow().getDecorView(), R.id.textView9);
                // startsWith("") holds for any text, so an empty rows argument instead requires
                // the shown text itself to be empty.
                return rows.isEmpty() ? shown.isEmpty() : shown.startsWith(rows);
            }
        };
    }

    private static BooleanSupplier rowsShown(final TideInformationActivity activity) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(activity.getWindow().getDecorView(), R.id.textView9).length() > 0;
            }
        };
    }

    /**
     * Searching from a given parent lets one helper read both the info window and the activity's
     * own views.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
