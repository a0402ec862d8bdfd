/*
 * Starts the LoadContentListintoDB service with a result receiver attached, then reads the bundles
 * that come back: an error bundle becomes an alert dialog, and a success bundle yields the
 * ContentListResponse stored under Constants.receiver_response.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.Interactor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.services.LoadContentListintoDB;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.ws.model.ContentListResponse;

public class ContentListInteractorImpl implements ContentListInteractor {

    private ContentListResponse mListContentDataBean;
    private CommunicateResultReceiver mReceiver;

    @Override
    public void startServiceToLoadData(Context context, CommunicateResultReceiver.Receiver receiver) {
        Intent mIntent = new Intent(context, LoadContentListintoDB.class);

        // new Handler() binds to the calling thread's Looper, so this has to run on a thread that
        // has one, and results are delivered on that thread.
        mReceiver = new CommunicateResultReceiver(new Handler());
        mReceiver.setReceiver(receiver);

        Bundle bundle = new Bundle();
        // The receiver rides in the intent as a parcelable extra under Constants.receiver, so it
        // reaches the service along with the start request.
        bundle.putParcelable(Constants.receiver, mReceiver);
        mIntent.putExtras(bundle);

        context.startService(mIntent);
    }

    @Override
    public void setAlertOnErrorResponse(Activity activity, Bundle resultData) {
        // A null bundle or one without Constants.MESSAGE shows no dialog, and the dialog's button
        // callback does nothing further.
        if (resultData != null && resultData.containsKey(Constants.MESSAGE)) {
            Utils.showAlertDialog(activity, resultData.getString(Constants.MESSAGE), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            });
        }
    }

    @Override
    public ContentListResponse setOnSuccessResponse(Activity activity, Bundle resultData) {
        // Bundle.getParcelable returns null when the key is absent, so callers can get null; the
        // value is also kept in mListContentDataBean.
        mListContentDataBean = resultData.getParcelable(Constants.receiver_response);
        return mListContentDataBean;
    }
}
