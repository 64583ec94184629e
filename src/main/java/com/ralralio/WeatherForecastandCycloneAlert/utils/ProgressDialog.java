/*
 * A DialogFragment that inflates the progress_dialog layout and shows a spinner with a message,
 * defaulting to a loading notice.
 */
package com.ralralio.WeatherForecastandCycloneAlert.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralralio.WeatherForecastandCycloneAlert.R;

public class ProgressDialog extends DialogFragment {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Read only in onViewCreated, so setText must be called before the dialog's view is created;
     * later calls do not update the TextView.
     */
    private String text = "Loading. Please wait.";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progress_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.progressBar = view.findViewById(R.id.progressBar);
        this.textView = view.findViewById(R.id.title_text);

        // Applies whatever text was set before the view existed; a recreated fragment starts again
        // from the default text.
        this.textView.setText(this.text);
    }

    public void setText(String message){
        this.text = message;
    }
}
