/*
 * Queues show and hide requests for a ProgressDialog as Messages through the PauseHandler base
 * class; processMessage then acts on code 1 by showing the dialog and code 0 by dismissing it.
 */
package com.ralralio.WeatherForecastandCycloneAlert.utils;

import android.os.Message;
import android.support.v4.app.FragmentManager;

public class DialogHandler extends PauseHandler {

    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;

    public DialogHandler(ProgressDialog progressDialog, FragmentManager fragmentManager) {
        this.progressDialog = progressDialog;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected boolean storeMessage(Message message) {
        // Answers true for every message, whatever its code.
        return true;
    }

    @Override
    protected void processMessage(Message msg) {
        switch (msg.what){
            case 0:
                // A dialog that was never shown has no FragmentManager, and dismiss() would throw.
                if (this.progressDialog.getFragmentManager() != null)
                    this.progressDialog.dismiss();
                break;
            case 1:
                // msg.obj, the string given to showDialog, becomes the fragment tag, not the
                // displayed text, which comes from ProgressDialog.setText.
                this.progressDialog.show(this.fragmentManager, (String) msg.obj);
                break;
        }
    }

    public void showDialog(String text){
        sendMessage(obtainMessage(1, text));
    }

    public void hideDialog(){
        sendMessage(obtainMessage(0));
    }
}
