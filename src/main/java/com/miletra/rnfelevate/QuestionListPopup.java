/*
 * Shows a frameless dialog that lists the host ChallengeSendActivity's filtered questions, lets
 * the user check them, and returns the list through an ActionUpdateQuestion callback. onCreateView
 * inflates the layout and wires the views in init, then starts a background task that rebuilds
 * each question into mListDisplay. When the task finishes on the main thread, it attaches an
 * adapter that is given mIActionUpdate, so the Done button's enabled state follows which items are
 * checked. Done passes the adapter's whole list to the callback and closes the dialog through the
 * cross button. The host must be a ChallengeSendActivity, because the loader casts mContext to it
 * without checking.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.miletra.rnfelevate.adapter.QuestionListPopupAdapter;
import com.miletra.rnfelevate.custom.MyTextView;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.interfaces.ActionUpdateQuestion;
import com.miletra.rnfelevate.interfaces.IActionUpdate;
import com.miletra.rnfelevate.model.QuestionDB;

import java.util.ArrayList;

public class QuestionListPopup extends DialogFragment implements View.OnClickListener {
    private RecyclerView mSubManagerRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RippleView mBtnDone;
    private ImageButton crossBtn;
    private Context mContext;
    private MyTextView appName;
    private MyTextView no_data_text_view;
    private ProgressBar progressBar;
    private QuestionListPopupAdapter questionListAdapter;
    /**
     * Replaced with a new list by the background task, then handed to the adapter in setListData.
     */
    ArrayList<QuestionDB> mListDisplay = new ArrayList<>();
    private ActionUpdateQuestion mUpdateQuestions;

    public QuestionListPopup() {

    }

    /**
     * Called on an existing instance, but it returns a different, newly created fragment. The
     * activity and callback are stored in fields of that fragment, and the argument Bundle is left
     * empty.
     */
    public QuestionListPopup newInstance(Activity context,
                                         ActionUpdateQuestion mActionUpdateList) {
        QuestionListPopup fragment = new QuestionListPopup();
        fragment.mContext = context;
        fragment.mUpdateQuestions = mActionUpdateList;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a Holo Light theme, so the inflated layout supplies the whole
        // visible frame.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Holo_Light);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window only exists once the dialog is created, which is why these changes
        // are made here. The content behind is dimmed to 60%, and the window background is made
        // transparent so only the layout's own background shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.60f;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_recipient_question_popup,
                container, false);
        init(view);
        // The task's onPostExecute runs later on the main thread, so it runs after this view has
        // been returned and after init has set every field it touches.
        loadQuestionsData();
        return view;
    }

    private void init(View view) {
        crossBtn = (ImageButton) view.findViewById(R.id.img_cross);
        mSubManagerRecyclerView = (RecyclerView) view
                .findViewById(R.id.subManagerRecyclerView);
        appName = (MyTextView) view.findViewById(R.id.appName);
        no_data_text_view = (MyTextView) view.findViewById(R.id.no_data_text_view);
        mBtnDone = (RippleView) view.findViewById(R.id.btnDone);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // mContext must already be set by newInstance, or this line throws.
        appName.setText(mContext.getResources().getString(R.string.txtQuestionList));

        crossBtn.setOnClickListener(this);

        mBtnDone.setAllCaps(true);
        mBtnDone.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                // This only checks that the adapter holds a non-empty list. Whether any item is
                // checked is shown by mIActionUpdate enabling or disabling this button.
                if(questionListAdapter != null && questionListAdapter.questionArrayList != null && questionListAdapter.questionArrayList.size() > 0){
                    mUpdateQuestions.updateQuestionList(questionListAdapter.questionArrayList);
                    // Clicking the cross runs onClick, which dismisses the dialog after the
                    // callback has received the list.
                    crossBtn.performClick();

                }else{
                    // If the host is not a ChallengeSendActivity, tapping Done with no list does
                    // nothing.
                    if (mContext instanceof ChallengeSendActivity) {
                        ((ChallengeSendActivity)mContext).showErrorDialog(0,
                                getResources().getString(R.string.select_question_alert));
                    }
                }
            }
        });
    }

    public void loadQuestionsData(){
        new LoadQuestionsDataAsync().execute();
    }

    private class LoadQuestionsDataAsync extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            // Assigned on the background thread and read in onPostExecute. AsyncTask orders these
            // two steps, so the read sees the finished list.
            mListDisplay = new ArrayList<>();
            for(QuestionDB question : ((ChallengeSendActivity) mContext).questionArrayListFiltered){
                // A new QuestionDB is built from every field, including the checked flag. The
                // adapter therefore works on new objects, and the activity sees their state only
                // through updateQuestionList.
                mListDisplay.add(new QuestionDB(question.getId(), question.getQuestion(),question.getAnswers(),
                        question.getFactoid(), question.getFactoidImageURL(), question.getYoutubeLink(),question.getVideoType(),
                        question.getVideoUrl(),question.getMoreInfoLink(),question.getAuthor(),question.getQuestionTags(),
                        question.getTopicId(),question.getTopicName(), question.getCategoryId(),question.getCategoryName(),
                        question.getSectionId(),question.getSectionName(),question.getBookmarked(), question.isChecked()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress bar is hidden in both branches, including the empty one.
            progressBar.setVisibility(View.GONE);
            if (mListDisplay != null && mListDisplay.size() > 0) {
                try {
                    mLayoutManager = new LinearLayoutManager(getContext());
                    mSubManagerRecyclerView.setLayoutManager(mLayoutManager);
                    setListData();
                } catch (Exception e) {
                    // Any failure while attaching the list is only logged, and the list stays
                    // empty on screen.
                    Log.d(QuestionListPopup.class.getName(), e.getMessage());
                }
            } else {
                // No questions to show: the message replaces the list.
                no_data_text_view.setVisibility(View.VISIBLE);
                mSubManagerRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void setListData() {
        questionListAdapter = new QuestionListPopupAdapter(getContext(),
                mListDisplay, mIActionUpdate);
        mSubManagerRecyclerView.setAdapter(questionListAdapter);
        // Runs once right after attaching, so Done starts enabled only if a copied question was
        // already checked.
        mIActionUpdate.performAction();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_cross) {
            dismiss();
        }
    }

    /**
     * Passed to the adapter and run here as well. It scans every item: if any is checked, Done is
     * enabled at full opacity, otherwise it is disabled at half opacity. For example, three
     * questions with only the second checked enable the button. A null or empty list leaves the
     * button as it was.
     */
    IActionUpdate mIActionUpdate = new IActionUpdate() {
        @Override
        public void performAction() {
            if (questionListAdapter != null
                    && questionListAdapter.questionArrayList != null
                    && questionListAdapter.questionArrayList.size() > 0) {
                boolean isAtLeatOneChecked = false;
                for(QuestionDB question : questionListAdapter.questionArrayList){
                    if(question.isChecked()){
                        isAtLeatOneChecked = true;
                    }
                }

                if (isAtLeatOneChecked) {
                    mBtnDone.setEnabled(true);
                    mBtnDone.setAlpha(1);
                } else {
                    mBtnDone.setEnabled(false);
                    mBtnDone.setAlpha(.5f);
                }
            }
        }
    };

}
