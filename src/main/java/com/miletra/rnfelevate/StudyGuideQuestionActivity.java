/*
 * Shows a study guide question in a swipeable pager and lets the user remove it, then reports the
 * outcome to the caller. onCreate reads one QuestionDB parcelable from the intent and keeps its id
 * in a list that drives the arrow visibility. It passes the parcelable to the pager adapter.
 * removePage either deletes the current page or marks the guide as empty and leaves through
 * onBackPressed, which returns both flags as result extras.
 */
package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletra.rnfelevate.adapter.StudyGuideQuestionAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.model.User;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class is used for showing user selected questions from study guide. Where user can able
 * to remove selected question(s)
 */
public class StudyGuideQuestionActivity extends BaseActivity {
    private ViewPager mStudyGuideQuestionViewpager;
    private StudyGuideQuestionAdapter mPagerAdapter;
    /**
     * Ids of the questions shown; the arrow logic and removePage compare pager positions against
     * its size, and onCreate adds at most one id.
     */
    private List<Integer> mQuestionIDList;
    /**
     * Set when a removal happens and sent back as the "refresh" extra; mIsEmpty below is set only
     * when removePage closes the screen and is sent back as "empty".
     */
    public boolean mIsDeleted ;
    public boolean mIsEmpty ;
    /**
     * Parcelable read from "question_id_array"; it stays null when that extra is absent and is
     * handed to the adapter as is.
     */
    private QuestionDB mQuestionDBBundle;
    private ImageView mLeftArrowImg,mRightArrowImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_guide_question);

        mLeftArrowImg = (ImageView) findViewById(R.id.img_left_arrow);
        mRightArrowImg = (ImageView) findViewById(R.id.img_right_arrow);
        mQuestionIDList = new ArrayList<>();
        setupToolbar();
        updateCoinsOnToolbar();

        //Receive question data from activity
        if (getIntent() != null & getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("question_id_array")) {
                mQuestionDBBundle = getIntent().getExtras().getParcelable("question_id_array");
                mQuestionIDList.add(mQuestionDBBundle.getId());
            }
        }
        mStudyGuideQuestionViewpager = (ViewPager) findViewById(R.id.studyGuideQuestionViewpager);
        mPagerAdapter = new StudyGuideQuestionAdapter(getSupportFragmentManager(), this,mQuestionDBBundle);
        mStudyGuideQuestionViewpager.setAdapter(mPagerAdapter);

        mStudyGuideQuestionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both arrows are shown first and then hidden at the ends, so a middle page shows
                // both. With three ids, position 0 hides the left arrow and position 2 hides the
                // right one; with one id, position 0 hides both.
                mLeftArrowImg.setVisibility(View.VISIBLE);
                mRightArrowImg.setVisibility(View.VISIBLE);
                if (position == 0) {
                    mLeftArrowImg.setVisibility(View.INVISIBLE);
                }
                if(position == mQuestionIDList.size() - 1){
                    mRightArrowImg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("refresh",mIsDeleted);
        intent.putExtra("empty",mIsEmpty);
        // Result code 2 carries the two flags; both are false unless removePage ran, so a plain
        // back press reports no change.
        setResult(2, intent);
        finish();
    }

    public void removePage() {
        int current = mStudyGuideQuestionViewpager.getCurrentItem();
        // The page is deleted in place only when the current index is valid and more than one id
        // is tracked.
        if (current >= 0 && current < mQuestionIDList.size() && mQuestionIDList.size()>1) {
            mPagerAdapter.deletePage(current);
            mIsDeleted=true;
            // The alert appears only when AdeptAndroid reports no network; the page has already
            // been removed locally.
            if(!AdeptAndroid.hasNetwork()) {
                Utils.showAlertDialog(this, getString(R.string.unbookmark_offline));
            }
        }
        else {
            // In every other case both flags are set before onBackPressed, so the result carries
            // refresh=true and empty=true.
            mIsDeleted=true;
            mIsEmpty=true;
            onBackPressed();
        }
    }

    private void updateCoinsOnToolbar() {
        new LoadDataInBackground().execute();
    }

    /**
     * This method is used to set and initialize toolbar view
     */
    public void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageButton imageButton = (ImageButton) findViewById(R.id.backImageButton);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            TextView toolbarText = (TextView) findViewById(R.id.toolbarTitle);
            toolbarText.setText(getResources().getString(R.string.menu_study_guide));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An async task use to fetch user details from local database
     */
    private class LoadDataInBackground extends AsyncTask<Void, Void, User> {
        @Override
        protected User doInBackground(Void... params) {
            // Runs on a worker thread: reads the stored user id and loads that user's record from
            // the local database.
            ActivityUtilities mActivityUtilities = new ActivityUtilities(StudyGuideQuestionActivity.this);
            int mUserId = mActivityUtilities.getUserIdFromSharedPrefs();
            return new UsersRepo(StudyGuideQuestionActivity.this).getUserInfo(mUserId);
        }
        @Override
        protected void onPostExecute(User user) {
            // A null user leaves the coin and score views as the layout defines them.
            if (user != null) {
                // US grouping is used whatever the device locale, so a total score of 12345 shows
                // as "12,345".
                String lastTotalScore = NumberFormat.getNumberInstance(Locale.US).format(user.getTotalScore());
                ImageView coinImageView = (ImageView) findViewById(R.id.coinImageView);
                coinImageView.setVisibility(View.VISIBLE);
                TextView totalScoreTextView = (TextView) findViewById(R.id.totalScoreTextView);
                totalScoreTextView.setVisibility(View.VISIBLE);
                totalScoreTextView.setText(lastTotalScore);
            }
        }
    }
}
