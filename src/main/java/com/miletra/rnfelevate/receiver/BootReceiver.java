/*
 * Reschedules the app's job through Utils.scheduleJob whenever this receiver gets any broadcast,
 * without checking the intent's action.
 */
package com.miletra.rnfelevate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miletra.rnfelevate.common.Utils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.scheduleJob(context);
    }
}
