/*
 * Shows a three-level tree of topics, categories and sections as one flat RecyclerView list, where
 * each row holds its level as a view type and its bean as a payload. Collapsing a row cuts its
 * following lower-level rows out of the shared list and keeps them in that row's
 * invisibleChildren. Expanding puts them back in the same order. makeAllInvisible builds the fully
 * collapsed starting list. Tapping a section toggles its checked flag and keeps the selection list
 * of the hosting ChallengeSendActivity in step with it.
 */
package com.miletra.rnfelevate.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletra.rnfelevate.ChallengeSendActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.model.CategoryDBBean;
import com.miletra.rnfelevate.model.SectionDBBean;
import com.miletra.rnfelevate.model.TopicsDBBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes, stored in each Item.type and returned by getItemViewType; the switches in
     * onCreateViewHolder and onBindViewHolder only handle these three values.
     */
    public static final int HEADER = 0;
    public static final int CHILD_L1 = 1;
    public static final int CHILD_L2 = 2;

    /**
     * The list given to the constructor is held by reference, not copied, so expand and collapse
     * change the caller's list in place.
     */
    private List<Item> data;
    private Activity mContext;
    /**
     * Used on expand to read the last visible position through its LinearLayoutManager and to
     * scroll newly shown rows into view.
     */
    private RecyclerView mRecyclerView;

    public CategoryQuestionAdapter(RecyclerView recyclerView, Activity activity, List<Item> data) {
        this.data = data;
        this.mContext = activity;
        this.mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float dp = parent.getContext().getResources().getDisplayMetrics().density;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // All three layouts use the same holder class; only the inflated layout differs per level.
        switch (viewType) {
            case HEADER:
                v = li.inflate(R.layout.list_header_category, parent, false);
                holder = new ListHeaderViewHolder(v);
                break;
            case CHILD_L1:
                v = li.inflate(R.layout.list_child_l1_category, parent, false);
                holder = new ListHeaderViewHolder(v);
                break;
            case CHILD_L2:
                v = li.inflate(R.layout.list_child_l2_category, parent, false);
                holder = new ListHeaderViewHolder(v);
                break;
        }
        // Any view type other than the three constants leaves holder null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ListHeaderViewHolder itemController;
        // The bean is read from the row's type, so each level must carry its matching bean class
        // or the casts below throw ClassCastException.
        Item item = data.get(position);
        switch (item.type) {
            case HEADER:
                final TopicsDBBean header_item = (TopicsDBBean) data.get(position).object;
                itemController = (ListHeaderViewHolder) holder;
                itemController.refferalItem = item;
                itemController.header_title.setText(header_item.getTopicName());
                // A null invisibleChildren means the children are currently in data (expanded); a
                // non-null list, even an empty one, means collapsed.
                if (item.invisibleChildren == null) {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_up_white);
                } else {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_down_white);
                }
                // The click handler finds the row again with indexOf on the item, because the
                // bound position goes stale once earlier rows are inserted or removed. Item does
                // not override equals, so this is an identity lookup.
                itemController.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.invisibleChildren == null) {
                            // Collapse: move the following level-1 items (and their level-2 items) out of the list
                            item.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            int pos = data.indexOf(itemController.refferalItem);
                            List<Item> temp = null;
                            Item itemTemp2 = null;
                            // Example: header H followed by category A, sections a1 and a2, then
                            // category B. A is moved into H's hidden list, a1 and a2 into A's own
                            // hidden list, and B into H's. count ends at 4, and after re-expanding
                            // H, A shows as collapsed.
                            while (data.size() > pos + 1 && (data.get(pos + 1).type == CHILD_L1 || data.get(pos + 1).type == CHILD_L2)) {
                                if (data.get(pos + 1).type == CHILD_L1) {
                                    itemTemp2 = data.remove(pos + 1);
                                    if (temp == null) {
                                        item.invisibleChildren.add(itemTemp2);
                                    } else {
                                        item.invisibleChildren = new ArrayList<>(temp);
                                        temp = null;
                                    }
                                } else if (data.get(pos + 1).type == CHILD_L2) {
                                    // A section seen before any category here is held in temp
                                    // rather than attached to a category.
                                    if (itemTemp2 == null) {
                                        if (temp == null) {
                                            temp = new ArrayList<Item>();
                                        }
                                        temp.add(data.remove(pos + 1));
                                    } else {
                                        if (itemTemp2.invisibleChildren == null) {
                                            itemTemp2.invisibleChildren = new ArrayList<Item>();
                                        }
                                        itemTemp2.invisibleChildren.add(data.remove(pos + 1));
                                    }
                                }
                                count++;
                            }
                            // Rows were removed one by one at pos + 1, so they formed one
                            // contiguous block, and a single range notification covers them.
                            notifyItemRangeRemoved(pos + 1, count);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_down_white);
                        } else {
                            // Hidden children are reinserted directly after the row's current
                            // index, in their stored order, so any nested collapsed state stays
                            // inside the reinserted categories.
                            int pos = data.indexOf(itemController.refferalItem);
                            int index = pos + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            // index - pos - 1 equals the number of reinserted items; for example
                            // pos 4 and three children leave index at 8, giving a count of 3.
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                            int lastAdapterPosition = layoutManager.findLastVisibleItemPosition();
                            Log.d("expanded", "adapter position : " + lastAdapterPosition + "  pos: " + pos);
                            // If the expanded row is at or one above the last visible row (for
                            // example pos 10 with last visible 11), the new rows would be off
                            // screen, so the list scrolls to the last inserted one.
                            if ((lastAdapterPosition - 1) <= pos) {
                                mRecyclerView.scrollToPosition((index - 1));
                            }
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_up_white);
                            // Clearing the list marks the row as expanded again for the next tap
                            // and the next bind.
                            item.invisibleChildren = null;
                        }
                    }
                });

                break;
            case CHILD_L1:
                final CategoryDBBean child_l1_item = (CategoryDBBean) data.get(position).object;
                itemController = (ListHeaderViewHolder) holder;
                itemController.refferalItem = item;
                itemController.header_title.setText(child_l1_item.getCategoryName());
                if (item.invisibleChildren == null) {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_up_blue);
                } else {
                    itemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_down_blue);
                }
                itemController.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            int pos = data.indexOf(itemController.refferalItem);
                            // A category only owns the run of section rows that directly follows
                            // it; the loop stops at the next category, the next header or the end
                            // of the list.
                            while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD_L2) {
                                item.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_down_blue);
                        } else {
                            int pos = data.indexOf(itemController.refferalItem);
                            int index = pos + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                            int lastAdapterPosition = layoutManager.findLastVisibleItemPosition();
                            Log.d("expanded", "adapter position : " + lastAdapterPosition + "  pos: " + pos);
                            if ((lastAdapterPosition - 1) <= pos) {
                                mRecyclerView.scrollToPosition((index - 1));
                            }
                            itemController.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_up_blue);
                            item.invisibleChildren = null;
                        }
                    }
                });
                break;
            case CHILD_L2:
                SectionDBBean child_l2_item = (SectionDBBean) data.get(position).object;
                itemController = (ListHeaderViewHolder) holder;
                itemController.refferalItem = item;
                itemController.itemView.setTag(position);
                itemController.imViewCheckedState.setTag(position);
                itemController.header_title.setText(child_l2_item.getSectionName());
                // Checked state lives in the bean rather than in the view, so a recycled holder
                // shows the correct tick on every bind.
                if(child_l2_item.isChecked()) {
                    itemController.imViewCheckedState.setVisibility(View.VISIBLE);
                }
                else {
                    itemController.imViewCheckedState.setVisibility(View.GONE);
                }
                itemController.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Like the other handlers, this resolves the current position from the
                        // item, because positions change after expand or collapse.
                        int pos = data.indexOf(itemController.refferalItem);
                        SectionDBBean sectionItem = (SectionDBBean) data.get(pos).object;
                        final String secId = String.valueOf(sectionItem.getSectionId());
                        if(sectionItem.isChecked()) {
                            sectionItem.setChecked(false);
                            // The activity's list holds section ids as strings; the contains
                            // checks keep it free of duplicates. When the list is null, only the
                            // bean's flag changes.
                            if(((ChallengeSendActivity) mContext).sectionSelectedArrayList != null &&
                                    ((ChallengeSendActivity) mContext).sectionSelectedArrayList.contains(secId)){
                                ((ChallengeSendActivity) mContext).sectionSelectedArrayList.remove(secId);
                            }
                        }
                        else {
                            sectionItem.setChecked(true);
                            if(((ChallengeSendActivity) mContext).sectionSelectedArrayList != null &&
                                    !((ChallengeSendActivity) mContext).sectionSelectedArrayList.contains(secId)) {
                                ((ChallengeSendActivity) mContext).sectionSelectedArrayList.add(secId);
                            }

                        }
                        // A full rebind refreshes the tick icon on every row, including this one.
                        notifyDataSetChanged();
                        if(mContext instanceof ChallengeSendActivity) {
                            ((ChallengeSendActivity) mContext).enableDisableNextButton();
                        }
                    }
                });
                break;
        }
    }


    /**
     * Returns the level stored on the item, which onCreateViewHolder then uses to pick the layout.
     */
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * One holder type serves all three levels; refferalItem is reset on each bind, so click
     * handlers act on the item currently shown.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title;
        public TextView noOfQuestion;
        public ImageView btn_expand_toggle;
        public ImageView imViewCheckedState;
        public CategoryQuestionAdapter.Item refferalItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = itemView.findViewById(R.id.header_title);
            noOfQuestion = itemView.findViewById(R.id.text_view_no_of_questions);
            btn_expand_toggle = itemView.findViewById(R.id.btn_expand_toggle);
            imViewCheckedState = itemView.findViewById(R.id.imViewCheckedState);
        }
    }

    // Returns only the headers, with all level-1 and level-2 items stored as hidden children
    public static List<Item> makeAllInvisible(List<Item> itemList) {
        // Expects the flat list in tree order with a header first; a category before any header
        // fails, because temp2 is still null. Example: H1, A, a1, B, H2, C returns H1 and H2, with
        // H1 hiding A and B, A hiding a1, and B and C hiding empty lists. An empty input returns
        // an empty list.
        List<Item> list = new ArrayList<>();
        List<Item> temp = null;
        List<Item> temp2 = null;

        Item itemTemp1 = null;
        Item itemTemp2 = null;
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            switch (item.type) {
                case HEADER:
                    // A new header closes the previous header's group by copying its gathered
                    // categories into that header's hidden list.
                    if (itemTemp1 != null) {
                        itemTemp1.invisibleChildren = new ArrayList<Item>(temp2);
                    }
                    list.add(item);
                    temp2 = new ArrayList<Item>();
                    itemTemp1 = item;
                    break;
                case CHILD_L1:
                    if (itemTemp2 != null) {
                        itemTemp2.invisibleChildren = new ArrayList<Item>(temp);
                    }
                    temp2.add(item);
                    temp = new ArrayList<Item>();
                    itemTemp2 = item;
                    break;
                case CHILD_L2:
                    // Sections that come before any category are dropped here, because temp has
                    // not been created yet.
                    if (temp != null) {
                        temp.add(item);
                    }
                    break;

            }
        }
        // The last category and the last header never meet a following row that would close their
        // group, so their hidden lists are set here.
        if (itemTemp2 != null) {
            itemTemp2.invisibleChildren = new ArrayList<Item>(temp);
        }
        if (itemTemp1 != null) {
            itemTemp1.invisibleChildren = new ArrayList<Item>(temp2);
        }
        return list;
    }

    public static class Item {
        public int type;
        public Object object;
        public boolean isExpand;
        /**
         * Holds rows removed from data while this item is collapsed, in display order; categories
         * inside may carry their own hidden sections.
         */
        public List<Item> invisibleChildren;

        public Item() {
        }

        public Item(int type, Object object) {
            this.type = type;
            this.object = object;
        }



    }
}
