/*
 * Lists QuestionDB items for picking the questions of a challenge, with a check mark for each
 * chosen item and a limit of 50 picks. When the adapter is hosted by ChallengeSendActivity, each
 * bind first copies the checked state of the matching item from the activity's
 * questionArrayListFiltered. Every accepted tap tells the activity to update its Next button. The
 * count field tracks how many items the adapter counts as checked and enforces the limit.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miletra.rnfelevate.ChallengeSendActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.adapter.holder.QuestionTextHolder;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.model.QuestionDB;

import java.util.ArrayList;

public class QuestionSelectChallengeAdapter extends RecyclerView.Adapter<QuestionTextHolder> {
    private static final String TAG = LeaderboardRvAdapter.class.getSimpleName();
    public ArrayList<QuestionDB> questionArrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Number of checked items as counted by binds and taps. It starts at 0 even if items arrive
     * already checked. It changes only when a bind finds a different state in the activity's list
     * or a tap is handled.
     */
    int count = 0;

    public QuestionSelectChallengeAdapter(Context context, ArrayList<QuestionDB> arrayList) {
        this.mContext = context;
        this.questionArrayList = arrayList;
    }


    @Override
    public QuestionTextHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_question_select_challenge, viewGroup, false);
        return new QuestionTextHolder(v);
    }

    @Override
    public void onBindViewHolder(final QuestionTextHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.mImageViewCheckedState.setTag(position);
        // restore the checked state from the activity's filtered list, and count it
        if(mContext instanceof ChallengeSendActivity && ((ChallengeSendActivity)mContext).questionArrayListFiltered != null && ((ChallengeSendActivity)mContext).questionArrayListFiltered.size() > 0) {
            for (QuestionDB item : ((ChallengeSendActivity)mContext).questionArrayListFiltered) {
                // Items are matched by id, and the loop stops at the first match; an item missing
                // from the activity list keeps its own state. When the states differ, count moves
                // by one, for example from 3 to 4 when the activity has the item checked and this
                // list does not.
                if(item.getId() == questionArrayList.get(position).getId()) {
                    if (item.isChecked() != questionArrayList.get(position).isChecked())
                        count += item.isChecked() ? 1 : -1;
                    questionArrayList.get(position).setChecked(item.isChecked());
                    break;
                }
            }
        }

        if (questionArrayList.get(position).isChecked()) {
            holder.mImageViewCheckedState.setVisibility(View.VISIBLE);
        } else {
            holder.mImageViewCheckedState.setVisibility(View.GONE);
        }
        String question = questionArrayList.get(position).getQuestion();
        if (!DetectHtml.isHtml(question))
            Utils.setWebViewAttributes(holder.mQuestionMyWebView);
        holder.mQuestionMyWebView.setText(question);
        String color = "white";
        Utils.setWebViewColor(holder.mQuestionMyWebView, color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the view tag, which was set to the bound position.
                int position = Integer.parseInt(String.valueOf(view.getTag()));
                if (questionArrayList.get(position).isChecked()) {
                    // Unchecking never takes count below zero.
                    if (count > 0) {
                        count -= 1;
                    }
                    questionArrayList.get(position).setChecked(false);
                    notifyDataSetChanged();
                    if (mContext instanceof ChallengeSendActivity)
                        ((ChallengeSendActivity) mContext).enableDisableNextButton();
                } else {
                    // The count is raised first and then tested against the limit. With 50 already
                    // checked, a 51st tap makes it 51, so the check is refused, the count returns
                    // to 50 and an error dialog shows instead.
                    count += 1;
                    if (count <= 50) {
                        questionArrayList.get(position).setChecked(true);
                        notifyDataSetChanged();
                        if (mContext instanceof ChallengeSendActivity)
                            ((ChallengeSendActivity) mContext).enableDisableNextButton();
                    } else {
                        count -= 1;
                        ((ChallengeSendActivity) mContext).showErrorDialog(0, mContext.getResources().getString(R.string.txtSelectQuestionAlert));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same question.
        return position;
    }
}
