/*
 * Starts LoadNotificationListintoDB for one page of notifications and reads the bundles it sends
 * back. startServiceToLoadData wraps the caller's Receiver in a CommunicateResultReceiver and puts
 * it and the page number into the service intent. The caller's Receiver then gets the service's
 * result code and bundle. The presenter passes those to setAlertOnErrorResponse or
 * setOnSuccessResponse, which turn them into an alert or a BroadcastListResponse.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.Interactor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.mvp_pattern.notification.services.LoadNotificationListintoDB;
import com.miletra.rnfelevate.ws.model.BroadcastListResponse;

/**
 * Loads a page of notifications through LoadNotificationListintoDB and reads its result
 */
public class NotificationListInteractorImpl implements NotificationListInteractor {

    /**
     * The last response read by setOnSuccessResponse.
     */
    private BroadcastListResponse mBroadcastListResponse;
    /**
     * Replaced on every call to startServiceToLoadData.
     */
    private CommunicateResultReceiver mReceiver;

    @Override
    public void startServiceToLoadData(Context context, int pageNumber, CommunicateResultReceiver.Receiver receiver) {
        Intent mIntent = new Intent(context, LoadNotificationListintoDB.class);

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. Results are then posted to that thread.
        mReceiver = new CommunicateResultReceiver(new Handler());
        mReceiver.setReceiver(receiver);

        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.receiver, mReceiver);
        // The page number travels in the extras under the key "page", next to the receiver.
        bundle.putInt("page", pageNumber);
        mIntent.putExtras(bundle);

        context.startService(mIntent);
    }

    @Override
    public void setAlertOnErrorResponse(Activity activity, Bundle resultData) {
        // A null bundle, or one without a message, falls back to the generic error_oops text.
        if (resultData != null && resultData.containsKey(Constants.MESSAGE)) {
            Utils.showAlertDialog(activity, resultData.getString(Constants.MESSAGE), null);
        } else {
            Utils.showAlertDialog(activity, activity.getResources().getString(R.string.error_oops), null);
        }
    }

    @Override
    public BroadcastListResponse setOnSuccessResponse(Activity activity, Bundle resultData) {
        // resultData must not be null here; when it has no entry under
        // Constants.receiver_response, getParcelable returns null and that null is returned.
        mBroadcastListResponse = resultData.getParcelable(Constants.receiver_response);
        return mBroadcastListResponse;
    }
}
