/*
 * Caches the views of one competition card in a RecyclerView: the title, start and end dates, a
 * time label and icon, the card container, a leaderboard item layout and two detail containers.
 */
package com.miletra.rnfelevate.adapter.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.custom.RippleEffect;

public class CompetitionHolder extends RecyclerView.ViewHolder {
    public CardView mCardView;
    public ImageView mTimeImageView;
    public TextView mStartDateTextView, mEndDateTextView,mtitleTextView;
    public TextView mTimeTextView;
    public ProgressBar mProgressBar;
    /**
     * mDetailLaout and mDetailLayout are separate views. The first is the LinearLayout with id
     * detail, and the second is the RippleEffect with id detailLayout.
     */
    public LinearLayout mDetailLaout, mLeaderboardItemLayout;
    public RippleEffect mDetailLayout;

    public CompetitionHolder(View view) {
        super(view);

        mStartDateTextView = (TextView) view.findViewById(R.id.startdateTextView);
        mEndDateTextView = (TextView) view.findViewById(R.id.endDateTextView);
        mtitleTextView = (TextView) view.findViewById(R.id.titleCompetition);
        mTimeTextView = (TextView) view.findViewById(R.id.time);
        mDetailLaout = (LinearLayout) view.findViewById(R.id.detail);
        mLeaderboardItemLayout = (LinearLayout) view.findViewById(R.id.leaderboardItemLayout);
        // The card is looked up by the competitionRowCardView id within the row, so it can be a
        // child of the inflated root rather than the root view itself.
        mCardView = (CardView) view.findViewById(R.id.competitionRowCardView);
        mTimeImageView = (ImageView) view.findViewById(R.id.timeImage);
        mDetailLayout = (RippleEffect) view.findViewById(R.id.detailLayout);

    }
}
