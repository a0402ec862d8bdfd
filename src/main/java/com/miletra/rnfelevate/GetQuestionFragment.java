/*
 * Lists the questions that belong to the sections already chosen in the host
 * ChallengeSendActivity, so sectionSelectedArrayList must be filled before this fragment creates
 * its view. LoadQuestionDataAsync queries QuestionsRepo off the main thread and writes the result
 * into the host's questionArrayList. On the main thread it then builds a
 * QuestionSelectChallengeAdapter over that same list and stores it on the host as
 * mQuestionAdapter. When there are no questions, a no-data message replaces the list.
 */
package com.miletra.rnfelevate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.adapter.QuestionSelectChallengeAdapter;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.model.QuestionDB;

import java.util.ArrayList;

public class GetQuestionFragment extends Fragment {

    public static final String TAG = GetQuestionFragment.class.getName();


    private RecyclerView mQuestionRecyclerView;
    private TextView mNoDataTV;
    private ProgressBar mProgressbar_downloading;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // to maintain existing fragment.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_challenge, container, false);
        initUiComponents(view);
        loadData();
        return view;
    }


    private void initUiComponents(View view) {
        mQuestionRecyclerView = (RecyclerView) view.findViewById(R.id.questionRecyclerView);
        mNoDataTV = (TextView) view.findViewById(R.id.no_data_text_view);
        mProgressbar_downloading = (ProgressBar) view.findViewById(R.id.progressbar_downloading);
        // Stays visible until onPostExecute hides it, whatever the outcome.
        mProgressbar_downloading.setVisibility(View.VISIBLE);
        mQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }

    private void loadData() {
        new LoadQuestionDataAsync().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private class LoadQuestionDataAsync extends AsyncTask<Void, Void, ArrayList<QuestionDB>> {
        /**
         * Taken from the fragment when the task is constructed on the main thread, before the
         * background work starts.
         */
        private final ChallengeSendActivity activity = (ChallengeSendActivity) getActivity();

        @Override
        protected ArrayList<QuestionDB> doInBackground(Void... params) {
            // Reset first so a failing query leaves an empty list, which onPostExecute treats as
            // no data.
            activity.questionArrayList = new ArrayList<QuestionDB>();
            try {
                QuestionsRepo questionsRepo = new QuestionsRepo(activity.getApplicationContext());
                activity.questionArrayList = questionsRepo.getQuestionAllDataBasedOnSectionId(activity.sectionSelectedArrayList);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            return activity.questionArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<QuestionDB> result) {
            mProgressbar_downloading.setVisibility(View.GONE);
            // Null and an empty list both take the no-data branch.
            if (result != null && result.size() > 0) {
                try {
                    // Replaces the vertical manager set in initUiComponents with a default
                    // LinearLayoutManager, which is also vertical.
                    mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                    mQuestionRecyclerView.setLayoutManager(mLayoutManager);
                    ((ChallengeSendActivity) getActivity()).mQuestionAdapter = new QuestionSelectChallengeAdapter(getActivity(),
                            ((ChallengeSendActivity) getActivity()).questionArrayList);
                    mQuestionRecyclerView.setAdapter(((ChallengeSendActivity) getActivity()).mQuestionAdapter);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            } else {
                mNoDataTV.setVisibility(View.VISIBLE);
                mQuestionRecyclerView.setVisibility(View.GONE);
            }
        }
    }

}
