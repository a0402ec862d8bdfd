/*
 * Caches the views of one recipient row: user name and email labels, a circular profile image, a
 * checked-state image, a progress bar, the enclosing card and a relative layout around the image.
 */
package com.miletra.rnfelevate.adapter.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miletra.rnfelevate.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecipientListHolder extends RecyclerView.ViewHolder {

    public TextView mUserNameTextView, mEmailIdTextView;
    public ProgressBar mProgressBar;
    public ImageView mImageViewCheckedState;
    public CircleImageView mLeaderboardProfileCircleImageView;
    public CardView mLeaderCardView;
    public RelativeLayout mLayoutImageview;

    public RecipientListHolder(View view) {
        super(view);
        mUserNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        mEmailIdTextView = (TextView) view.findViewById(R.id.emailIdTextView);
        // The profile image reuses the leaderboard row's id and the CircleImageView type. A
        // different widget type under that id makes construction fail with ClassCastException.
        mLeaderboardProfileCircleImageView = (CircleImageView) view.findViewById(R.id.leaderboardProfileCircleImageView);
        mImageViewCheckedState = (ImageView) view.findViewById(R.id.imViewCheckedState);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mLeaderCardView = (CardView) view.findViewById(R.id.leaderCardView);
        mLayoutImageview = (RelativeLayout) view.findViewById(R.id.layoutImageview);

    }
}
