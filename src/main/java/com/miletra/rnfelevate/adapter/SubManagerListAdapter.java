/*
 * Shows a checklist of team names taken from Leaderboard entries, with a check mark on selected
 * rows. Tapping a row flips its checked state on the entry, redraws the list and calls
 * mIActionUpdate.performAction so the host can react. selectAll checks or unchecks every entry at
 * once. While the select-all flag is on, each bind also forces its row checked, and any single tap
 * turns the flag off.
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
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.adapter.holder.RecipientListHolder;
import com.miletra.rnfelevate.interfaces.IActionUpdate;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;

public class SubManagerListAdapter extends RecyclerView.Adapter<RecipientListHolder> {

    private final static String TAG = LeaderboardRvAdapter.class.getSimpleName();
    /**
     * Checked state lives on the Leaderboard objects, which belong to the caller's list, so
     * selections are visible to the caller.
     */
    public ArrayList<Leaderboard> leaderboardArrayList = new ArrayList<>();
    private Context mContext;
    private IActionUpdate mIActionUpdate;
    private boolean isSelectAll = false;

    public SubManagerListAdapter(Context mContext, ArrayList<Leaderboard> leaderboardArrayList, IActionUpdate mIActionUpdate) {
        this.mContext = mContext;
        this.leaderboardArrayList = leaderboardArrayList;
        this.mIActionUpdate = mIActionUpdate;
    }

    @Override
    public RecipientListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sub_manager_list, parent, false);
        return new RecipientListHolder(v);
    }

    @Override
    public void onBindViewHolder(RecipientListHolder holder, int position) {
        // The position is stored as a tag so the click listener reads the row's position from the
        // tapped view.
        holder.itemView.setTag(position);
        holder.mImageViewCheckedState.setTag(position);
        try {
            String name = leaderboardArrayList.get(position).getTeamName();
            holder.mUserNameTextView.setText(name);
            // Keeps rows checked while select-all is on.
            if (isSelectAll) {
                leaderboardArrayList.get(position).setChecked(true);
            }
            if (leaderboardArrayList.get(position).isChecked()) {
                holder.mImageViewCheckedState.setVisibility(View.VISIBLE);
            } else {
                holder.mImageViewCheckedState.setVisibility(View.GONE);
            }
            // The progress bar and profile image in the shared holder are hidden for every row
            // here.
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mLeaderboardProfileCircleImageView.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A manual tap ends select-all; otherwise the next bind would check the row
                    // again.
                    isSelectAll = false;
                    int pos = Integer.parseInt(String.valueOf(view.getTag()));
                    if (leaderboardArrayList.get(pos).isChecked()) {
                        leaderboardArrayList.get(pos).setChecked(false);
                    } else {
                        leaderboardArrayList.get(pos).setChecked(true);
                    }
                    // Redraws every row so the check marks match the entries.
                    notifyDataSetChanged();
                    if(mIActionUpdate!=null){
                        mIActionUpdate.performAction();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding is only logged at debug level, and the row keeps whatever
            // it showed before.
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the row it was
        // created for. The layout is the same for all of them.
        return position;
    }

    @Override
    public int getItemCount() {
        return leaderboardArrayList.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setTextViewColor(TextView textView, boolean isColorWhite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isColorWhite) {
                textView.setTextColor(mContext.getColor(R.color.white));
            } else {
                textView.setTextColor(mContext.getColor(R.color.theme_primary));
            }
        } else {
            if (isColorWhite) {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
            }
        }
    }


    /**
     * Sets every entry to the given state and remembers the flag for later binds.
     */
    public void selectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        for (Leaderboard leaderboard : leaderboardArrayList) {
            leaderboard.setChecked(isSelectAll);
        }
        notifyDataSetChanged();
    }
}
