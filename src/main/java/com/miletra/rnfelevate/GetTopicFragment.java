/*
 * Lists the topics stored under one category id, which a caller must pass through setCategoryId
 * before the view is created. Creating the view starts LoadCategoryDataAsync, which reads
 * categoryId on a worker thread, queries CategoryRepo.getAllTopic and shows the rows with
 * CategoryQuestionRvAdapter. Tapping a row does nothing.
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

import com.miletra.rnfelevate.adapter.CategoryQuestionRvAdapter;
import com.miletra.rnfelevate.db.CategoryRepo;
import com.miletra.rnfelevate.interfaces.RecyclerOnItemClickListener;
import com.miletra.rnfelevate.model.Category;

import java.util.ArrayList;

public class GetTopicFragment extends Fragment {

    public static final String TAG = GetTopicFragment.class.getName();


    private RecyclerView mCategoryRecyclerView;
    private Button mContinueBtn;
    ArrayList<Category> categoryArrayList;
    private int mSelectedCategoryId = -1;
    private RecyclerView.LayoutManager mLayoutManager;
    String categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initUiComponents(view);
        new LoadCategoryDataAsync().execute();
        return view;
    }


    private void initUiComponents(View view) {
        mCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.categoryRecyclerView);
    }


    private class LoadCategoryDataAsync extends AsyncTask<Void, Void, ArrayList<Category>> {

        @Override
        protected ArrayList<Category> doInBackground(Void... params) {
            // Reset first so an exception in the query leaves an empty list as the result.
            categoryArrayList = new ArrayList<Category>();
            try {
                CategoryRepo categoryRepo = new CategoryRepo(getActivity().getApplicationContext());
                // Uses whatever categoryId holds at this point; if setCategoryId was never called,
                // null is passed on.
                categoryArrayList = categoryRepo.getAllTopic(categoryId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return categoryArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Category> result) {
            // An empty list still reaches the adapter; only null is skipped.
            if (result != null) {
                try {

                    mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                    mCategoryRecyclerView.setLayoutManager(mLayoutManager);
                    RecyclerOnItemClickListener listener = new RecyclerOnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                        }
                    };
                    mCategoryRecyclerView.setAdapter(new CategoryQuestionRvAdapter(getActivity(), categoryArrayList, listener));

                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }

            }
        }
    }

    /**
     * Held only in this field, not in the arguments Bundle, so it must be set on each new instance
     * before it is shown.
     */
    public void setCategoryId(String categoryId) {

        this.categoryId = categoryId;

    }
}
