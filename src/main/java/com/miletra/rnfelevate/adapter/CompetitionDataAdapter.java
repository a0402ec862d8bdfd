/*
 * Binds competition entries to cards showing the title, the start and end dates, and the days
 * left, and colours each card by that count. The count runs from a date captured once when the
 * adapter is built. Tapping a card's detail area swaps in a CompetitionDetailsFragment for that
 * competition, so the adapter's Context must be a CompetitionActivity.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletra.rnfelevate.CompetitionActivity;
import com.miletra.rnfelevate.CompetitionDetailsFragment;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.adapter.holder.CompetitionHolder;
import com.miletra.rnfelevate.common.CalculateDays;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.ws.model.CompetitionDataRespose;

import java.util.ArrayList;
import java.util.List;

public class CompetitionDataAdapter extends RecyclerView.Adapter<CompetitionHolder> {
    private Context mContext;
    private List<CompetitionDataRespose> competitionDataResposeslist = new ArrayList<>();
    /**
     * Today's date, as a string taken once in the constructor; day counts stay relative to that
     * day for as long as the adapter lives.
     */
    private String mCurrentDateStr;

    public CompetitionDataAdapter(Context mContext, List<CompetitionDataRespose> competitionDataResposeslist) {
        this.mContext = mContext;
        this.competitionDataResposeslist = competitionDataResposeslist;
        mCurrentDateStr = CommonMethods.getCurrentTimeyyyy_MM_dd(mContext);
    }

    @Override
    public CompetitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cardview_competion, parent, false);
        return new CompetitionHolder(v);
    }

    @Override
    public void onBindViewHolder(CompetitionHolder holder, final int position) {

        // Each text is set only when CommonMethods.isValidStringContent accepts the field;
        // otherwise the view keeps its layout default.
        if (CommonMethods.isValidStringContent(competitionDataResposeslist.get(position).getTitle()))
            holder.mtitleTextView.setText(competitionDataResposeslist.get(position).getTitle());
        if (CommonMethods.isValidStringContent(competitionDataResposeslist.get(position).getStartDate()))
            holder.mStartDateTextView.setText(competitionDataResposeslist.get(position).getStartDate());
        if (CommonMethods.isValidStringContent(competitionDataResposeslist.get(position).getEndDate()))
            holder.mEndDateTextView.setText(competitionDataResposeslist.get(position).getEndDate());

        try {

            String endDateStr = competitionDataResposeslist.get(position).getEndDate();
            // This counts the days from the stored date to the end date; a failure here lands in
            // the catch, which only logs, so the time text stays unset.
            long days = CalculateDays.getNumberOfDaysDifference(mCurrentDateStr, endDateStr);
            String timeStr;
            // For example, 5 gives a red card, the red icon and "5 days left"; 1 gives "1 day
            // left" and 0 gives "The last day", with no colour or icon change; any negative count
            // gives "Completed" on the blue card with the plain icon.
            if (days > 1) {
                holder.mCardView.setCardBackgroundColor(Color.RED);
                timeStr = Long.toString(days) + " days left";
                holder.mTimeImageView.setImageDrawable(holder.mTimeImageView.getContext().getResources().getDrawable(R.drawable.exclamation_icon_red));
            } else if (days == 1) {
                timeStr = Long.toString(days) + " day left";
            } else if (days == 0) {
                timeStr = "The last day";
            } else {
                timeStr = "Completed";
                holder.mCardView.setCardBackgroundColor(holder.mCardView.getContext().getResources().getColor(R.color.card_blue));
                holder.mTimeImageView.setImageDrawable(holder.mTimeImageView.getContext().getResources().getDrawable(R.drawable.exclamation_icon));
            }
            holder.mTimeTextView.setText(timeStr);

        } catch (Exception e) {
            Log.e("exception ", e.getMessage());
        }

        // This runs after the ripple animation ends; the fragment gets the competition's id and
        // title as arguments.
        holder.mDetailLayout.setOnRippleCompleteListener(view -> {
            CompetitionDetailsFragment fragment = new CompetitionDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("competitionId", competitionDataResposeslist.get(position).getId());
            bundle.putString("competitionTitle", competitionDataResposeslist.get(position).getTitle());
            fragment.setArguments(bundle);
            ((CompetitionActivity) mContext).setFragment(fragment);
        });
    }

    /**
     * Tints every non-null compound drawable of the TextView with the given colour resource;
     * SRC_IN keeps each drawable's shape and replaces only its colour.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(textView.getContext().getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getItemCount() {
        return competitionDataResposeslist.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so a card's colours and icon never pass by reuse to
        // another position.
        return position;

    }


}
