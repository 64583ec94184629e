/*
 * Shows the tide rows for one city on a chosen date. The city id and name come from the launching
 * intent, and the date starts as today and can be changed through a date picker or by typing into
 * the date field. Each change calls refreshTideInformation, which queries DbHelper off the main
 * thread and writes the rows into the text view, or clears it with a toast when none exist.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.tide;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralio.WeatherForecastandCycloneAlert.Db.DbHelper;
import com.ralralio.WeatherForecastandCycloneAlert.Db.models.TideInfoDb;
import com.ralralio.WeatherForecastandCycloneAlert.R;
import com.ralralio.WeatherForecastandCycloneAlert.activities.AdActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class TideInformationActivity extends AdActivity {

    private DbHelper dbHelper;

    /**
     * Format of the Datee text as queried, with zero-padded day and month first; typed dates must
     * use the same form to match.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Last date queried; the picker and the editor action both overwrite it before refreshing.
     */
    private String currentDate;
    private TextView tideInfoTxt;
    private int cityId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHelper = new DbHelper(this);
        // A missing cityId extra falls back to 1, and a missing name gives an empty title.
        cityId = getIntent().getExtras().getInt("cityId", 1);
        String cityName = getIntent().getExtras().getString("cityName", "");

        currentDate = simpleDateFormat.format(new Date());

        setContentView(R.layout.tide_information_page);
        ((TextView) findViewById(R.id.textView8)).setText(cityName);
        tideInfoTxt = findViewById(R.id.textView9);
        final EditText dateEdt = findViewById(R.id.editText4);

        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date last chosen.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(TideInformationActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

                                // The picker's selectedMonth is zero-based, matching Calendar.MONTH.
                                // The other fields come from today, and only getTime applies them.
                                Calendar selectedDate = Calendar.getInstance();
                                selectedDate.set(Calendar.DAY_OF_MONTH, selectedDay);
                                selectedDate.set(Calendar.DAY_OF_MONTH, selectedDay);
                                selectedDate.set(Calendar.MONTH, selectedMonth);
                                selectedDate.set(Calendar.YEAR, selectedYear);

                                // Formatting through the same pattern turns the picked day into
                                // the exact text the query compares against.
                                currentDate = simpleDateFormat.format(selectedDate.getTime());
                                dateEdt.setText(currentDate);
                                refreshTideInformation(currentDate);
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });

        dateEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Enter from a hardware key or the keyboard's done action both trigger a refresh;
                // other actions are ignored.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    // The typed text goes to the query as-is, without parsing, so anything not in
                    // dd-MM-yyyy form finds no rows and shows the no-data toast.
                    currentDate = dateEdt.getText().toString();
                    refreshTideInformation(currentDate);
                }
                // Returning false leaves the event unconsumed, so the system's default handling of
                // the action still runs.
                return false;
            }
        });

        // Shows today's rows on first display.
        refreshTideInformation(currentDate);
    }

    @Override
    protected void onDestroy() {
        // The database handle that onCreate opened is released with the screen.
        dbHelper.close();
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    private void refreshTideInformation(final String date) {
        // The query runs on subscription, on the io thread, and the result comes back on the main
        // thread.
        Observable.fromCallable(new Callable<List<TideInfoDb>>() {
                    @Override
                    public List<TideInfoDb> call() throws Exception {
                        return dbHelper.getTideInfo(date, String.valueOf(cityId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TideInfoDb>>() {
                    @Override
                    public void accept(List<TideInfoDb> tideInfoDbs) throws Exception {
                        // An empty result shows a toast naming the date and blanks the text, so
                        // rows from an earlier date do not stay on screen.
                        if (tideInfoDbs.size() == 0) {
                            showError("No data found for " + date);
                            resetUI();
                            return;
                        }

                        StringBuilder builder = new StringBuilder();

                        // Each row becomes one line, with a newline after the last one too.
                        for (TideInfoDb tideInfoDb : tideInfoDbs) {

                            builder.append(tideInfoDb.getInfo());
                            builder.append("\n");
                        }

                        tideInfoTxt.setText(builder.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed query is only logged; the text view keeps whatever it showed
                        // before.
                        Timber.e(throwable);
                    }
                });
    }

    private void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void resetUI() {
        tideInfoTxt.setText("");
    }
}
