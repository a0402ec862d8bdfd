/*
 * Shows a three-level tree of headers, sub-categories and topics in a RecyclerView backed by one
 * flat list of Item rows. Collapsing works by moving rows out of that list. A collapsed row keeps
 * its removed descendants in its invisibleChildren list, and a null list means its children are
 * back in the flat list. makeAllInvisible builds the starting list with every level collapsed. The
 * click handlers set in onBindViewHolder then remove or re-insert rows and send the matching range
 * notifications, and a tap on a topic row opens StudyGuideQuestionActivity with that topic's
 * question ids.
 */
package com.miletra.rnfelevate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.StudyGuideQuestionActivity;
import com.miletra.rnfelevate.model.Topic;
import com.miletra.rnfelevate.ws.model.CategoryResponse_Category;
import com.miletra.rnfelevate.ws.model.CategoryResponse_SubCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryQuestionExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type codes are stored in Item.type and double as the tree levels: header,
     * sub-category and topic.
     */
    public static final int HEADER = 0;
    public static final int CHILD_L1 = 1;
    public static final int CHILD_L2 = 2;
    private static final String TAG = CategoryQuestionExpandableListAdapter.class.getSimpleName();
    /**
     * This is the list of visible rows, used as given by the caller; the click handlers remove
     * rows from it and insert rows into it directly.
     */
    private List<Item> data;
    /**
     * The RecyclerView is used to read the last visible row and to scroll after an expansion; its
     * layout manager must be a LinearLayoutManager or the casts in the click handlers fail.
     */
    private RecyclerView mRecyclerView;
    private Activity mContext;

    public CategoryQuestionExpandableListAdapter(RecyclerView recyclerView, Activity mContext, List<Item> data) {
        this.data = data;
        this.mContext = mContext;
        mRecyclerView = recyclerView;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        float px = parent.getContext().getResources().getDisplayMetrics().density;


        final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;

        // All three types share ListHeaderViewHolder and differ only in layout; any other view
        // type returns null.
        switch (viewType) {
            case HEADER:
                v = inflater.inflate(R.layout.list_header, parent, false);
                return new ListHeaderViewHolder(v);

            case CHILD_L1:
                v = inflater.inflate(R.layout.list_child_l1, parent, false);
                return new ListHeaderViewHolder(v);

            case CHILD_L2:
                v = inflater.inflate(R.layout.list_child_l2, parent, false);
                return new ListHeaderViewHolder(v);
        }
        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Item item = data.get(position);
        switch (item.type) {
            case HEADER:
                // For HEADER rows, object holds a CategoryResponse_Category; the casts in each
                // case rely on rows being built with the matching object type.
                final CategoryResponse_Category categoryData = (CategoryResponse_Category) data.get(position).object;
                final ListHeaderViewHolder itemController = (ListHeaderViewHolder) holder;
                // The holder keeps its Item so the click handler can find the row's position at
                // click time.
                itemController.refferalItem = item;
                itemController.header_title.setText(categoryData.toString());
                itemController.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // A null invisibleChildren means the header is expanded, so this click
                        // collapses it.
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<Item>();
                            Item childL1 = null;
                            ArrayList<Item> childL2 = null;


                            // The position is looked up again on each click because earlier
                            // expands and collapses shift rows after binding; indexOf matches by
                            // identity, since Item does not override equals.
                            int currentPosition = data.indexOf(itemController.refferalItem);
                            int i = 0;
                            // The loop removes every row after the header up to the next HEADER or
                            // the end of the list. Topic rows that follow a sub-category move into
                            // that sub-category's invisibleChildren, so it comes back collapsed.
                            // For example, [H, A, a1, B] leaves H storing [A, B] and A storing
                            // [a1].
                            while (data.size() > currentPosition + 1 && (data.get(currentPosition + 1).type == CHILD_L1 || data.get(currentPosition + 1).type == CHILD_L2)) {
                                if (data.get(currentPosition + 1).type == CHILD_L1) {

                                    childL1 = data.remove(currentPosition + 1);
                                    if (childL2 == null) {
                                        //remove l1 child
                                        item.invisibleChildren.add(childL1);
                                    } else {
                                        item.invisibleChildren = new ArrayList<Item>(childL2);
                                        childL2 = null;
                                    }
                                } else if (data.get(currentPosition + 1).type == CHILD_L2){

                                    if (childL1 == null) {
                                        if (childL2 == null)
                                            childL2 = new ArrayList<>();
                                        childL2.add(data.remove(currentPosition + 1));
                                    } else {
                                        if (childL1.invisibleChildren == null)
                                            childL1.invisibleChildren = new ArrayList<Item>();

                                        //remove l2 child of l1 item
                                        childL1.invisibleChildren.add(data.remove(currentPosition + 1));
                                    }

                                }
                                i++;
                            }

                            // i counts every removed row, topics included; for example, a header
                            // at 2 with three rows removed notifies positions 3 to 5.
                            notifyItemRangeRemoved(currentPosition + 1, i);

                        } else {
                            // Expanding re-inserts only the direct children, after the header and
                            // in stored order; a sub-category's own stored topics stay hidden
                            // until it is tapped.
                            int currentPosition = data.indexOf(itemController.refferalItem);
                            int originalPosition = currentPosition + 1;
                            for (Item child : item.invisibleChildren) {

                                data.add(currentPosition + 1, child);
                                currentPosition += 1;
                            }

                            // The count equals the number of children inserted. With the header at
                            // 3 and two children, originalPosition is 4, currentPosition ends at
                            // 5, and the count is 5 - 4 + 1 = 2; an empty list gives 0.
                            notifyItemRangeInserted(originalPosition, currentPosition - originalPosition + 1);

                            // scroll to the last re-added child when the header is near the bottom of the list
                            int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            Log.d("expanded", "adapter position : " + lastVisibleItemPosition + "  pos: " + (originalPosition - 1));

                            // The list scrolls only when the header is the last visible row or the
                            // one before it. For example, with the header at 3 and the last
                            // visible row at 4, 3 <= 3 holds, so it scrolls to 5, the last child.
                            if (lastVisibleItemPosition - 1 <= originalPosition - 1) {
                                mRecyclerView.scrollToPosition(currentPosition);
                            }

                            item.invisibleChildren = null;
                        }
                    }
                });

                break;
            case CHILD_L1:
                final CategoryResponse_SubCategory childData = (CategoryResponse_SubCategory) data.get(position).object;
                final ListHeaderViewHolder childItemController = (ListHeaderViewHolder) holder;
                childItemController.refferalItem = item;
                childItemController.header_title.setText(childData.toString());

                // The arrow shows the state at bind time: up while the topics are shown, down
                // while they are stored. The click handler swaps it directly because its
                // notifications cover only the children's range, so this row is not rebound.
                if (item.invisibleChildren == null) {
                    childItemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);

                } else {
                    childItemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);

                }
                childItemController.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //check if the item is already expanded
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<Item>();

                            int currentPosition = data.indexOf(childItemController.refferalItem);
                            int i = 0;
                            // Collapsing moves each directly following topic row into
                            // invisibleChildren and stops at the first row of another type. For
                            // example, [B, b1, b2, C] with B at 0 removes b1 and b2 and notifies
                            // positions 1 to 2.
                            while ((data.size() > currentPosition + 1) && data.get(currentPosition + 1).type == CHILD_L2) {
                                item.invisibleChildren.add(data.remove(currentPosition + 1));

                                i++;
                            }

                            notifyItemRangeRemoved(currentPosition + 1, i);
                            childItemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);


                        } else {

                            //re add all of the children which are previously removed
                            int currentPosition = data.indexOf(childItemController.refferalItem);
                            int originalPosition = currentPosition + 1;
                            for (Item child : item.invisibleChildren) {
                                data.add(currentPosition + 1, child);
                                currentPosition += 1;
                            }

                            notifyItemRangeInserted(originalPosition, currentPosition - originalPosition + 1);

                            // scroll to the last re-added child when the item is near the bottom of the list
                            int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            Log.d("expanded", "adapter position : " + lastVisibleItemPosition + "  pos: " + (originalPosition - 1));

                            // As with headers, the list scrolls to the last re-inserted topic when
                            // this row is at or next to the bottom of the visible rows.
                            if (lastVisibleItemPosition - 1 <= originalPosition - 1) {
                                mRecyclerView.scrollToPosition(currentPosition);
                            }

                            childItemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);

                            //flag this item expanded
                            item.invisibleChildren = null;
                        }
                    }
                });
                break;
            case CHILD_L2:
                final Topic topicObj = (Topic) data.get(position).object;
                final ListHeaderViewHolder topicHolder = (ListHeaderViewHolder) holder;
                topicHolder.refferalItem = item;
                topicHolder.header_title.setText(topicObj.toString());

                topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The topic's question ids go under "question_id_array"; request code 2
                        // lets the activity tell this result apart in onActivityResult.
                        Intent intent = new Intent(mContext, StudyGuideQuestionActivity.class);
                        Bundle mExtras = new Bundle();
                        mExtras.putIntArray("question_id_array", topicObj.getQuestions());
                        intent.putExtras(mExtras);
                        mContext.startActivityForResult(intent, 2);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds the fully collapsed starting list from a flat pre-order list of Items, changing those
     * Items in place: only headers are returned. For example, [H1, A, a1, a2, B, b1, H2] returns
     * [H1, H2], with H1 storing [A, B], A storing [a1, a2], B storing [b1] and H2 storing an empty
     * list.
     */
    public static List<Item> makeAllInvisible(List<Item> mRawData) {
        List<Item> mData = new ArrayList<>();
        Item childL1 = null;
        Item prevHeader = null;
        ArrayList<Item> childL2 = null;
        ArrayList<Item> childL1Array = null;
        for (int i = 0; i < mRawData.size(); i++) {

            Item item = mRawData.get(i);
            switch (item.type) {
                case CHILD_L1:
                    // A new sub-category closes the previous one by copying in the topics gathered
                    // since it.
                    if (childL1 != null) {
                        childL1.invisibleChildren = new ArrayList<>(childL2);

                    }
                    //collect the sub category under the current header


                    childL1Array.add(item);
                    childL2 = new ArrayList<>();
                    childL1 = item;
                    break;
                case CHILD_L2:
                    //collect the topic under the current sub category
                    if (childL2 != null)
                        childL2.add(item);
                    break;
                case HEADER:
                    if (prevHeader != null) {
                        prevHeader.invisibleChildren = new ArrayList<>(childL1Array);
                    }

                    mData.add(item);
                    childL1Array = new ArrayList<>();

                    prevHeader = item;
                    break;

            }


        }

        // The last sub-category and the last header have no following row to close them, so they
        // are finished here.
        if (childL1 != null) {
            childL1.invisibleChildren = new ArrayList<>(childL2);
        }
        if (prevHeader != null) {
            prevHeader.invisibleChildren = new ArrayList<>(childL1Array);
        }

        return mData;
    }

    /**
     * One holder serves all three row types; findViewById gives null for a view a layout lacks, so
     * each layout needs only the views its bind code uses.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title, noOfQuestion;
        public Item refferalItem;
        public ImageView btn_expand_toggle;


        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            noOfQuestion = (TextView) itemView.findViewById(R.id.text_view_no_of_questions);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }


    }

    /**
     * An Item is one tree row: object holds the model for its type, and invisibleChildren holds
     * hidden descendants while collapsed and is null while expanded.
     */
    public static class Item {
        public int type;
        public Object object;
        public boolean isExpand;
        public List<Item> invisibleChildren;

        public Item() {

        }

        public Item(int type, Object object) {
            this.type = type;
            this.object = object;
        }
    }
}
