/*
 * Shows a list of Leaderboard entries as rows with a name, check mark and Glide-loaded profile
 * picture, using the sub-manager row layout, and toggles an entry's checked flag on tap. A
 * select-all mode set by selectAll forces every bound row checked until the next tap clears it.
 * After each tap the list is rebound and the optional IActionUpdate callback runs. The caller's
 * list is stored itself, so checked flags changed here change the caller's objects.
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
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.adapter.holder.RecipientListHolder;
import com.miletra.rnfelevate.interfaces.IActionUpdate;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;

public class RecipientListPopupAdapter extends RecyclerView.Adapter<RecipientListHolder> {

    /*
    =============================================================================================
    ||                                  Variables Declaration Start                              ||
    =============================================================================================
    */

    private static final String TAG = "RecipientListPopupAdapter";
    public ArrayList<Leaderboard> leaderboardArrayList = new ArrayList<>();
    private Context mContext;
    /**
     * May be null; performAction runs after a tap only when a callback was given.
     */
    private IActionUpdate mIActionUpdate;
    /**
     * While true, each bind forces its row checked; any tap sets it back to false.
     */
    private boolean isSelectAll = false;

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

    public RecipientListPopupAdapter(Context context, ArrayList<Leaderboard> list, IActionUpdate iActionUpdate) {
        this.mContext = context;
        this.leaderboardArrayList = list;
        mIActionUpdate = iActionUpdate;
    }

    @Override
    public RecipientListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_manager_list, parent, false);
        return new RecipientListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecipientListHolder holder, int position) {
        // The position tag is what the click handler parses to find the tapped entry; rebinding
        // after each change keeps it current.
        holder.itemView.setTag(position);
        holder.mImageViewCheckedState.setTag(position);
        // Every bind resets the name color to the unselected white, so a recycled holder never
        // keeps another color.
        setTextViewColor(holder.mUserNameTextView, false);
        try {
            // Plain concatenation, so a null part shows as the text "null"; first "Ana" with a
            // null last name gives "Ana null".
            String name = leaderboardArrayList.get(position).getFirstName() + " " + leaderboardArrayList.get(position).getLastName();
            holder.mUserNameTextView.setText(name);
            // Select-all only ever sets flags to true here; with the mode off, each entry keeps
            // the flag it already has.
            if (isSelectAll) {
                leaderboardArrayList.get(position).setChecked(true);
            }
            if (leaderboardArrayList.get(position).isChecked()) {
                holder.mImageViewCheckedState.setVisibility(View.VISIBLE);
            } else {
                holder.mImageViewCheckedState.setVisibility(View.GONE);
            }

            // The spinner is shown on every bind and hidden by either Glide callback, on success
            // or failure.
            final ProgressBar progressBar = holder.mProgressBar;
            progressBar.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(leaderboardArrayList.get(position).getProfileImageUrl())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false in both callbacks lets Glide carry on and show the
                        // loaded image or the default_user error drawable.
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

            // Select-all is cleared before flipping the flag, otherwise the rebind would force the
            // row checked again; after selectAll(true), tapping row 2 leaves every row checked
            // except row 2.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelectAll = false;
                    int position = Integer.parseInt(String.valueOf(v.getTag()));
                    if (leaderboardArrayList.get(position).isChecked()) {
                        leaderboardArrayList.get(position).setChecked(false);
                    } else {
                        leaderboardArrayList.get(position).setChecked(true);
                    }
                    // All rows are rebound before the callback runs, so the callback sees the
                    // updated flags.
                    notifyDataSetChanged();
                    if (mIActionUpdate != null) {
                        mIActionUpdate.performAction();
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Each position gets its own view type, so holders are not reused across positions and
     * onCreateViewHolder runs once per distinct position.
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
     * Black text marks a selected row and white an unselected one; from API M colors come from
     * Context.getColor, below that from Resources.getColor.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setTextViewColor(TextView userNameTextView, boolean isSelected) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isSelected) {
                userNameTextView.setTextColor(mContext.getColor(R.color.black));
            } else {
                userNameTextView.setTextColor(mContext.getColor(R.color.white));
            }
        } else {
            if (isSelected) {
                userNameTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                userNameTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /*
    =============================================================================================
    ||                             Adapter Constructor and Override Methods End                  ||
    =============================================================================================
    */

    /*==========
     * All user select method
     *
     * isSelect
     * ==========*/

    public void selectAll(boolean isSelect) {
        // Sets the mode and every flag to the same value, so selectAll(false) unchecks all rows
        // and ends forced checking; an empty list only triggers a rebind.
        isSelectAll = isSelect;
        for (Leaderboard leaderboard : leaderboardArrayList) {
            leaderboard.setChecked(isSelect);
        }
        notifyDataSetChanged();
    }

}
