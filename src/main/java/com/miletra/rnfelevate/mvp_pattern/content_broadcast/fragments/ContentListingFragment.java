/*
 * Lists content items in a pull-to-refresh RecyclerView, fetching them through a service whose
 * results come back to onReceiveResult. onCreateView builds the presenter, which drives the view
 * through the ContentListMvpView callbacks; loadContentListData starts the first fetch and
 * onRefresh repeats it on swipe. Both handled result codes reset the refresh and progress
 * indicators before the presenter handles the bundle, and updateUI replaces the adapter's list.
 * Row taps open either the content detail screen or the message review screen inside the host
 * ChallengeSendActivity.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.ChallengeSendActivity;
import com.miletra.rnfelevate.MessageReviewFragment;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.interfaces.OnItemClickListContent;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.Interactor.ContentListInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.MVPView.ContentListMvpView;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.Presenter.ContentListPresenter;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.Presenter.ContentListPresenterImpl;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.adapter.ContentListAdapter;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.ws.model.ContentListResponse;

public class ContentListingFragment extends Fragment implements
        ContentListMvpView,
        CommunicateResultReceiver.Receiver,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = ContentListingFragment.class.getSimpleName();
    private RecyclerView mContentListRecyclerView;
    private TextView mNoTextData;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ContentListPresenter mPresenter;
    private ProgressBar mProgressBarScreen;
    private String errorMessageInternet;

    private ContentListAdapter mAdapterContentList = null;

    public ContentListingFragment() {
    }


    public static ContentListingFragment newInstance() {
        return new ContentListingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater,
                             @Nullable ViewGroup viewGroup,
                             @Nullable Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.fragment_content_list, viewGroup, false);
        mPresenter = new ContentListPresenterImpl(this, new ContentListInteractorImpl());
        mPresenter.initializeViews(contentView);
        // Offline message: the internet text, a space, then the pull-down-to-refresh hint, since a
        // swipe retries the fetch.
        errorMessageInternet = getResources().getString(R.string.text_internet) + " " + getResources().getString(R.string.txt_pull_down_to_refresh);
        // Runs after initializeViews so the views are bound before a result can arrive.
        mPresenter.loadContentListData();
        return contentView;
    }

    /**
     * This Method sets and initializes Content List Text View
     *
     * @param view UI view
     */

    @Override
    public void setUpViews(View view) {
        mProgressBarScreen = view.findViewById(R.id.progressbar);
        mSwipeRefreshLayout = view.findViewById(R.id.swifeRefresh);
        mContentListRecyclerView = view.findViewById(R.id.contentRecyclerView);
        mNoTextData = view.findViewById(R.id.no_data_text_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter must exist before updateUI or a row tap, both of which use
        // mAdapterContentList directly.
        mPresenter.initializeAdapter();
    }

    private OnItemClickListContent mOnItemClick = new OnItemClickListContent() {
        @Override
        public void onItemClick(int pos, boolean showDetail) {
            // true comes from title or arrow taps in the adapter, false from checkbox taps that
            // checked a row; pos indexes the adapter's current list.
            if (showDetail) { // For Content Details
                ContentDetailFragment contentDetailFragment = new ContentDetailFragment();
                mPresenter.sendContentDatatoFragment(contentDetailFragment, mAdapterContentList.contentArrayList.get(pos));
                mPresenter.showContentDetailScreenFragment(contentDetailFragment);
            } else {//For Message review
                // Requires the host activity to be a ChallengeSendActivity; any other host fails
                // on this cast, as setFragment does too.
                MessageReviewFragment messageReviewFragment = MessageReviewFragment.newInstance(mAdapterContentList.contentArrayList.get(pos));
                ((ChallengeSendActivity) getActivity()).setupFragment(messageReviewFragment);
            }


        }
    };

    @Override
    public void initializeAdapter() {
        mAdapterContentList = new ContentListAdapter(getActivity(), mOnItemClick);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mContentListRecyclerView.setLayoutManager(mLayoutManager);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size,
        // and nested scrolling is turned off for the list.
        mContentListRecyclerView.setHasFixedSize(true);
        mContentListRecyclerView.setNestedScrollingEnabled(false);
        mContentListRecyclerView.setAdapter(mAdapterContentList);
    }


    @Override
    public void setSwipeViewRefresh(boolean isSwipeRefreshLayoutVisibile) {
        // Drives the swipe spinner; the presenter calls this with false once a fetch ends or
        // cannot start.
        mSwipeRefreshLayout.setRefreshing(isSwipeRefreshLayoutVisibile);
    }

    @Override
    public void showLoading() {
        mProgressBarScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBarScreen.setVisibility(View.GONE);
    }


    @Override
    public void updateUI(Context context, ContentListResponse response) {
        // Clears the current list instance in place; since setData stores the response list
        // itself, this empties the list from the previous response.
        if (CommonMethods.isValidList(mAdapterContentList.contentArrayList)) {
            mAdapterContentList.contentArrayList.clear();
        }
        if (CommonMethods.isValidList(response.getmListResponse())) {
            // showNoDataText(true) means data exists: the list is shown and the empty text hidden.
            mAdapterContentList.setData(response.getmListResponse());
            mPresenter.showNoDataText(true);
        } else {
            // Only an empty adapter list switches to the empty-state text and hides the
            // RecyclerView.
            if (!CommonMethods.isValidList(mAdapterContentList.contentArrayList))
                mPresenter.showNoDataText(false);
        }
        // One full rebind after either path reflects the cleared or replaced list.
        mAdapterContentList.notifyDataSetChanged();
    }

    @Override
    public void showNoDataText(boolean dataExist) {
        if (!dataExist) {
            mContentListRecyclerView.setVisibility(View.GONE);
            mNoTextData.setVisibility(View.VISIBLE);
        } else {
            mContentListRecyclerView.setVisibility(View.VISIBLE);
            mNoTextData.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadContentListData() {
        // Only with a connection is the full-screen progress shown and the service started with
        // this fragment as the result receiver.
        if (Utils.getConnectionState(getContext())) {
            mPresenter.setProgressBarVisibility(true);
            mPresenter.startServicetoCallApi(getActivity(), this);
        } else {
            mPresenter.setProgressBarVisibility(false);
            Utils.showAlertDialog(getActivity(), errorMessageInternet, null);
        }
    }

    @Override
    public void setFragment(Fragment fragment) {
        ((ChallengeSendActivity) getActivity()).setupFragment(fragment);
    }

    @Override
    public void onRefresh() {
        if (Utils.getConnectionState(getActivity())) {
            // The swipe spinner already signals loading, so the full-screen progress stays off
            // during a refresh.
            mPresenter.setProgressBarVisibility(false);
            mPresenter.startServicetoCallApi(getActivity(), this);
        } else {
            // Offline, the swipe spinner must be stopped here because no result will arrive to
            // stop it.
            mPresenter.setRefreshingVisibility(false);
            mPresenter.setProgressBarVisibility(false);
            Utils.showAlertDialog(getActivity(), errorMessageInternet, null);
        }
    }


    /**
     * @param resultCode result code of the content list api call
     * @param resultData Api Response of content List has to be listed down here
     */

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes 1 and 0 both reset the indicators before handing the bundle to the presenter; any
        // other code is ignored and leaves the indicators as they are.
        switch (resultCode) {
            case 1: // success
                setRefreshVisibities();
                mPresenter.onSuccessResponse(getActivity(), resultData);
                break;
            case 0: // error
                setRefreshVisibities();
                mPresenter.onErrorResponse(getActivity(), resultData);
                break;
            default:
                break;
        }
    }


    /**
     * Shared by both result paths so the swipe spinner and the full-screen progress end together,
     * whichever started the fetch.
     */
    public void setRefreshVisibities() {
        mPresenter.setRefreshingVisibility(false);
        mPresenter.setProgressBarVisibility(false);
    }
}
