/*
 * Caches the views of one category row in a RecyclerView list: the category name and icon labels,
 * a checkbox, a progress bar and a percentage label, each looked up by id once when the holder is
 * built.
 */
package com.miletra.rnfelevate.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.R;

public class CategoryQuestionHolder extends RecyclerView.ViewHolder {

    public TextView mCategoryNameTextView;
    public TextView mCategoryIconTextView;
    public CheckBox mCheckBox;
    public View mItemView;
    public ProgressBar mProgressBar;
    public TextView mPercentageTextView;

    public CategoryQuestionHolder(View view) {
        super(view);
        // The root row view is stored alongside its children, so callers have one handle for the
        // whole row as well as for each widget.
        mItemView = view;

        mCategoryNameTextView = (TextView) view.findViewById(R.id.categoryNameTextView);
        mCategoryIconTextView = (TextView) view.findViewById(R.id.catIconTextView);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_duration);
        mPercentageTextView = (TextView) view.findViewById(R.id.tv_percentage);

    }
}
