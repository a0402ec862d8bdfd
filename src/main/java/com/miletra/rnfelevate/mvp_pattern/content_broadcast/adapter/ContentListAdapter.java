/*
 * Shows content items as rows of message text, using a stock string when a message is missing, and
 * marks at most one row as checked. Taps on the title or arrow report the row to the
 * OnItemClickListContent with showDetail true. Taps on the checkbox area toggle the single checked
 * row and, when a row becomes checked, report it with showDetail false. setData only swaps the
 * list reference, so the caller must notify the adapter afterwards.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.interfaces.OnItemClickListContent;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.holder.ContentListTextHolder;
import com.miletra.rnfelevate.ws.model.ContentDataBean;

import java.util.ArrayList;

public class ContentListAdapter extends RecyclerView.Adapter<ContentListTextHolder> {
    private static final String TAG = ContentListAdapter.class.getSimpleName();
    /**
     * Public so the listing fragment can clear it and read items by position when handling clicks.
     */
    public ArrayList<ContentDataBean> contentArrayList;
    private String defaultText;
    private OnItemClickListContent mOnItemClick;
    /**
     * Index of the checked row, or -1 when none is checked; only one row can be checked at a time.
     */
    private int adapterPosition;
    private Context mContext;

    public ContentListAdapter(Context context, OnItemClickListContent onItemClick) {
        contentArrayList = new ArrayList<>();
        defaultText = "";
        adapterPosition = -1;
        mContext = context;
        mOnItemClick = onItemClick;
        // Replaces the empty placeholder set above with the localized no-message text.
        defaultText = mContext.getResources().getString(R.string.txtNoMessage);
    }

    public void setData(ArrayList<ContentDataBean> list) {
        contentArrayList = list;
    }

    @Override
    public ContentListTextHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_content_list, viewGroup, false);
        return new ContentListTextHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only ever
        // rebound to the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(ContentListTextHolder holder, final int position) {
        holder.mNotificationTitletextView.setTag(position);
        holder.mLayoutRightArrow.setTag(position);
        holder.mLayoutCheckBox.setTag(position);

        try {
            String msg = contentArrayList.get(position).getMessage();
            if (!CommonMethods.isValidString(msg)) {
                msg = defaultText;
            }
            holder.mNotificationTitletextView.setText(msg);
            if (position == adapterPosition) {
                holder.mImageViewCheckedState.setVisibility(View.VISIBLE);
            } else {
                holder.mImageViewCheckedState.setVisibility(View.GONE);
            }
            holder.mNotificationTitletextView.setOnClickListener(v -> mOnItemClick.onItemClick(position, true));
            holder.mLayoutRightArrow.setOnClickListener(v -> mOnItemClick.onItemClick(position, true));
            // Example: with nothing checked, tapping row 2 sets adapterPosition to 2 and reports
            // (2, false); tapping row 2 again resets it to -1 with no callback.
            // notifyDataSetChanged rebinds every row so the previous check mark disappears.
            holder.mLayoutCheckBox.setOnClickListener(v -> {
                if (adapterPosition == position) {
                    adapterPosition = -1;
                } else {
                    adapterPosition = position;
                    mOnItemClick.onItemClick(position, false);
                }
                notifyDataSetChanged();
            });
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return contentArrayList.size();
    }


}
