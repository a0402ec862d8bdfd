/*
 * Shows the question-bank tree (topics, their categories and their sections) that a challenge is
 * built from, inside a ChallengeSendActivity host that it casts to without checking. Creating the
 * view starts LoadCategoryDataAsync, which reads the topics off the main thread into the host's
 * categoryArrayList. It then flattens them into one adapter list and stores the new
 * CategoryQuestionAdapter on the host, where other screens of the flow can reach it. The skip
 * ripple moves the host on to MessageReviewFragment. The retained instance keeps this object
 * across configuration changes.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.adapter.CategoryQuestionAdapter;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.model.CategoryDBBean;
import com.miletra.rnfelevate.model.SectionDBBean;
import com.miletra.rnfelevate.model.TopicsDBBean;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;
import java.util.List;

public class GetCategoryFragment extends Fragment implements RippleView.OnRippleCompleteListener {

    public static final String TAG = GetCategoryFragment.class.getName();


    private RecyclerView mCategoryRecyclerView;
    private TextView mNoDataTV;
    private Button mContinueBtn;
    private int mSelectedCategoryId = -1;
    private ProgressBar mProgressbar_downloading;
    private RippleView layoutSkipQuestion;
    private RippleView layoutAddQuestion;
    LinearLayout layoutQuestionOptions;
    /**
     * Sub-manager list given through newInstance; it is not read anywhere in this class.
     */
    ArrayList<Leaderboard> mListSubManagers = new ArrayList<Leaderboard>();

    /**
     * Builds a new fragment and sets the list directly on its field; the arguments Bundle stays
     * empty, so the list exists only in memory.
     */
    public GetCategoryFragment newInstance(ArrayList<Leaderboard> listSubManagers) {
        GetCategoryFragment fragment = new GetCategoryFragment();
        Bundle args = new Bundle();
        fragment.mListSubManagers = listSubManagers;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // to maintain existing fragment.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initUiComponents(view);
        loadData();
        return view;
    }


    private void initUiComponents(View view) {
        mCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.categoryRecyclerView);
        mNoDataTV = (TextView) view.findViewById(R.id.no_data_text_view);
        mProgressbar_downloading = (ProgressBar) view.findViewById(R.id.progressbar_downloading);
        // Shown from the start and hidden only when the load task finishes, whether or not it
        // found data.
        mProgressbar_downloading.setVisibility(View.VISIBLE);
        layoutSkipQuestion = (RippleView) view.findViewById(R.id.layoutSkipQuestion);
        layoutAddQuestion = (RippleView) view.findViewById(R.id.layoutAddQuestion);
        layoutQuestionOptions = (LinearLayout) view.findViewById(R.id.layoutQuestionOptions);
        // The options row starts hidden; nothing in this class shows it again.
        layoutQuestionOptions.setVisibility(View.GONE);
        layoutSkipQuestion.setOnRippleCompleteListener(this);
        layoutAddQuestion.setOnRippleCompleteListener(this);

        // The ripple listeners are set above, so onComplete receives both the add and the skip
        // ripples.
        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void loadData() {
        new LoadCategoryDataAsync().execute();
    }

    /**
     * Tells the two ripples apart by view id; only the skip ripple has an action.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == R.id.layoutAddQuestion) {

        } else if (id == R.id.layoutSkipQuestion) {
            openMessageFragment();

        }
    }

    private void openMessageFragment() {
        MessageReviewFragment fragment = new MessageReviewFragment();
        ((ChallengeSendActivity) getActivity()).setupFragment(fragment);
    }

    private class LoadCategoryDataAsync extends AsyncTask<Void, Void, ArrayList<TopicsDBBean>> {
        /**
         * Captured when the task is constructed on the main thread in onCreateView, so
         * doInBackground can reach the host while running on a worker thread.
         */
        private final ChallengeSendActivity activity = (ChallengeSendActivity) getActivity();

        @Override
        protected ArrayList<TopicsDBBean> doInBackground(Void... params) {
            // Reset to an empty list first, so if the repository throws, the task returns this
            // empty list rather than an older result.
            activity.categoryArrayList = new ArrayList<TopicsDBBean>();
            try {
                QuestionsRepo questionsRepo = new QuestionsRepo(activity.getApplicationContext());
                activity.categoryArrayList = questionsRepo.getAllTopicsDataFromQuestions();

            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            return activity.categoryArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<TopicsDBBean> result) {
            // The fragment may have been detached while the query ran; without this check the host
            // casts below would fail.
            if (getActivity() == null) return;
            mProgressbar_downloading.setVisibility(View.GONE);
            if (CommonMethods.isValidList(result)) {
                try {
                    // Flatten topics, categories and sections into view types 0, 1 and 2
                    List<CategoryQuestionAdapter.Item> items = new ArrayList<CategoryQuestionAdapter.Item>();
                    // Walks the host's list, which is the same reference returned as result.
                    // Example: one topic with two categories of three sections each gives 1 + 2 +
                    // 6 = 9 items, each category followed by its own sections.
                    for (TopicsDBBean topicsDBBean : ((ChallengeSendActivity) getActivity()).categoryArrayList) {
                        items.add(new CategoryQuestionAdapter.Item(CategoryQuestionAdapter.HEADER, topicsDBBean));
                        List<CategoryDBBean> listCategory = topicsDBBean.getmListCategories();
                        for (CategoryDBBean categoryDBBean : listCategory) {
                            items.add(new CategoryQuestionAdapter.Item(CategoryQuestionAdapter.CHILD_L1, categoryDBBean));
                            List<SectionDBBean> listSection = categoryDBBean.getmListSection();
                            for (SectionDBBean sectionDBBean : listSection) {
                                items.add(new CategoryQuestionAdapter.Item(CategoryQuestionAdapter.CHILD_L2, sectionDBBean));
                            }
                        }
                    }
                    // The flattened list goes through CategoryQuestionAdapter.makeAllInvisible,
                    // and its return value is what the adapter gets.
                    items = CategoryQuestionAdapter.makeAllInvisible(items);
                    ((ChallengeSendActivity) getActivity()).categoryQuestionAdapter = new CategoryQuestionAdapter(mCategoryRecyclerView, getActivity(), items);
                    mCategoryRecyclerView.setAdapter(((ChallengeSendActivity) getActivity()).categoryQuestionAdapter);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            } else {
                // An adapter with an empty list is still installed, so the host's
                // categoryQuestionAdapter is set even when there is no data.
                mNoDataTV.setVisibility(View.VISIBLE);
                ArrayList<CategoryQuestionAdapter.Item> items = new ArrayList<CategoryQuestionAdapter.Item>();
                ((ChallengeSendActivity) getActivity()).categoryQuestionAdapter = new CategoryQuestionAdapter(mCategoryRecyclerView, getActivity(), items);
                mCategoryRecyclerView.setAdapter(((ChallengeSendActivity) getActivity()).categoryQuestionAdapter);
            }
        }
    }
}
