/*
 * Shows the answer options of one survey question as a RecyclerView list. Each row has a lettered
 * radio button next to the option label, and the label is shown in a custom web view. The adapter
 * keeps the chosen row index in positionChecked. A row click reports the chosen label through
 * ISetOption, records that row and rebinds every row, so only that row shows as checked. Rows
 * whose label is invalid are hidden instead of drawn.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.mvp_pattern.Survey.holder.OptionsQuestionHolder;
import com.miletra.rnfelevate.mvp_pattern.Survey.interfaces.ISetOption;
import com.miletra.rnfelevate.ws.model.OptionsBeanSurvey;

import java.util.ArrayList;

public class OptionsSurveyQuestionAdapter extends RecyclerView.Adapter<OptionsQuestionHolder> {

    private static final String TAG = OptionsSurveyQuestionAdapter.class.getSimpleName();
    private Context mContext;
    private ISetOption iSetOption;
    /**
     * Holds the caller's list itself, because the constructor assigns the reference; labels and
     * the item count are read from it on each bind.
     */
    private ArrayList<OptionsBeanSurvey> listOptions = new ArrayList<>();
    /**
     * Character code of the first option letter: 65 cast to char is 'A', so position 0 reads A and
     * position 2 reads C.
     */
    private int option = 65;
    /**
     * Index of the chosen row, or -1 while nothing is chosen. It is the only selection state, so
     * each bind takes the checked marks from it and not from recycled radio buttons.
     */
    private int positionChecked = -1;

    public OptionsSurveyQuestionAdapter(Context mContext, ArrayList<OptionsBeanSurvey> listOptions, ISetOption iSetOption) {
        this.mContext = mContext;
        this.listOptions = listOptions;
        this.iSetOption = iSetOption;
    }

    @NonNull
    @Override
    public OptionsQuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.option_answer_adapter, parent, false);
        return new OptionsQuestionHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so RecyclerView keeps a separate holder pool per
        // row and does not share holders between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionsQuestionHolder holder, int position) {
        holder.itemView.setTag(position);
        String stringQuestion = listOptions.get(position).getLabel();
        if (CommonMethods.isValidString(stringQuestion)) {
            // Letter code for this row; for example, position 3 gives 65 + 3 = 68, shown as D.
            int tempOption = option + position;
            if (CommonMethods.isValidString(stringQuestion)) {

                // Web view attributes are applied only to labels that DetectHtml does not report
                // as HTML.
                if (!DetectHtml.isHtml(stringQuestion)) {
                    Utils.setWebViewAttributes(holder.mOptionMyWebView);
                }
                holder.mOptionRadioButton.setText(String.valueOf((char) tempOption));
                holder.mOptionMyWebView.setText(stringQuestion);

                // Every bind sets the checked state explicitly, because a recycled holder may
                // still carry another row's check.
                if (positionChecked > -1) {
                    if (position == positionChecked) {
                        holder.mOptionRadioButton.setChecked(true);
                    } else {
                        holder.mOptionRadioButton.setChecked(false);
                    }
                } else {
                    holder.mOptionRadioButton.setChecked(false);
                }

                // The listener does nothing unless an ISetOption was given. When one is present,
                // it reports the label, moves positionChecked to this row and rebinds all rows,
                // which unchecks the old one.
                holder.itemView.setOnClickListener(view -> {
                    if (iSetOption != null) {
                        iSetOption.setData(listOptions.get(position).getLabel());
                        positionChecked = position;
                        notifyDataSetChanged();
                    }

                });
            }
        } else {
            // Rows whose label fails isValidString are collapsed but are still counted by
            // getItemCount.
            holder.itemView.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return listOptions.size();
    }


}
