package com.ralralio.WeatherForecastandCycloneAlert.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-thread Handler that can be paused: a message that arrives while paused is kept when
 * storeMessage says so, else dropped, and the kept ones are processed in order on resume.
 */
public abstract class PauseHandler extends Handler {

    private final List<Message> storedMessages = new ArrayList<>();
    private boolean paused;

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        while (!paused && !storedMessages.isEmpty()) {
            processMessage(storedMessages.remove(0));
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!paused) {
            processMessage(msg);
        } else if (storeMessage(msg)) {
            // The handled message is recycled after this returns, so a copy is kept.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            storedMessages.add(copy);
        }
    }

    protected abstract boolean storeMessage(Message message);

    protected abstract void processMessage(Message message);
}
