/*
 * Operations the content list screen asks of its presenter: toggling the refresh and progress
 * indicators and the empty-list text, starting the background service that fetches content, and
 * handling that service's success or error Bundle. It also covers packing a chosen item into a
 * detail fragment and handing that fragment to the screen.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.ws.model.ContentDataBean;

public interface ContentListPresenter {

    void initializeViews(View view);
    void setRefreshingVisibility(boolean show);
    void setProgressBarVisibility(boolean show);
    void onSuccessResponse(Activity activity, Bundle bundle);
    void onErrorResponse(Activity activity, Bundle bundle);
    void startServicetoCallApi(Context context, CommunicateResultReceiver.Receiver receiver);
    void showNoDataText(boolean visibility);
    void loadContentListData();
    void initializeAdapter();
    void sendContentDatatoFragment(Fragment fragment,ContentDataBean item);
    void showContentDetailScreenFragment(Fragment fragment);
}
