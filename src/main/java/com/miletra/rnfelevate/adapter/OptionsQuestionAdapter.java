/*
 * Shows a question's answer options as lettered radio rows and reports the one the user taps. Each
 * bind letters the row by position and puts the option text in the holder's web view. Only the row
 * at positionChecked is checked. A tap sends the option's id and label to the ISetData callback,
 * records the position and rebinds all rows, so exactly one radio shows as selected.
 */
package com.miletra.rnfelevate.adapter;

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
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.AnswerBean;
import com.miletra.rnfelevate.mvp_pattern.Survey.holder.OptionsQuestionHolder;

import java.util.ArrayList;

public class OptionsQuestionAdapter extends RecyclerView.Adapter<OptionsQuestionHolder> {
    private static final String TAG = "OptionsQuestionAdapter";
    private Context mContext;
    private ArrayList<AnswerBean> listOptions = new ArrayList<>();
    /**
     * Holds 'A' as a number, so adding a position yields the matching letter: position 2 gives 67,
     * shown as 'C'.
     */
    private int option = 'A';
    private ISetData iSetData;
    /**
     * -1 means no option has been picked yet, so every radio starts unchecked.
     */
    private int positionChecked = -1;

    public OptionsQuestionAdapter(Context context, ArrayList<AnswerBean> arrayList, ISetData iSetData) {
        this.mContext = context;
        this.listOptions = arrayList;
        this.iSetData = iSetData;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same option.
        return position;
    }

    @NonNull
    @Override
    public OptionsQuestionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.option_answer_adapter, viewGroup, false);
        return new OptionsQuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionsQuestionHolder holder, int position) {
        holder.itemView.setTag(position);
        String label = listOptions.get(position).getLabel();
        // Options with no valid label are hidden rather than removed, so later options keep the
        // letters of their positions.
        if (!CommonMethods.isValidString(label)) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        int letter = option + position;
        if (CommonMethods.isValidString(label)) {

            // Plain-text labels get the web view attributes applied first; HTML labels are set as
            // they are.
            if (!DetectHtml.isHtml(label))
                Utils.setWebViewAttributes(holder.mOptionMyWebView);
            holder.mOptionRadioButton.setText(String.valueOf((char) letter));
            holder.mOptionMyWebView.setText(label);
            if (positionChecked > -1 && position == positionChecked) {
                holder.mOptionRadioButton.setChecked(true);
            }
            else {
                holder.mOptionRadioButton.setChecked(false);
            }
            // Without a callback a tap changes nothing, not even the checked radio.
            holder.itemView.setOnClickListener(view -> {
                if (iSetData != null) {
                    iSetData.setData(listOptions.get(position).getId(), listOptions.get(position).getLabel());
                    positionChecked = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listOptions.size();
    }

}
