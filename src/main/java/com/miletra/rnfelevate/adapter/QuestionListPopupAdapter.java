/*
 * Lists QuestionDB items as selectable question rows in a popup, with a check mark shown for each
 * checked item. Tapping a row toggles that item's checked flag in the list itself, which is the
 * caller's list. It then rebinds every row and calls the IActionUpdate callback so the caller can
 * react to the new selection.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.adapter.holder.QuestionTextHolder;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.interfaces.IActionUpdate;
import com.miletra.rnfelevate.model.QuestionDB;

import java.util.ArrayList;

public class QuestionListPopupAdapter extends RecyclerView.Adapter<QuestionTextHolder> {
    private static final String TAG = "QuestionListPopupAdapter";
    /**
     * Public and shared with the caller, so the checked flags set here are the ones the caller
     * reads back.
     */
    public ArrayList<QuestionDB> questionArrayList = new ArrayList<>();
    private Context mContext;
    private boolean isSelectAll = false;
    private IActionUpdate mIActionUpdate;

    public QuestionListPopupAdapter(Context context, ArrayList<QuestionDB> arrayList,
                                    IActionUpdate iActionUpdate) {
        this.mContext = context;
        this.questionArrayList = arrayList;
        this.mIActionUpdate = iActionUpdate;
    }


    @Override
    public QuestionTextHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_question_select_challenge, viewGroup, false);
        return new QuestionTextHolder(v);
    }

    @Override
    public void onBindViewHolder(final QuestionTextHolder holder, final int position) {
        // The position is stored on the row, and the click handler reads it back from the tapped
        // view.
        holder.itemView.setTag(position);
        holder.mImageViewCheckedState.setTag(position);
        try {
            if (questionArrayList.get(position).isChecked()) {
                holder.mImageViewCheckedState.setVisibility(View.VISIBLE);
            } else {
                holder.mImageViewCheckedState.setVisibility(View.GONE);
            }
            String question = questionArrayList.get(position).getQuestion();
            // Plain-text questions get the web view attributes applied first; HTML questions are
            // set as they are.
            if (!DetectHtml.isHtml(question))
                Utils.setWebViewAttributes(holder.mQuestionMyWebView);
            holder.mQuestionMyWebView.setText(question);
            String color = "white";
            // The colour is applied after the text on every bind, so each row shows white text.
            Utils.setWebViewColor(holder.mQuestionMyWebView, color);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position set during binding, so parsing its string form
                    // recovers that position.
                    int itemPosition = Integer.parseInt(String.valueOf(view.getTag()));
                    if (questionArrayList.get(itemPosition).isChecked()) {
                        questionArrayList.get(itemPosition).setChecked(false);
                    } else {
                        questionArrayList.get(itemPosition).setChecked(true);
                    }
                    // The flag is already flipped when the callback runs, so the caller reads the
                    // updated selection.
                    notifyDataSetChanged();
                    if(mIActionUpdate != null)
                        mIActionUpdate.performAction();
                }
            });

        } catch (Exception e) {
            // Binding errors are only logged at debug level.
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return questionArrayList.size();
    }

    /**
     * Stores the flag and has every row rebound.
     */
    public void selectAll(boolean blnSelectAll) {
        isSelectAll = blnSelectAll;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same row.
        return position;
    }
}
