/*
 * Backs a paged RecyclerView list of broadcast notifications. Callers append beans with setData
 * and then call notifyDataChanged. Binding the last row calls the load-more listener once per
 * page, guarded by isLoading and isMoreDataAvailable. Rows whose broadcast type is "broadcast"
 * show the message, the created date and a relative age, with a background that depends on read
 * state; any other row gets the load-row layout. Tapping a row asks the hosting
 * NotificationActivity's presenter to open NotificationDetailFragment for that id and, when
 * online, marks the row read.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.interfaces.OnLoadMoreListener;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.mvp_pattern.notification.fragments.NotificationDetailFragment;
import com.miletra.rnfelevate.mvp_pattern.notification.holder.NotificationTextHolder;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = NotificationListAdapter.class.getSimpleName();
    /**
     * Rows in display order; every position in the bind and view-type methods indexes straight
     * into this list, and this class only ever appends to it.
     */
    public ArrayList<BroadcastDataBean> notificationArrayList = new ArrayList<>();
    public OnLoadMoreListener loadMoreListener;
    private Context mContext;
    private String defaultText = "";
    private String mCurrentDateStr;
    /**
     * Id of the broadcast to show as read; it stays 0 when the constructor gets no valid id.
     */
    private long mBroadcastIDL;
    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates the load row for any
     * type other than TYPE_DATA.
     */
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;
    /**
     * variable to check and update Load more
     */
    private boolean isLoading = false, isMoreDataAvailable = true;

    public NotificationListAdapter(Context context, String broadcastId) {
        this.mContext = context;
        this.mBroadcastIDL = 0;
        if (CommonMethods.isValidString(broadcastId)) {
            // Long.valueOf parses the id as a decimal number, so "125" becomes 125 and later
            // matches a bean whose getId() is 125.
            this.mBroadcastIDL = Long.valueOf(broadcastId);
        }
        // Fallback title for beans whose message is not a valid string.
        this.defaultText = mContext.getResources().getString(R.string.txtNoMessage);
        mCurrentDateStr = CommonMethods.getCurrentTimeyyyy_MM_dd_HH_mm_ss(mContext);
    }

    /**
     * Appends only beans not already present, compared with equals through contains, so a page
     * delivered twice does not duplicate rows; each check scans the whole list. Nothing is
     * notified here, so call notifyDataChanged afterwards.
     */
    public void setData(ArrayList<BroadcastDataBean> broadcastDataBeens) {
        for (BroadcastDataBean bean : broadcastDataBeens) {
            if (!notificationArrayList.contains(bean))
                notificationArrayList.add(bean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_DATA:
                View view = inflater.inflate(R.layout.adapter_notification_list, parent, false);
                return new NotificationTextHolder(view);
            default:
                View loadView = inflater.inflate(R.layout.row_load, parent, false);
                return new LoadHolder(loadView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // Binding the last position fires one load-more request. isLoading then stays true until
        // notifyDataChanged clears it, so binding the last row again does not call the listener
        // twice. setMoreDataAvailable(false) stops any further requests.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }


        // Only data rows are bound; load rows keep their inflated layout as it is.
        switch (getItemViewType(position)) {
            case TYPE_DATA:

                ((NotificationTextHolder) holder).mLayoutRowContainer.setTag(position);
                try {
                    // The notification this adapter was created with is flagged read locally, so
                    // its row gets the read background below.
                    if (mBroadcastIDL == notificationArrayList.get(position).getId()) {
                        notificationArrayList.get(position).setRead(true);
                    }

                    String title = notificationArrayList.get(position).getMessage();
                    if (!CommonMethods.isValidString(title)){
                        title = defaultText;
                    }

                    ((NotificationTextHolder) holder).mtitleTextView.setText(title);

                    if (CommonMethods.isValidStringContent(notificationArrayList.get(position).getCreatedDate())) {
                        String date = notificationArrayList.get(position).getCreatedDate();
                        String newStr = CommonMethods.dateFormatConversionFromSSSZ_to_yyyy_MM_dd_HH_mm_ss(date);
                        ((NotificationTextHolder) holder).mStartDateTextView.setText(newStr);

                        // Age buckets: 0 seconds or less shows just now, 1–59 shows the seconds,
                        // and 60–119 shows one minute. Anything older falls through to the minute
                        // and day arithmetic.
                        int secondsdifference = CommonMethods.getTimeDifference_Seconds_Local(newStr);
                        if (secondsdifference <= 0) {
                            ((NotificationTextHolder) holder).mTimeTextView.setText(mContext.getResources().getString(R.string.txtJustNow));
                        } else if (secondsdifference > 0 && secondsdifference < 60) {
                            ((NotificationTextHolder) holder).mTimeTextView.setText(secondsdifference + " " + mContext.getResources().getString(R.string.txtSecondsAgo));
                        } else if (secondsdifference >= 60 && secondsdifference < 120) {
                            ((NotificationTextHolder) holder).mTimeTextView.setText(mContext.getResources().getString(R.string.txtOneMinuteAgo));
                        } else {
                            int morethenhour;
                            int minsdifference = CommonMethods.getTimeDifference_Minutes_Local(newStr);
                            // Integer division: 150 minutes gives 2 hours and 3000 minutes gives
                            // 50 hours.
                            int hrsdifference = minsdifference / 60;

                            // Whole days are counted only from 1440 minutes upward: 3000 minutes
                            // gives 50 hours, and 50 / 24 = 2 days. Between 2 and 1439 minutes
                            // morethenhour stays 0, so minutes or hours are shown instead.
                            if (minsdifference <= 1 || minsdifference >= 1440) {
                                if (hrsdifference < 24)
                                    morethenhour = 0;
                                else
                                    morethenhour = hrsdifference / 24;
                            } else {
                                morethenhour = 0;
                            }

                            if (morethenhour >= 1) {
                                if (morethenhour >= 1 && morethenhour < 2) {
                                    ((NotificationTextHolder) holder).mTimeTextView.setText(mContext.getResources().getString(R.string.txtOneDayAgo));
                                } else if (morethenhour >= 2) {
                                    ((NotificationTextHolder) holder).mTimeTextView.setText(morethenhour + " " + mContext.getResources().getString(R.string.txtDaysAgo));
                                }
                            } else {

                                // 45 minutes prints "45 minutes ago". 90 minutes gives
                                // hrsdifference 1 and the singular hour text. 300 minutes gives 5
                                // hours and the plural text.
                                if (minsdifference > 1 && minsdifference < 60) {
                                    ((NotificationTextHolder) holder).mTimeTextView.setText(minsdifference + " " + mContext.getResources().getString(R.string.txtMinutesAgo));
                                } else if (hrsdifference >= 1 && hrsdifference < 2) {
                                    ((NotificationTextHolder) holder).mTimeTextView.setText(hrsdifference + " " + mContext.getResources().getString(R.string.txtHourAgo));
                                } else if (hrsdifference >= 1 && hrsdifference < 24) {
                                    ((NotificationTextHolder) holder).mTimeTextView.setText(hrsdifference + " " + mContext.getResources().getString(R.string.txtHoursAgo));
                                }
                            }
                        }
                    }

                    ((NotificationTextHolder) holder).mCardView.setCardBackgroundColor(((NotificationTextHolder) holder).mCardView
                            .getContext().getResources().getColor(R.color.card_blue));

                    // Read state only changes the row background, set in setTextColor.
                    boolean isRead = notificationArrayList.get(position).isRead();
                    setTextColor(((NotificationTextHolder) holder).mLayoutRowContainer, ((NotificationTextHolder) holder).mtitleTextView,
                            isRead);

                    ((NotificationTextHolder) holder).mDetailLayout.setOnRippleCompleteListener(rippleView -> {
                        //onCall push notification detail screen
                        NotificationDetailFragment mFragment = new NotificationDetailFragment();
                        ((NotificationActivity) mContext).mPresenter.sendBroadCastIdtoFragment(mFragment,
                                String.valueOf(notificationArrayList.get(position).getId()));
                        ((NotificationActivity) mContext).mPresenter.showNotificationScreenFragment(mFragment);

                        // Before this step the detail fragment was given the id and shown through
                        // the presenter of mContext, which must be a NotificationActivity. The row
                        // is marked read only when online, and the whole list is refreshed so its
                        // background updates; position is the value captured at bind time.
                        if (Utils.getConnectionState(mContext)) {
                            notificationArrayList.get(position).setRead(true);
                            notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    // Any exception while binding is logged, and the row is left partly bound
                    // instead of crashing the list.
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {

        return notificationArrayList.size();
    }

    /**
     * Holder for load rows; it binds nothing.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View view) {
            super(view);
        }


    }

    /**
     * The title colour is the same in both cases; only the container background differs, white
     * when read and statsBorderColor when unread.
     */
    private void setTextColor(View view, TextView title, boolean isRead) {

        if (isRead) {
            title.setTextColor(mContext.getResources().getColor(R.color.theme_btn_text_color));
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        } else {
            title.setTextColor(mContext.getResources().getColor(R.color.theme_btn_text_color));
            view.setBackgroundColor(mContext.getResources().getColor(R.color.statsBorderColor));

        }
    }

    @Override
    public int getItemViewType(int position) {

        // A case-insensitive match on "broadcast" makes a data row; every other type becomes a
        // load row.
        if (notificationArrayList.get(position).getBroadcastType().equalsIgnoreCase("broadcast")) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    public boolean isMoreDataAvailable() {
        return isMoreDataAvailable;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {

        // False stops onBindViewHolder from calling the load-more listener.
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {

        // Refreshes all rows and then re-arms load-more by clearing isLoading; call this after
        // each setData.
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // Called from onBindViewHolder when the last row is bound.
        this.loadMoreListener = loadMoreListener;
    }


}
