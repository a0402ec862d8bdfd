/*
 * Holds the views of one notification row, looked up by id once in the constructor so the adapter
 * can bind data through public fields without searching the row layout again on each bind.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.custom.RippleEffect;

public class NotificationTextHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are public so the adapter can set text and visibility directly; findViewById
     * returns null for an id that is missing from the inflated row, leaving that field null.
     */
    public TextView mtitleTextView, mStartDateTextView, mTimeTextView;
    public LinearLayout mLayoutRowContainer;
    public LinearLayout mLeaderboardItemLayout;
    public CardView mCardView;
    public ProgressBar mProgressBar;
    public RippleEffect mDetailLayout;
    public ImageView mTimeImageView;


    public NotificationTextHolder(View itemView) {
        super(itemView);
        mLayoutRowContainer = (LinearLayout) itemView.findViewById(R.id.notificationItemLayout);
        mtitleTextView = (TextView) itemView.findViewById(R.id.notificationTitle);
        mStartDateTextView = (TextView) itemView.findViewById(R.id.startdateTextView);
        mTimeTextView = (TextView) itemView.findViewById(R.id.time);
        mLeaderboardItemLayout = (LinearLayout) itemView.findViewById(R.id.leaderboardItemLayout);
        mCardView = (CardView) itemView.findViewById(R.id.notificationRowCardView);
        mTimeImageView = (ImageView) itemView.findViewById(R.id.timeImage);
        mDetailLayout = (RippleEffect) itemView.findViewById(R.id.detailLayout);
    }

}
