/*
 * Binds a list of Leaderboard entries to leaderboard cards in a RecyclerView. onCreateViewHolder
 * inflates the card. onBindViewHolder writes the player's name, formatted score, team name and
 * rank into the holder, then Glide loads the profile picture while a spinner shows. The list is
 * kept by reference, so the caller's later changes appear once the caller notifies the adapter.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.miletra.rnfelevate.adapter.holder.LeaderboardHolder;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LeaderboardRvAdapter extends RecyclerView.Adapter<LeaderboardHolder> {
    private static final String TAG = "LeaderboardRvAdapter";
    private ArrayList<Leaderboard> leaderboardArrayList = new ArrayList<>();
    private Context mContext;

    public LeaderboardRvAdapter(Context context, ArrayList<Leaderboard> arrayList) {
        this.mContext = context;
        this.leaderboardArrayList = arrayList;
    }


    @Override
    public LeaderboardHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_cardview_leaderboard, viewGroup, false);
        return new LeaderboardHolder(v);
    }

    @Override
    public void onBindViewHolder(final LeaderboardHolder holder, int position) {
        try {
            // Invalid first or last names become empty, so 'Ann' with no last name renders as 'Ann
            // '.
            String firstName = "", lastName = "";
            if (CommonMethods.isValidStringContent(leaderboardArrayList.get(position).getFirstName()))
                firstName = leaderboardArrayList.get(position).getFirstName();
            if (CommonMethods.isValidStringContent(leaderboardArrayList.get(position).getLastName()))
                lastName = leaderboardArrayList.get(position).getLastName();
            String playerName = firstName + " " + lastName;
            holder.mUserNameTextView.setText(playerName);
            // Locale.US formatting gives '1,250' for a score of 1250 on every device.
            String score = NumberFormat.getNumberInstance(Locale.US).format(leaderboardArrayList.get(position).getTotalScore());
            holder.mScoreTextView.setText(score);
            String teamName = leaderboardArrayList.get(position).getTeamName();
            // In this adapter the manager line carries the team name.
            holder.mManagerNameTextView.setText(teamName);
            String rank = Integer.toString(leaderboardArrayList.get(position).getRank());
            holder.mRankTextView.setText(rank);
            final ProgressBar progressBar = holder.mProgressBar;
            progressBar.setVisibility(View.VISIBLE);

            // Both callbacks hide the spinner captured from this holder and return false. Glide
            // therefore still displays the loaded image or the error drawable.
            RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            };
            // SOURCE keeps the downloaded original on disk, so binding the same URL again can skip
            // the network.
            Glide.with(mContext)
                    .load(leaderboardArrayList.get(position).getProfileImageUrl())
                    .listener(requestListener)
                    .fitCenter()
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.mLeaderboardProfileCircleImageView);

        } catch (Exception e) {
            // Any exception while binding is only logged at debug level, and the row keeps
            // whatever was set before the failure.
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return leaderboardArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so RecyclerView only
        // reuses a holder for the same position.
        return position;
    }
}
