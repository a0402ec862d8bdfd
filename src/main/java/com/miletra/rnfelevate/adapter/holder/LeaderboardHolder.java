/*
 * Caches the views of one leaderboard row: user and manager names, score, rank, a circular profile
 * image from the CircleImageView library, a progress bar, the item layout and the enclosing card.
 */
package com.miletra.rnfelevate.adapter.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LeaderboardHolder extends RecyclerView.ViewHolder {

    public TextView mUserNameTextView, mScoreTextView;
    public TextView mManagerNameTextView, mRankTextView;
    public ProgressBar mProgressBar;
    public CircleImageView mLeaderboardProfileCircleImageView;
    public LinearLayout mLeaderboardItemLayout;
    public CardView mLeaderCardView;

    public LeaderboardHolder(View view) {
        super(view);
        mUserNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        mScoreTextView = (TextView) view.findViewById(R.id.scoreTextView);
        mManagerNameTextView = (TextView) view.findViewById(R.id.managerNameTextView);
        mRankTextView = (TextView) view.findViewById(R.id.rankTextView);
        // The profile image is cast to CircleImageView, so the layout must declare that widget
        // type for this id. A plain ImageView under the id would throw ClassCastException when the
        // holder is constructed.
        mLeaderboardProfileCircleImageView = (CircleImageView) view.findViewById(R.id.leaderboardProfileCircleImageView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mLeaderboardItemLayout = (LinearLayout) view.findViewById(R.id.leaderboardItemLayout);
        mLeaderCardView = (CardView) view.findViewById(R.id.leaderCardView);

    }
}
