/*
 * Holds the two views of one question list row: a MyWebview showing the question title, found by
 * questionTitleWebView, and an image view for the row's checked state.
 */
package com.miletra.rnfelevate.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.custom.MyWebview;

public class QuestionListHolder extends RecyclerView.ViewHolder {

    public MyWebview mQuestiontextView;
    public ImageView mImageViewCheckedState;

    public QuestionListHolder(View view) {
        super(view);


        mQuestiontextView = (MyWebview) view.findViewById(R.id.questionTitleWebView);
        mImageViewCheckedState = (ImageView) view.findViewById(R.id.imViewCheckedState);
    }
}
