package com.miletra.rnfelevate.mvp_pattern.notification.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the result a service sends (result code 0: failure, 1: success) to the screen that started it.
 */
public class CommunicateResultReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public CommunicateResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * May be null, to stop handing results on, for instance while the screen is gone.
     */
    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive before setReceiver, or after it is set back to null, are dropped and
        // not kept for later.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Implemented by the screen that waits for the service's result
     */
    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
