/*
 * Presenter for the content list screen, holding a ContentListMvpView and a ContentListInteractor
 * that are both set at construction. Starting the data service, parsing a success Bundle into a
 * ContentListResponse and alerting on an error Bundle are left to the interactor. Display changes
 * are forwarded to the view one-to-one. A detail screen is prepared in two steps: the chosen
 * ContentDataBean is packed into a fragment's arguments, and then that fragment is handed to the
 * view.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.Interactor.ContentListInteractor;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.MVPView.ContentListMvpView;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.ws.model.ContentDataBean;
import com.miletra.rnfelevate.ws.model.ContentListResponse;

public class ContentListPresenterImpl implements ContentListPresenter {
    protected static final String TAG = ContentListPresenterImpl.class.getCanonicalName();
    private ContentListMvpView mContentListMvpView;
    private ContentListInteractor mContentListInteractor;

    public ContentListPresenterImpl(ContentListMvpView mContentListMvpView, ContentListInteractor mContentListInteractor) {
        this.mContentListMvpView = mContentListMvpView;
        this.mContentListInteractor = mContentListInteractor;
    }
    public ContentListMvpView getmContentListMvpView() {
        return mContentListMvpView;
    }
    public ContentListInteractor getmContentListInteractor() {
        return mContentListInteractor;
    }

    @Override
    public void initializeViews(View view) {
        getmContentListMvpView().setUpViews(view);
    }

    @Override
    public void setRefreshingVisibility(boolean show) {
        getmContentListMvpView().setSwipeViewRefresh(show);
    }


    @Override
    public void setProgressBarVisibility(boolean show) {

        if(show){
            getmContentListMvpView().showLoading();

        }else{
            getmContentListMvpView().hideLoading();

        }


    }

    @Override
    public void onSuccessResponse(Activity activity, Bundle resultData) {
        ContentListResponse contentData= getmContentListInteractor().setOnSuccessResponse(activity,resultData);
        getmContentListMvpView().updateUI(activity,contentData);

    }

    @Override
    public void onErrorResponse(Activity activity, Bundle resultData) {
        getmContentListInteractor().setAlertOnErrorResponse(activity,resultData);
    }

    @Override
    public void startServicetoCallApi(Context context, CommunicateResultReceiver.Receiver receiver) {
        getmContentListInteractor().startServiceToLoadData(context,receiver);
    }

    @Override
    public void showNoDataText(boolean visibility) {
        getmContentListMvpView().showNoDataText(visibility);
    }

    @Override
    public void loadContentListData() {
        getmContentListMvpView().loadContentListData();
    }

    @Override
    public void initializeAdapter() {
        getmContentListMvpView().initializeAdapter();
    }

    @Override
    public void sendContentDatatoFragment(Fragment fragment, ContentDataBean item) {
        Bundle args = new Bundle();
        args.putParcelable(Constants.contentData,item);
        fragment.setArguments(args);
    }

    @Override
    public void showContentDetailScreenFragment(Fragment fragment) {
        getmContentListMvpView().setFragment(fragment);
    }
}
