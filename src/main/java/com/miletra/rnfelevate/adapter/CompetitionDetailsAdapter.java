/*
 * Binds competition participants to cards showing full name, rank, team, total score and a profile
 * picture loaded by Glide. Each card's progress bar is shown when its image request starts and
 * hidden when the request succeeds or fails.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.adapter.holder.CompetitionDetailsHolder;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.ws.model.CompetitionDetailsRespose;

import java.util.ArrayList;
import java.util.List;

public class CompetitionDetailsAdapter extends RecyclerView.Adapter<CompetitionDetailsHolder> {
    private Context mContext;
    private List<CompetitionDetailsRespose> competitionDetailsList = new ArrayList<CompetitionDetailsRespose>();
    /**
     * This is the separator placed between first and last name.
     */
    private String space = " ";

    public CompetitionDetailsAdapter(Context mContext, List<CompetitionDetailsRespose> competitionDetailsList) {
        this.mContext = mContext;
        this.competitionDetailsList = competitionDetailsList;
    }

    @Override
    public CompetitionDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cardview_compitition_details, parent, false);
        return new CompetitionDetailsHolder(v);
    }

    @Override
    public void onBindViewHolder(CompetitionDetailsHolder holder, final int position) {

        // The full name is shown only when the first name is valid; the last name is appended
        // without a check.
        if (CommonMethods.isValidStringContent(competitionDetailsList.get(position).getFirstName()))
            holder.mfirstNameTextView.setText(competitionDetailsList.get(position).getFirstName() + space
                    + competitionDetailsList.get(position).getLastName());
        // Rank and score are turned into strings before the check, so the check sees their text
        // form.
        if (CommonMethods.isValidStringContent(String.valueOf(competitionDetailsList.get(position).getRank())))
            holder.mRankTextView.setText(String.valueOf(competitionDetailsList.get(position).getRank()));
        if (CommonMethods.isValidStringContent(competitionDetailsList.get(position).getTeamName()))
            holder.mteamNameTextView.setText(competitionDetailsList.get(position).getTeamName());
        if (CommonMethods.isValidStringContent(String.valueOf(competitionDetailsList.get(position).getTotalScore())))
            holder.mtotalScoreTextView.setText(String.valueOf(competitionDetailsList.get(position).getTotalScore()));


        // The bar is made visible before each load because an earlier finished load on this holder
        // may have hidden it.
        final ProgressBar progressBar = holder.mProgressBar;
        progressBar.setVisibility(ProgressBar.VISIBLE);
        // Both listener methods return false so Glide still sets the loaded image, or the error
        // drawable, itself. default_user shows while loading and after a failure; SOURCE caches
        // the downloaded original on disk, and dontAnimate sets the image without a transition.
        Glide.with(mContext)
                .load(competitionDetailsList.get(position).getProfileImageURL())
                .listener(new RequestListener<String, GlideDrawable>() {

                    // Event that occurs when a load fails
                    @Override
                    public boolean onException(Exception e, String model,
                                               Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(ProgressBar.GONE);
                        return false;
                    }

                    // Event that occurs when a resource is ready
                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                                   String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(ProgressBar.GONE);
                        return false;
                    }
                })
                .fitCenter()
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.mCompetitionProfileCircleImageView);
    }

    @Override
    public int getItemCount() {
        return competitionDetailsList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Each position gets its own view type, so a holder is reused only for the same row.
        return position;

    }

}
