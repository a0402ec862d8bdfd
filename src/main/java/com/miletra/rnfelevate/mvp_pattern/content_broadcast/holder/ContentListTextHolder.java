package com.miletra.rnfelevate.mvp_pattern.content_broadcast.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miletra.rnfelevate.R;

/**
 * Row of the sent content list: the message, the check box that picks the item for review and the arrow
 * that opens its detail.
 */
public class ContentListTextHolder extends RecyclerView.ViewHolder {
    public TextView mNotificationTitletextView;
    public LinearLayout mLayoutRightArrow;
    public LinearLayout mLayoutCheckBox;
    public ImageView mImageViewCheckedState;

    /**
     * The row's views are looked up once here and reused each time the holder is bound to another
     * item.
     */
    public ContentListTextHolder(View itemView) {
        super(itemView);
        mNotificationTitletextView = (TextView) itemView.findViewById(R.id.notificationTitle);
        mLayoutRightArrow = (LinearLayout) itemView.findViewById(R.id.layoutRightArrow);
        mLayoutCheckBox = (LinearLayout) itemView.findViewById(R.id.layoutCheckBox);
        mImageViewCheckedState = (ImageView) itemView.findViewById(R.id.imageViewCheckedState);
    }

}
