/*
 * Shows a list of Leaderboard entries as tappable rows with a name, team name, check mark and a
 * profile picture loaded through Glide, and flips an entry's checked flag when its row is tapped.
 * When built with isFiltered and hosted by ChallengeSendActivity, each bind first copies the
 * checked flag from that activity's leaderboardFilteredRecipients entry with the same user id.
 * After every tap the whole list is rebound and the host activity's enableDisableNextButton is
 * called. The constructor stores the caller's list itself, so flags set here change the caller's
 * Leaderboard objects.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.ChallengeSendActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.adapter.holder.RecipientListHolder;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;

public class RecipientListAdapter extends RecyclerView.Adapter<RecipientListHolder> {

    /*
    =============================================================================================
    ||                                  Variables Declaration Start                              ||
    =============================================================================================
    */

    private static final String TAG = LeaderboardRvAdapter.class.getSimpleName();
    /**
     * Replaced in the constructor by the caller's list, so its size drives getItemCount and its
     * entries carry the checked state the rows display.
     */
    public ArrayList<Leaderboard> leaderboardArrayList = new ArrayList<>();
    /**
     * Used as the Glide context and, through the instanceof checks, to reach the host
     * ChallengeSendActivity.
     */
    private Context mContext;
    /**
     * When true, onBindViewHolder syncs each row's checked flag from the host's filtered
     * recipients before drawing it.
     */
    private boolean isFiltered = false;

    /*
    =============================================================================================
    ||                                  Variables Declaration End                                ||
    =============================================================================================
    */

    /*
    =============================================================================================
    ||                            Adapter Constructor and Override Methods Start                 ||
    =============================================================================================
    */

    public RecipientListAdapter(Context context, ArrayList<Leaderboard> list, boolean isFiltered) {
        this.mContext = context;
        this.leaderboardArrayList = list;
        this.isFiltered = isFiltered;
    }

    @Override
    public RecipientListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recipient_list, parent, false);
        return new RecipientListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecipientListHolder holder, int position) {
        // The row's position is stored as its tag so the click handler can read it back when the
        // row is tapped; notifyDataSetChanged rebinds every row, which refreshes the tag.
        holder.itemView.setTag(position);
        holder.mImageViewCheckedState.setTag(position);
        // The sync needs both the flag and a ChallengeSendActivity host; with any other context
        // the row keeps its own checked state.
        if (isFiltered && mContext instanceof ChallengeSendActivity) {

            // The first filtered recipient whose user id matches this row wins, and its flag
            // overwrites the row's; for example, a checked filtered entry for user 7 makes row
            // user 7 checked even if it was unchecked.
            if (((ChallengeSendActivity) mContext).leaderboardFilteredRecipients != null && ((ChallengeSendActivity) mContext).leaderboardFilteredRecipients.size() > 0) {
                for (Leaderboard temp : ((ChallengeSendActivity) mContext).leaderboardFilteredRecipients) {
                    if (temp.getUserId() == leaderboardArrayList.get(position).getUserId()) {
                        leaderboardArrayList.get(position).setChecked(temp.isChecked());
                        break;
                    }
                }
            }

        }
        // Any exception while binding is caught and logged with Log.d, so the row keeps whatever
        // it showed before the failure.
        try {
            // A first or last name that fails CommonMethods.isValidStringContent becomes empty,
            // but the space is always added, so first "Ana" with no last name gives "Ana ".
            String name = (CommonMethods.isValidStringContent(leaderboardArrayList.get(position).getFirstName()) ? leaderboardArrayList.get(position).getFirstName() : "") + " " +
                    (CommonMethods.isValidStringContent(leaderboardArrayList.get(position).getLastName()) ? leaderboardArrayList.get(position).getLastName() : "");
            holder.mUserNameTextView.setText(name);
            String teamName = leaderboardArrayList.get(position).getTeamName();
            // When the team name is not valid the text view is not touched, so it keeps any text
            // set earlier on this holder.
            if (CommonMethods.isValidStringContent(teamName)) {
                holder.mEmailIdTextView.setText(teamName);
            }

            // GONE rather than INVISIBLE, so an unchecked row frees the check mark's space.
            if (leaderboardArrayList.get(position).isChecked()) {
                holder.mImageViewCheckedState.setVisibility(View.VISIBLE);
            } else {
                holder.mImageViewCheckedState.setVisibility(View.GONE);
            }

            // The spinner is shown on every bind and hidden by either Glide callback, whether the
            // image loads or fails.
            final ProgressBar progressBar = holder.mProgressBar;
            progressBar.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(leaderboardArrayList.get(position).getProfileImageUrl())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false in both callbacks lets Glide carry on and put the loaded
                        // image, or the default_user error drawable, into the view.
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
                    })
                    .fitCenter()
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.mLeaderboardProfileCircleImageView);

            // A tap reads the position from the tag, flips that entry's flag, rebinds all rows,
            // and only then tells the host, so the host sees the new flag.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(String.valueOf(v.getTag()));
                    if (leaderboardArrayList.get(position).isChecked()) {
                        leaderboardArrayList.get(position).setChecked(false);
                    } else {
                        leaderboardArrayList.get(position).setChecked(true);
                    }
                    notifyDataSetChanged();

                    if (mContext instanceof ChallengeSendActivity) {
                        ((ChallengeSendActivity) mContext).enableDisableNextButton();
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Returning the position gives each row its own view type, so a holder created for one
     * position is never reused at another and onCreateViewHolder runs once per distinct position.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return leaderboardArrayList.size();
    }

    /**
     * Picks white for both texts when selected, otherwise the theme and dark-blue email colors;
     * from API M it reads colors through Context.getColor, below that through Resources.getColor.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setTextViewColor(TextView userNameTextView, TextView emailIdTextView, boolean isSelected) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isSelected) {
                userNameTextView.setTextColor(mContext.getColor(R.color.white));
                emailIdTextView.setTextColor(mContext.getColor(R.color.white));
            } else {
                userNameTextView.setTextColor(mContext.getColor(R.color.theme_primary));
                emailIdTextView.setTextColor(mContext.getColor(R.color.color_blue_dark_email));
            }
        } else {
            if (isSelected) {
                userNameTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                emailIdTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                userNameTextView.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
                emailIdTextView.setTextColor(mContext.getResources().getColor(R.color.color_blue_dark_email));
            }
        }
    }

    /*
    =============================================================================================
    ||                             Adapter Constructor and Override Methods End                  ||
    =============================================================================================
    */

}
