package com.miletra.rnfelevate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Play Store's broadcast "com.android.vending.billing.PURCHASES_UPDATED", sent when the user's
 * purchases changed outside the app, and tells the listener so that it queries the inventory again.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    /**
     * Told when the purchases have changed
     */
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener is allowed and the broadcast is then ignored. The intent's content is
        // not read, so any delivery means "query again".
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
