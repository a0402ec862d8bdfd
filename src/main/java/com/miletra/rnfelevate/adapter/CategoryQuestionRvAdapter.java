/*
 * Lists categories as cards, each with a progress bar and a percentage, and lets the user pick one
 * card. A tap records the position, tells the RecyclerOnItemClickListener and rebinds every row,
 * so the checkbox shows only on the picked card. Nothing is selected at first.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.adapter.holder.CategoryQuestionHolder;
import com.miletra.rnfelevate.interfaces.RecyclerOnItemClickListener;
import com.miletra.rnfelevate.model.Category;

import java.util.ArrayList;

public class CategoryQuestionRvAdapter extends RecyclerView.Adapter<CategoryQuestionHolder> {

    private static final String TAG = CategoryQuestionRvAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * This is the position of the picked card, or -1 while none is picked; each bind compares it
     * with the row's position to set the checkbox.
     */
    private int mSelectedPosition = -1;
    private int mLastSelectedPosition = -1;
    private GestureDetector mGestureDetector;
    private RecyclerOnItemClickListener mListener;



    public CategoryQuestionRvAdapter(Context mContext, ArrayList<Category> categoryArrayList, RecyclerOnItemClickListener listener) {
        this.mContext = mContext;
        this.categoryArrayList = categoryArrayList;
        mListener = listener;
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public CategoryQuestionHolder onCreateViewHolder(ViewGroup parent, int position) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cardview_category, parent, false);
        return new CategoryQuestionHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryQuestionHolder holder, final int position) {
        try {
            Category mCategory = categoryArrayList.get(position);
            String categoryName = mCategory.getCategoryName();
            holder.mCategoryNameTextView.setText(categoryName);
            // The first character of the name serves as the icon text; an empty name throws here
            // and is caught below, leaving the row partly bound.
            holder.mCategoryIconTextView.setText(categoryName.substring(0, 1));
            holder.mProgressBar.setProgress(mCategory.getPercentage());
            holder.mPercentageTextView.setText(mCategory.getPercentage()+ "%");

            if (position == mSelectedPosition) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }

            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the position captured at bind time; notifyDataSetChanged
                    // rebinds every row, so the previously checked card is cleared.
                    mSelectedPosition = position;
                    mListener.onItemClick(position);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }


    }

    @Override
    public int getItemCount() {
        return categoryArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives each row its own view type, so a holder is reused only for
        // the same position.
        return position;

    }
}
