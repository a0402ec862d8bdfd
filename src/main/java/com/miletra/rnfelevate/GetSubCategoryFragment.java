/*
 * Lists the sub-categories of one category and opens the topics of the sub-category the user taps.
 * The category id and name travel in the arguments Bundle from newInstance and are read back in
 * onCreateView. The id then drives a CategoryRepo query in LoadCategoryDataAsync. A tap creates a
 * GetTopicFragment for the tapped sub-category and swaps it into the host's container, on the back
 * stack. The host must be a QuestionCategoryActivity, because onResume casts to it to set the
 * toolbar title.
 */
package com.miletra.rnfelevate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miletra.rnfelevate.adapter.CategoryQuestionRvAdapter;
import com.miletra.rnfelevate.db.CategoryRepo;
import com.miletra.rnfelevate.interfaces.RecyclerOnItemClickListener;
import com.miletra.rnfelevate.model.Category;

import java.util.ArrayList;

public class GetSubCategoryFragment extends Fragment {

    private static final String ARG_CAT_ID = "catId";
    private static final String ARG_CAT_NAME = "catName";
    public static final String TAG = GetSubCategoryFragment.class.getName();

    private RecyclerView mCategoryRecyclerView;
    private int mCategoryId;
    private String mCategoryName;
    ArrayList<Category> subCategoryArrayList;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Keeps the id and name in the arguments Bundle, so the system can restore them if it
     * recreates the fragment through the empty constructor.
     */
    public static GetSubCategoryFragment newInstance(int categoryId, String categoryName) {
        GetSubCategoryFragment fragment = new GetSubCategoryFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_CAT_ID, categoryId);
        args.putString(ARG_CAT_NAME, categoryName);

        fragment.setArguments(args);
        return fragment;
    }

    public GetSubCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments the id stays 0 and the name null, so the query runs for "0".
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(ARG_CAT_ID);
            mCategoryName = getArguments().getString(ARG_CAT_NAME);
        }
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initUiComponents(view);
        new LoadCategoryDataAsync().execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((QuestionCategoryActivity) getActivity()).setToolbarText(mCategoryName);
    }

    private class LoadCategoryDataAsync extends AsyncTask<Void, Void, ArrayList<Category>> {

        @Override
        protected ArrayList<Category> doInBackground(Void... params) {
            // Reset first; any exception in the query is swallowed and leaves this empty list as
            // the result.
            subCategoryArrayList = new ArrayList<>();
            try {
                CategoryRepo categoryRepo = new CategoryRepo(getActivity().getApplicationContext());
                // The int id is turned into a String for the query, so 12 becomes "12".
                subCategoryArrayList = categoryRepo.getAllSubCategories(mCategoryId + "");
            } catch (Exception e) {

            }
            return subCategoryArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Category> result) {
            // Only null is skipped; an empty list still gets an adapter and shows an empty list.
            if (result != null) {
                try {

                    mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                    mCategoryRecyclerView.setLayoutManager(mLayoutManager);

                    RecyclerOnItemClickListener listener = new RecyclerOnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                            System.out.println("Position " + position);
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            GetTopicFragment getTopicFragment = new GetTopicFragment();
                            // The position indexes subCategoryArrayList, the same list the adapter
                            // is given below, so position 2 opens the topics of the third
                            // sub-category shown.
                            getTopicFragment.setCategoryId(Integer.toString(subCategoryArrayList.get(position).getCategoryId()));
                            ft.replace(R.id.categoryContainerLayout, getTopicFragment);
                            // Putting the replace on the back stack lets the back key return to
                            // this list.
                            ft.addToBackStack(GetTopicFragment.TAG);
                            ft.commit();
                        }
                    };
                    mCategoryRecyclerView.setAdapter(new CategoryQuestionRvAdapter(getActivity(), subCategoryArrayList, listener));

                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }

            }
        }

    }

    private void initUiComponents(View view) {
        mCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.categoryRecyclerView);
    }

}
