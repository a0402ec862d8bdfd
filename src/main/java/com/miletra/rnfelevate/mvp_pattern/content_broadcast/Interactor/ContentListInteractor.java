/*
 * Declares how a caller starts the list-loading service with a result receiver, then shows an
 * error message or extracts the list response from the returned bundle.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.Interactor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.ws.model.ContentListResponse;

public interface ContentListInteractor {
    void startServiceToLoadData(Context context, CommunicateResultReceiver.Receiver receiver);

    void setAlertOnErrorResponse(Activity activity, Bundle resultData);

    ContentListResponse setOnSuccessResponse(Activity activity, Bundle resultData);
}
