/*
 * Lists each category found among the stored questions so that the user can pick one and start a
 * quiz on it. A background task reads the topics from the questions table, keeps each category id
 * once in first-seen order and then hands the list to a RecyclerView adapter. The adapter reports
 * the row tapped, and startQuiz turns that row into a category_id in the preferences before
 * opening QuizActivity. Fragments placed in this activity's container share its toolbar through
 * setToolbarText and are popped first by Back. Leaving with Back reopens the dashboard.
 */
package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miletra.rnfelevate.adapter.CategoryQuestionRvAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.model.Category;
import com.miletra.rnfelevate.model.CategoryDBBean;
import com.miletra.rnfelevate.model.TopicsDBBean;

import java.util.ArrayList;

/**
 * QuestionCategoryActivity is the quiz by category ("efficient mode"): it lists the categories of the stored
 * questions; the category picked is saved as category_id and the quiz serves questions of that category. Its
 * container categoryContainerLayout also hosts the category fragments, which set the toolbar's text.
 */
public class QuestionCategoryActivity extends BaseActivity {
    private static final String TAG = QuestionCategoryActivity.class.getSimpleName();

    private TextView mToolbarTitleTextView;
    private RecyclerView mCategoryRecyclerView;
    private TextView mNoCategoryTextView;
    /**
     * Empty until the background load finishes, so starting the quiz before then fails the
     * position check and asks for a category.
     */
    private ArrayList<Category> mCategories = new ArrayList<>();
    /**
     * -1 means no row picked; the adapter's callback sets it to the index of the row tapped.
     */
    private int mSelectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_category);
        setupToolbar();

        mCategoryRecyclerView = (RecyclerView) findViewById(R.id.questionCategoryRecyclerView);
        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mNoCategoryTextView = (TextView) findViewById(R.id.noCategoryTextView);
        RippleView startQuizButton = (RippleView) findViewById(R.id.btnStartQuiz);
        // Until a row is tapped, this only shows the prompt to pick a category.
        startQuizButton.setOnRippleCompleteListener(rippleView -> startQuiz());

        // The categories are read off the main thread; the list and the empty message are set in
        // onPostExecute.
        new LoadCategoriesAsync().execute();
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageButton backImageButton = (ImageButton) findViewById(R.id.backImageButton);
            backImageButton.setOnClickListener(v -> onBackPressed());
            // Assigned before setToolbarText below, which does nothing while this view is still
            // null.
            mToolbarTitleTextView = (TextView) findViewById(R.id.toolbarTitle);
            setToolbarText(getResources().getString(R.string.txt_category_title));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * @param text the text of the toolbar's title
     */
    public void setToolbarText(String text) {
        // The view stays null if setupToolbar failed before reaching it, so callers such as the
        // fragments never hit a null here.
        if (mToolbarTitleTextView != null) {
            mToolbarTitleTextView.setText(text);
        }
    }

    /**
     * Saves the category picked and starts the quiz; without a category picked, a message asks for one
     */
    private void startQuiz() {
        // Covers both "nothing picked" (-1) and a position that does not fit the current list, for
        // example 3 when only two categories were loaded.
        if (mSelectedPosition < 0 || mSelectedPosition >= mCategories.size()) {
            Utils.showAlertDialog(this, getResources().getString(R.string.txt_category_select));
            return;
        }
        new ActivityUtilities(this).saveCategoryIdInPrefs(mCategories.get(mSelectedPosition).getCategoryId());
        // QuizActivity reads the category chosen from the preferences, so the id is saved before
        // the quiz is started.
        startActivity(new Intent(this, QuizActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open category fragment is closed first, one per Back press, before the screen itself
        // is left.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        // the dashboard closed itself when it opened this screen
        Intent intent = new Intent(this, DashboardActivity.class);
        Bundle bundle = new Bundle();
        // Reopens the dashboard without asking it for a database update.
        bundle.putBoolean("is_db_update", false);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the categories of the stored questions, each once
     */
    private class LoadCategoriesAsync extends AsyncTask<Void, Void, ArrayList<Category>> {

        @Override
        protected ArrayList<Category> doInBackground(Void... params) {
            ArrayList<Category> categories = new ArrayList<>();
            try {
                // Ids already added; a category that appears under several topics is added only
                // the first time, so topics holding categories 3,5 and 5,7 give 3, 5 and 7.
                ArrayList<Integer> categoryIds = new ArrayList<>();
                QuestionsRepo questionsRepo = new QuestionsRepo(QuestionCategoryActivity.this);
                for (TopicsDBBean topic : questionsRepo.getAllTopicsDataFromQuestions()) {
                    for (CategoryDBBean categoryDBBean : topic.getmListCategories()) {
                        if (!categoryIds.contains(categoryDBBean.getCategoryId())) {
                            categoryIds.add(categoryDBBean.getCategoryId());
                            Category category = new Category();
                            category.setCategoryId(categoryDBBean.getCategoryId());
                            category.setCategoryName(categoryDBBean.getCategoryName());
                            categories.add(category);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return categories;
        }

        @Override
        protected void onPostExecute(ArrayList<Category> categories) {
            // Replaces the empty list, so startQuiz's bounds check works against the loaded rows
            // from here on.
            mCategories = categories;
            // The "no category" message shows only when the list is empty.
            mNoCategoryTextView.setVisibility(CommonMethods.isValidList(categories) ? View.GONE : View.VISIBLE);
            // Each load makes a new adapter whose callback only stores the tapped position; the
            // category itself is looked up in startQuiz.
            mCategoryRecyclerView.setAdapter(new CategoryQuestionRvAdapter(QuestionCategoryActivity.this, categories,
                    position -> mSelectedPosition = position));
        }
    }
}
