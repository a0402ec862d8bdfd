/*
 * Starts the load of one page of notifications and turns the receiver's bundles into an error
 * alert or a BroadcastListResponse.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.Interactor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.ws.model.BroadcastListResponse;

public interface NotificationListInteractor {
    /**
     * The page number and receiver are placed in the intent that starts the loading service.
     */
    void startServiceToLoadData(Context context, int pageNumber, CommunicateResultReceiver.Receiver receiver);

    void setAlertOnErrorResponse(Activity activity, Bundle resultData);

    BroadcastListResponse setOnSuccessResponse(Activity activity, Bundle resultData);
}
