/*
 * Holds the views of one competition participant row: full name, total score, team name, rank, a
 * progress bar and a profile image.
 */
package com.miletra.rnfelevate.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.R;

public class CompetitionDetailsHolder extends RecyclerView.ViewHolder {

    public TextView mfirstNameTextView,mtotalScoreTextView,mteamNameTextView,mRankTextView;
    public ProgressBar mProgressBar;
    public ImageView mCompetitionProfileCircleImageView;

    /**
     * Each child is found by id once here. The casts require the inflated layout to use these
     * widget types for these ids; a different type under an id throws ClassCastException when the
     * holder is created.
     */
    public CompetitionDetailsHolder(View view) {
        super(view);
        mfirstNameTextView = (TextView) view.findViewById(R.id.fullName);
        mtotalScoreTextView = (TextView) view.findViewById(R.id.scoreTextView);
        mteamNameTextView = (TextView) view.findViewById(R.id.teamNameTextView);
        mRankTextView = (TextView) view.findViewById(R.id.rankTextView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mCompetitionProfileCircleImageView = (ImageView) view.findViewById(R.id.competitionProfileCircleImageView);
    }
}
