/*
 * Contract for the content list screen. ContentListPresenterImpl forwards loading, refresh,
 * empty-state and adapter calls to it unchanged, passes it the parsed ContentListResponse after a
 * successful service result, and hands it a ready detail Fragment to display.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.MVPView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.miletra.rnfelevate.ws.model.ContentListResponse;

public interface ContentListMvpView {
    void setUpViews(View view);
    void setSwipeViewRefresh(boolean isRefresh);
    void showLoading();
    void hideLoading();
    void updateUI(Context mContext, ContentListResponse contentData);
    void showNoDataText(boolean isVisible);
    void loadContentListData();
    void initializeAdapter();
    void setFragment(Fragment fragment);


}
