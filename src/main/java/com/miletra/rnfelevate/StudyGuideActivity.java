/*
 * Shows the user's bookmarked questions as an expandable list grouped by topic and category, then
 * section, then question. Loading starts with a bookmark request to APIController, whose answer
 * comes back to callApiResult either as question ids (Long) or as full Question objects. Ids go to
 * SetStudyGuideData, which reads the hierarchy from QuestionsRepo when the ids match local rows or
 * the device is offline. Otherwise it records them in mReSubscribeQuestions so that onPostExecute
 * can ask the server for the full questions. Full Question objects are grouped in memory instead.
 * After a list is shown, UpdateBookMarkDB writes local bookmark state from questionsIdsList.
 */
package com.miletra.rnfelevate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.adapter.StudyGuideExpandableListAdapter;
import com.miletra.rnfelevate.adapter.StudyGuideExpandableListAdapter.Item;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicateApi;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.CategoryDBBean;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.model.SectionDBBean;
import com.miletra.rnfelevate.model.StudyGuideTopicData;
import com.miletra.rnfelevate.model.TopicsDBBean;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.GetSubscribedQuestionsRequest;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StudyGuideActivity extends BaseActivity implements View.OnClickListener, IActivityCommunicateApi, ISetData {
    private String TAG = StudyGuideActivity.class.getSimpleName();
    private MaterialDialog mProgressDialog;
    private ImageView mImgBookmark;
    private TextView mNoDataTV;

    private StudyGuideExpandableListAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Ids of questions shown through the local-database path. callApiResult clears it on each
     * successful non-empty response, and UpdateBookMarkDB reads it after the list is displayed.
     */
    private ArrayList<String> questionsIdsList = new ArrayList<>();
    private ProgressBar mProgressBar;
    private BroadcastReceiver requestBroadCast;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Ids that were not all found locally while online. A non-empty list when SetStudyGuideData
     * finishes makes onPostExecute request them from the server instead of showing the no-data
     * text.
     */
    private ArrayList<String> mReSubscribeQuestions = new ArrayList<>();
    private List<Item> data = new ArrayList<>();
    /**
     * Set in callApiResult when the response holds Question objects. It sends SetStudyGuideData
     * down the in-memory grouping path rather than the repository path.
     */
    private boolean isQuestionFromAPI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_guide);
        setupToolbar();
        updateCoinsOnToolbar();
        mImgBookmark = (ImageView) findViewById(R.id.img_bookmark);
        mNoDataTV = (TextView) findViewById(R.id.no_data_text_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_downloading);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mImgBookmark.setOnClickListener(this);
        Utils.getTopActivity(getApplicationContext());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swifeRefresh);
        // A refresh only refetches when connected. Otherwise the spinner is stopped here at once,
        // because no request is made whose result would clear it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.getConnectionState(StudyGuideActivity.this)) {
                    getBookmarkedQuestions();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Stays visible until callApiResult or SetStudyGuideData.onPostExecute hides it. If
        // onPostExecute goes on to a server fetch, it is left showing.
        mProgressBar.setVisibility(View.VISIBLE);
        getBookmarkedQuestions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 2 are handled. The "refresh" extra reloads the bookmarks,
        // and the "empty" extra, when there is no network, shows the offline unbookmark message.
        if (requestCode == 2) {
            if (data == null) {
                return;
            }

            if (data.getBooleanExtra("refresh", false)) {
                mProgressBar.setVisibility(View.VISIBLE);
                getBookmarkedQuestions();
            }

            if (data.getBooleanExtra("empty", false)) {
                if (!AdeptAndroid.hasNetwork()) {
                    Utils.showAlertDialog(this, getString(R.string.unbookmark_offline));
                }
            }
        }
    }

    /**
     * Loads the user record off the main thread, then fills the toolbar's score views.
     */
    private void updateCoinsOnToolbar() {
        LoadDataInBackground task = new LoadDataInBackground();
        task.execute();
    }

    private class LoadDataInBackground extends AsyncTask<Void, Void, User> {
        @Override
        protected User doInBackground(Void... params) {
            ActivityUtilities activityUtilities = new ActivityUtilities(StudyGuideActivity.this);
            UsersRepo usersRepo = new UsersRepo(StudyGuideActivity.this);
            return usersRepo.getUserInfo(activityUtilities.getUserIdFromSharedPrefs());
        }

        @Override
        protected void onPostExecute(User user) {
            if (user != null) {
                // Locale.US fixes the grouping separator whatever the device locale, so a score of
                // 12345 shows as "12,345". When no user is found, the coin icon and score text are
                // left as they were.
                String amountString = NumberFormat.getNumberInstance(Locale.US).format(user.getTotalScore());
                ((ImageView) findViewById(R.id.coinImageView)).setVisibility(View.VISIBLE);
                TextView totalScoreTextView = (TextView) findViewById(R.id.totalScoreTextView);
                totalScoreTextView.setText(amountString);
                totalScoreTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getBookmarkedQuestions() {
        // This activity is passed for both arguments, so the response arrives in callApiResult.
        APIController.getAPIInstance(getApplicationContext()).getBookmarkedQuestionsRequest(this, this);
    }

    private void setupToolbar() {
        // Any failure while wiring the toolbar is caught and only printed. The screen then opens
        // without a toolbar title or back handler instead of crashing.
        try {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageButton backImageButton = (ImageButton) findViewById(R.id.backImageButton);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
            toolbarTitle.setText(getResources().getString(R.string.menu_study_guide));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the bookmark icon is handled here, and it shows an explanatory dialog.
        switch (view.getId()) {
            case R.id.img_bookmark:
                Utils.showAlertDialog(this, getString(R.string.bookmark_detail));
                break;
        }
    }

    @Override
    public void callApiResult(ArrayList list, int status) {
        // A null or empty response clears the list and shows the no-data text, adding a
        // no-connection alert when offline. The early return means the later branches always see a
        // non-empty list.
        if (!CommonMethods.isValidList(list)) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mNoDataTV.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            data = new ArrayList<>();
            mRecyclerView.setAdapter(new StudyGuideExpandableListAdapter(mRecyclerView, this, data));
            if (!AdeptAndroid.hasNetwork()) {
                Utils.showAlertDialog(this, getString(R.string.no_internet_connection));
            }
            return;
        }
        // Any status from 200 to 299 counts as success. Other statuses fall to the else branch,
        // which shows an empty list.
        if (CommonMethods.isValidList(list) && status >= 200 && status < 300) {
            // Resets the per-load state so ids from an earlier load cannot leak into this one's
            // bookmark update or server refetch.
            if (questionsIdsList == null) {
                questionsIdsList = new ArrayList<>();
            } else {
                questionsIdsList.clear();
            }
            if (mReSubscribeQuestions == null) {
                mReSubscribeQuestions = new ArrayList<>();
            } else {
                mReSubscribeQuestions.clear();
            }
            data = new ArrayList<>();
            try {
                // The type of the first element picks the path. Long means bookmark ids, which are
                // passed as the task parameter to be resolved through the repository. Question
                // means full objects, which are handed to the constructor.
                if (list.get(0) instanceof Long) {
                    if (list.size() == 0) {
                        mNoDataTV.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTV.setVisibility(View.GONE);
                    }
                    SetStudyGuideData setStudyGuideData = new SetStudyGuideData(this, null);
                    setStudyGuideData.execute(list);
                } else if (list.get(0) instanceof Question) {
                    if (list.size() == 0) {
                        mNoDataTV.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTV.setVisibility(View.GONE);
                    }
                    isQuestionFromAPI = true;
                    SetStudyGuideData setStudyGuideData = new SetStudyGuideData(this, list);
                    // On the Question path the ids parameter is not read, because
                    // isQuestionFromAPI is true and the constructor list is non-empty, so an empty
                    // array is passed.
                    setStudyGuideData.execute(new ArrayList[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-2xx status: the progress and refresh indicators stop and an empty adapter
            // replaces any previous list.
            mProgressBar.setVisibility(View.INVISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            mNoDataTV.setVisibility(View.VISIBLE);
            ArrayList<Item> items = new ArrayList<>();
            mRecyclerView.setAdapter(new StudyGuideExpandableListAdapter(mRecyclerView, this, items));
        }
    }

    @Override
    public void setData(int eventValue, String message) {
        // eventValue is ignored. Only a valid message is shown as an alert.
        if (CommonMethods.isValidString(message)) {
            Utils.showAlertDialog(this, message);
        }
    }

    /**
     * Online with ids, this requests the full questions for those ids, and its callback is this
     * activity. Offline, it turns the pending string ids back into Longs (for example "12","40"
     * become 12, 40) and reruns SetStudyGuideData. Offline, that task reads from the repository
     * and does not refill mReSubscribeQuestions.
     */
    private void getSubScribedQuestions(ArrayList<String> ids) {
        if (Utils.getConnectionState(this) && CommonMethods.isValidList(ids)) {
            GetSubscribedQuestionsRequest request = new GetSubscribedQuestionsRequest(ids);
            APIController.getAPIInstance(getApplicationContext()).getSubScribedQuestionsRequest(request, this);
        } else if (CommonMethods.isValidList(mReSubscribeQuestions)) {
            ArrayList<Long> questions = new ArrayList<>();
            for (String id : mReSubscribeQuestions) {
                questions.add(Long.valueOf(id));
            }
            // Cleared before the task runs. If the offline read returns nothing, onPostExecute
            // then finds no pending ids and shows the no-data text instead of calling back here
            // again.
            mReSubscribeQuestions.clear();
            SetStudyGuideData setStudyGuideData = new SetStudyGuideData(this, null);
            setStudyGuideData.execute(questions);
        }
    }

    /**
     * Runs after a list has been displayed. Both repository calls get the same comma-joined
     * string, so ids 12 and 40 become "12,40", and the reset always runs before the update.
     */
    private class UpdateBookMarkDB extends AsyncTask<Void,Void,Void>{
        QuestionsRepo questionsRepo;

        UpdateBookMarkDB(){
            questionsRepo = new QuestionsRepo(StudyGuideActivity.this);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // An empty or null list skips both calls, which is the case after the Question-object
            // path because that path never adds ids.
            if (questionsIdsList != null && !questionsIdsList.isEmpty()) {
                questionsRepo.resetBookmark(TextUtils.join(",", questionsIdsList));
                questionsRepo.updateBookmark(TextUtils.join(",", questionsIdsList));
            }

            return null;
        }
    }

    /**
     * Turns bookmark data into the flat item list the adapter shows. It reads and writes the
     * activity's isQuestionFromAPI, questionsIdsList and mReSubscribeQuestions fields.
     */
    private class SetStudyGuideData extends AsyncTask<ArrayList<Long>, Void, List<Item>> {

        Context mContext;
        ArrayList<Question> listQuestions;

        public SetStudyGuideData(Context context, ArrayList<Question> questions) {
            this.mContext = context;
            this.listQuestions = questions;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Item> doInBackground(ArrayList<Long>... params) {
            List<Item> data = new ArrayList<>();

            // Question-object path. Questions are grouped by topic, then category, then section
            // with HashMaps. Because HashMap order is arbitrary, each level is ordered afterwards
            // with Collections.sort.
            if (isQuestionFromAPI && CommonMethods.isValidList(listQuestions)) {
                Map<Integer, ArrayList<Question>> topicGroup = this.getTopicQuestionsGroup(listQuestions);

                List<TopicsDBBean> topicsDBBeans = new ArrayList<>();
                Set<Map.Entry<Integer, ArrayList<Question>>> setTopicGroup = topicGroup.entrySet();
                for (Map.Entry<Integer, ArrayList<Question>> listTopicObject : setTopicGroup) {
                    TopicsDBBean topicsDBBean = new TopicsDBBean();

                    // mapping topic with category
                    ArrayList<CategoryDBBean> categoryDBBeans = new ArrayList<>();
                    // get category question list
                    Map<Integer, ArrayList<Question>> getAllCategoryInTopicMap = this.getCategoryQuestionsGroup(listTopicObject.getValue());
                    // set category questions into section
                    Set<Map.Entry<Integer, ArrayList<Question>>> setCategoryGroup = getAllCategoryInTopicMap.entrySet();
                    for (Map.Entry<Integer, ArrayList<Question>> listCategoryObject : setCategoryGroup) {

                        // set category to update category bean
                        ArrayList<SectionDBBean> sectionDBBeanList = new ArrayList<>();
                        Map<Integer, ArrayList<Question>> getSectionQuestionGroup = this.getSectionQuestionsGroup(listCategoryObject.getValue());
                        Set<Map.Entry<Integer, ArrayList<Question>>> setSectionGroup = getSectionQuestionGroup.entrySet();
                        for (Map.Entry<Integer, ArrayList<Question>> listSectionObject : setSectionGroup) {
                            SectionDBBean sectionDBBean = new SectionDBBean();
                            sectionDBBean.setSectionId(listSectionObject.getKey());
                            // Group names come from the group's first question. Every group has at
                            // least one question, since a group is only created when a question is
                            // added to it.
                            sectionDBBean.setSectionName(listSectionObject.getValue().get(0).getSectionName());
                            sectionDBBean.setListQuestionsSections(listSectionObject.getValue());
                            sectionDBBeanList.add(sectionDBBean);
                        }

                        CategoryDBBean categoryDBBean = new CategoryDBBean();
                        categoryDBBean.setCategoryId(listCategoryObject.getKey());
                        categoryDBBean.setCategoryName(listCategoryObject.getValue().get(0).getCategoryName());
                        Collections.sort(sectionDBBeanList);
                        categoryDBBean.setmListSection(sectionDBBeanList);
                        categoryDBBeans.add(categoryDBBean);
                    }
                    topicsDBBean.setTopicId(listTopicObject.getKey());
                    topicsDBBean.setTopicName(listTopicObject.getValue().get(0).getTopicName());
                    Collections.sort(categoryDBBeans);
                    topicsDBBean.setmListCategories(categoryDBBeans);
                    topicsDBBeans.add(topicsDBBean);
                }

                Collections.sort(topicsDBBeans);
                try {
                    // flatten topics, categories, sections and questions into adapter items
                    for (TopicsDBBean topicsDBBean : topicsDBBeans) {
                        for (CategoryDBBean categoryObject : topicsDBBean.getmListCategories()) {
                            StudyGuideTopicData topicData = new StudyGuideTopicData();
                            topicData.setTopicId(topicsDBBean.getTopicId());
                            topicData.setTopicName(topicsDBBean.getTopicName());
                            topicData.setCategoryId(categoryObject.getCategoryId());
                            topicData.setCategoryName(categoryObject.getCategoryName());
                            data.add(new Item(StudyGuideExpandableListAdapter.HEADER, topicData));
                            int questionCount = 0;
                            for (SectionDBBean sectionObject : categoryObject.getmListSection()) {
                                // The header keeps its own list of sections, and questionCount
                                // totals that category's questions across all of its sections.
                                topicData.getmListSections().add(sectionObject);
                                data.add(new Item(StudyGuideExpandableListAdapter.CHILD_L1, sectionObject));
                                for (Question questions : sectionObject.getListQuestionsSections()) {
                                    data.add(new Item(StudyGuideExpandableListAdapter.CHILD_L2, questions));
                                    questionCount++;
                                }
                            }
                            topicData.setQuestionCount(questionCount);
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            } else {
                List<TopicsDBBean> topicsDBBeans = null;
                ArrayList<Long> ids = new ArrayList<>();
                // Id path. A null or empty id list returns null, which onPostExecute treats like
                // an empty result.
                if (!CommonMethods.isValidList(params[0])) {
                    return null;
                }
                ids = params[0];
                QuestionsRepo questionsRepo = new QuestionsRepo(StudyGuideActivity.this);
                // Reads from the repository when the id count matches local data, or when offline,
                // where stored data is all that can be used. Otherwise the ids are stored as
                // strings for a server fetch and the result is left empty. For example, online
                // with ids 12 and 40 where only 12 is local, mReSubscribeQuestions becomes
                // "12","40" and no items are built.
                if (questionsRepo.isQuestionIdCountMatch(ids) || !Utils.getConnectionState(StudyGuideActivity.this)) {
                    topicsDBBeans = questionsRepo.getAllTopicsDataFromQuestions(ids);
                } else {
                    if (CommonMethods.isValidList(ids)) {
                        mReSubscribeQuestions.clear();
                        for (Long id : ids) {
                            mReSubscribeQuestions.add(String.valueOf(id));
                        }
                    }
                }
                if (CommonMethods.isValidList(topicsDBBeans)) {
                    try {
                        for (TopicsDBBean topicsDBBean : topicsDBBeans) {
                            for (CategoryDBBean categoryObject : topicsDBBean.getmListCategories()) {
                                StudyGuideTopicData topicData = new StudyGuideTopicData();
                                topicData.setTopicId(topicsDBBean.getTopicId());
                                topicData.setTopicName(topicsDBBean.getTopicName());
                                topicData.setCategoryId(categoryObject.getCategoryId());
                                topicData.setCategoryName(categoryObject.getCategoryName());
                                data.add(new Item(StudyGuideExpandableListAdapter.HEADER, topicData));
                                int questionCount = 0;
                                for (SectionDBBean sectionObject : categoryObject.getmListSection()) {
                                    topicData.getmListSections().add(sectionObject);
                                    data.add(new Item(StudyGuideExpandableListAdapter.CHILD_L1, sectionObject));
                                    for (QuestionDB question : sectionObject.getListQuestions()) {
                                        // Collects every displayed question id for
                                        // UpdateBookMarkDB.
                                        questionsIdsList.add(String.valueOf(question.getId()));
                                        data.add(new Item(StudyGuideExpandableListAdapter.CHILD_L2, question));
                                        questionCount++;
                                    }
                                }
                                topicData.setQuestionCount(questionCount);
                            }
                        }
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage());
                    }
                }
            }
            return data;
        }

        /**
         * Groups questions by topic id. Each group keeps the input order of its questions, and the
         * first question with a new id starts that group's list.
         */
        private Map<Integer, ArrayList<Question>> getTopicQuestionsGroup(ArrayList<Question> listQuestions) {
            Map<Integer, ArrayList<Question>> topicQuestionsGroupMap = new HashMap<>();

            for (Question listQuestion : listQuestions) {
                if (!topicQuestionsGroupMap.isEmpty() && (topicQuestionsGroupMap.keySet().contains(listQuestion.getTopicId()))) {
                    ArrayList<Question> lastElement = topicQuestionsGroupMap.get(listQuestion.getTopicId());
                    lastElement.add(listQuestion);
                    topicQuestionsGroupMap.put(listQuestion.getTopicId(), lastElement);
                } else {
                    ArrayList<Question> questionsList = new ArrayList<>();
                    questionsList.add(listQuestion);
                    topicQuestionsGroupMap.put(listQuestion.getTopicId(), questionsList);
                }
            }

            return topicQuestionsGroupMap;
        }


        /**
         * Same grouping as by topic, keyed by category id, applied to one topic's questions.
         */
        private Map<Integer, ArrayList<Question>> getCategoryQuestionsGroup(ArrayList<Question> listQuestions) {
            Map<Integer, ArrayList<Question>> categoryQuestionsGroupMap = new HashMap<>();

            for (Question listQuestion : listQuestions) {
                if (!categoryQuestionsGroupMap.isEmpty() && (categoryQuestionsGroupMap.keySet().contains(listQuestion.getCategoryId()))) {
                    ArrayList<Question> lastElement = categoryQuestionsGroupMap.get(listQuestion.getCategoryId());
                    lastElement.add(listQuestion);
                    categoryQuestionsGroupMap.put(listQuestion.getCategoryId(), lastElement);
                } else {
                    ArrayList<Question> questionsList = new ArrayList<>();
                    questionsList.add(listQuestion);
                    categoryQuestionsGroupMap.put(listQuestion.getCategoryId(), questionsList);
                }
            }

            return categoryQuestionsGroupMap;
        }

        private List<Question> getCategoryQuestionsList(List<Question> listQuestions) {
            List<Question> newList = new ArrayList<>();
            for (Question question : listQuestions) {
            }

            return newList;
        }


        /**
         * Same grouping again, keyed by section id, applied to one category's questions.
         */
        private Map<Integer, ArrayList<Question>> getSectionQuestionsGroup(ArrayList<Question> listQuestions) {
            Map<Integer, ArrayList<Question>> sectionQuestionsGroupMap = new HashMap<>();
            for (Question listQuestion : listQuestions) {

                if (!sectionQuestionsGroupMap.isEmpty() && (sectionQuestionsGroupMap.keySet().contains(listQuestion.getSectionId()))) {
                    ArrayList<Question> lastElement = sectionQuestionsGroupMap.get(listQuestion.getSectionId());
                    lastElement.add(listQuestion);
                    sectionQuestionsGroupMap.put(listQuestion.getSectionId(), lastElement);
                } else {
                    ArrayList<Question> questionsList = new ArrayList<>();
                    questionsList.add(listQuestion);
                    sectionQuestionsGroupMap.put(listQuestion.getSectionId(), questionsList);
                }
            }

            return sectionQuestionsGroupMap;
        }

        @Override
        protected void onPostExecute(List<Item> data) {
            super.onPostExecute(data);
            mSwipeRefreshLayout.setRefreshing(false);
            if (CommonMethods.isValidList(data)) {
                mProgressBar.setVisibility(View.INVISIBLE);
                adapter = new StudyGuideExpandableListAdapter(mRecyclerView, StudyGuideActivity.this, StudyGuideExpandableListAdapter.makeAllInvisible(data));
                mRecyclerView.setAdapter(adapter);
                UpdateBookMarkDB updateBookMarkDB = new UpdateBookMarkDB();
                updateBookMarkDB.execute();
            } else {
                if (CommonMethods.isValidList(mReSubscribeQuestions)) {
                    getSubScribedQuestions(mReSubscribeQuestions);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mNoDataTV.setVisibility(View.VISIBLE);
                    ArrayList<Item> items = new ArrayList<>();
                    mRecyclerView.setAdapter(new StudyGuideExpandableListAdapter(mRecyclerView, StudyGuideActivity.this, items));
                }
            }
        }
    }
}
