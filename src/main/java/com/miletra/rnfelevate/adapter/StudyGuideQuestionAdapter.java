/*
 * Pager adapter that shows at most one page: a StudyGuideFragment for the QuestionDB passed in.
 * The page count comes from an id list holding that question's id, or nothing when the bundle is
 * null.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.miletra.rnfelevate.StudyGuideFragment;
import com.miletra.rnfelevate.model.QuestionDB;

import java.util.ArrayList;
import java.util.List;

public class StudyGuideQuestionAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "StudyGuideQuestionAdapter";

    private Context mContext;
    private List<Integer> mQuestionIDList;
    private int[] questionIdsArray = null;
    QuestionDB questionDBBundle = null;

    public StudyGuideQuestionAdapter(FragmentManager fm, Context mContext, QuestionDB questionDBBundle) {
        super(fm);
        this.mContext = mContext;
        mQuestionIDList = new ArrayList<Integer>();
        this.questionDBBundle = questionDBBundle;
        if(questionDBBundle != null){
            mQuestionIDList.add(questionDBBundle.getId());
        }
    }


    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so every page is built from the same question.
        return new StudyGuideFragment().newInstance(questionDBBundle);
    }

    @Override
    public int getCount() {
        return mQuestionIDList.size();
    }

    /**
     * Removing the only id drops the count to zero.
     */
    public void deletePage(int position) {
        mQuestionIDList.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop its fragments on notifyDataSetChanged, so
        // deletePage's removal shows at once.
        return POSITION_NONE;
    }
}
