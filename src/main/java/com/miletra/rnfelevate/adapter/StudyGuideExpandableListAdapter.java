/*
 * Shows a three-level tree of topic headers, sections and questions as one flat list in a
 * RecyclerView, where each item's children follow it directly in `data`. Collapsing a row cuts the
 * child rows after it out of `data` and parks them in that item's invisibleChildren. Expanding
 * puts them back right after the item and sets the field to null, so null means the item is
 * expanded. makeAllInvisible builds the starting state: only headers are shown, each header holds
 * its sections, and each section holds its questions. Tapping a question row copies its data into
 * a fresh QuestionDB and starts StudyGuideQuestionActivity with it.
 */
package com.miletra.rnfelevate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.StudyGuideQuestionActivity;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.model.SectionDBBean;
import com.miletra.rnfelevate.model.StudyGuideTopicData;

import java.util.ArrayList;
import java.util.List;

public class StudyGuideExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER = 0;
    public static final int CHILD_L1 = 1;
    public static final int CHILD_L2 = 2;

    /**
     * Flat list of visible rows. Expanding and collapsing edit it in place, and it is the same
     * list object the caller passed in, so the caller's list changes too.
     */
    private List<Item> data;
    /**
     * Used after an expand to read the last visible row and scroll. Its layout manager must be a
     * LinearLayoutManager or the cast in the click handlers fails.
     */
    private RecyclerView mRecyclerView;
    /**
     * Kept as an Activity because question taps call startActivityForResult on it.
     */
    private Activity mContext;

    public StudyGuideExpandableListAdapter(RecyclerView recyclerView,Activity mContext,List<Item> data) {
        this.data = data;
        this.mContext = mContext;
        this.mRecyclerView = recyclerView;
    }

    /**
     * Header and section rows share ListHeaderViewHolder but inflate different layouts; question
     * rows use the web-view holder. An unknown view type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final float scale = parent.getContext().getResources().getDisplayMetrics().density;
        LayoutInflater inf =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        switch (viewType) {
            case HEADER:
                view = inf.inflate(R.layout.list_header, parent, false);
                return new ListHeaderViewHolder(view);
            case CHILD_L1:
                view = inf.inflate(R.layout.list_child_l1, parent, false);
                return new ListHeaderViewHolder(view);
            case CHILD_L2:
                view = inf.inflate(R.layout.list_child_l2, parent, false);
                return new ListSubChildViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Captured as final so the click listeners below can act on this exact item.
        final Item item = data.get(position);

        switch (item.type) {
            case HEADER:

                // Header rows must carry a StudyGuideTopicData, or this cast throws.
                StudyGuideTopicData topicData  = (StudyGuideTopicData) data.get(position).object;
                final ListHeaderViewHolder headerHolder = (ListHeaderViewHolder) holder;
                headerHolder.refferalItem = item;
                // For example, topic "A" in category "B" with 12 questions shows "A > B" and
                // "(12)".
                headerHolder.header_title.setText(topicData.getTopicName()+" > "+topicData.getCategoryName());
                headerHolder.noOfQuestion.setText("("+topicData.getQuestionCount() +")");
                headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapse: the header is currently expanded, so its following rows are
                        // moved out of `data`.
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            // The position is looked up again at click time because earlier
                            // inserts and removals shift rows without rebinding this holder. Item
                            // does not override equals, so indexOf finds this same instance.
                            int pos = data.indexOf(headerHolder.refferalItem);
                            List<Item> lastList = null;
                            Item lastSection = null;
                            // Removes rows one at a time from just below the header until the next
                            // header or the end of the list. Each removal shifts the next row into
                            // pos + 1.
                            while (data.size() > pos + 1 && (data.get(pos + 1).type == CHILD_L1 || data.get(pos + 1).type == CHILD_L2)) {
                                if (data.get(pos + 1).type == CHILD_L1) {
                                    lastSection = data.remove(pos + 1);
                                    if (lastList == null) {
                                        item.invisibleChildren.add(lastSection);
                                    } else {
                                        item.invisibleChildren = new ArrayList<>(lastList);
                                        lastList = null;
                                    }
                                } else if (data.get(pos + 1).type == CHILD_L2) {
                                    // A question that comes after a section is stored under that
                                    // section, not under the header. Re-expanding the header
                                    // therefore shows its sections collapsed.
                                    if (lastSection == null) {
                                        if (lastList == null) {
                                            lastList = new ArrayList<>();
                                        }
                                        lastList.add(data.remove(pos + 1));
                                    } else {
                                        if (lastSection.invisibleChildren == null) {
                                            lastSection.invisibleChildren = new ArrayList<>();
                                        }
                                        lastSection.invisibleChildren.add(data.remove(pos + 1));
                                    }
                                }
                                count++;
                            }

                            // count is the number of rows taken out, so the animation covers
                            // exactly the range that was removed.
                            notifyItemRangeRemoved(pos + 1, count);
                        } else {
                            // Expand: the parked children go back in their stored order, starting
                            // right below the header.
                            int pos = data.indexOf(headerHolder.refferalItem);
                            int index = pos + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            // index - pos - 1 is the number of rows inserted. For example, with
                            // the header at 3 and four children, index ends at 8 and the range is
                            // 4..7.
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            int lastPos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            // Scrolls only when the header is at or next to the bottom edge. For
                            // example, with the header at 10 and the last visible row at 11, the
                            // list scrolls to the last inserted child so the new rows come into
                            // view.
                            if (lastPos - 1 <= pos) {
                                mRecyclerView.scrollToPosition(index - 1);
                            }
                            // Clearing the list marks the item as expanded again for the next tap.
                            item.invisibleChildren = null;
                        }
                    }
                });
                break;

            case CHILD_L1:

                // Section rows must carry a SectionDBBean.
                SectionDBBean  section  = (SectionDBBean) data.get(position).object;
                final ListHeaderViewHolder sectionHolder = (ListHeaderViewHolder) holder;
                sectionHolder.refferalItem = item;
                sectionHolder.header_title.setText(section.getSectionName());

                // The arrow follows the state: drop-up while expanded (null), drop-down while
                // collapsed.
                if (item.invisibleChildren == null) {
                    sectionHolder.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
                } else {
                    sectionHolder.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                }

                sectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            int pos = data.indexOf(sectionHolder.refferalItem);
                            // Only question rows directly after the section are taken, so the walk
                            // stops at the next section or header.
                            while (data.size() > pos + 1 && data.get(pos + 1).type == CHILD_L2) {
                                item.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count);
                            // The icon is set on the holder directly because changing the range
                            // does not rebind this row.
                            sectionHolder.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                        } else {
                            int pos = data.indexOf(sectionHolder.refferalItem);
                            int index = pos + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            // Same insert and scroll rules as for a header, but only one level of
                            // children is put back.
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            int lastPos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            if (lastPos - 1 <= pos) {
                                mRecyclerView.scrollToPosition(index - 1);
                            }
                            sectionHolder.btn_expand_toggle.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
                            item.invisibleChildren = null;
                        }
                    }
                });
                break;
            case CHILD_L2:
                // 1001 marks an internet bookmark, which cannot be opened
                final int questionIds[] = new int[1];
                final Question question;
                final QuestionDB questionDB;

                // A row's object may be a Question or a QuestionDB. Anything else leaves both null
                // and the id at 0.
                if(data.get(position).object instanceof  Question){
                    question = (Question) data.get(position).object;
                    questionDB = null;
                }else if (data.get(position).object instanceof  QuestionDB){
                    question = null;
                    questionDB = (QuestionDB) data.get(position).object;
                }else{
                    question = null;
                    questionDB = null;
                }

                final ListSubChildViewHolder questionHolder = (ListSubChildViewHolder) holder;
                questionHolder.refferalItem = item;

                if(question != null){
                    // Utils.setWebViewAttributes is applied only when the text is not detected as
                    // HTML.
                    if(!DetectHtml.isHtml(question.getQuestion())){
                        Utils.setWebViewAttributes(questionHolder.header_title);
                    }
                    questionHolder.header_title.setText(question.getQuestion());

                    if(question.getQuestion() == null) {
                        question.setQuestion(mContext.getResources().getString(R.string.txtInternetBookmarkQuestion));
                    }

                    // The match ignores case and surrounding spaces.
                    if(question.getQuestion().trim().equalsIgnoreCase(mContext.getResources().getString(R.string.txtInternetBookmarkQuestion))){
                        questionIds[0] = 1001;
                    }else{
                        questionIds[0] = question.getId();
                    }

                }else if(questionDB != null){
                    if(!DetectHtml.isHtml(questionDB.getQuestion())){
                        Utils.setWebViewAttributes(questionHolder.header_title);
                    }
                    questionHolder.header_title.setText(questionDB.getQuestion());

                    if(questionDB.getQuestion() == null) {
                        questionDB.setQuestion(mContext.getResources().getString(R.string.txtInternetBookmarkQuestion));
                    }

                    if(questionDB.getQuestion().trim().equalsIgnoreCase(mContext.getResources().getString(R.string.txtInternetBookmarkQuestion))){
                        questionIds[0] = 1001;
                    }else{
                        questionIds[0] = questionDB.getId();
                    }
                }



                questionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isInternetBookmark = false;
                        // The array has one element, so this checks only the value set during
                        // binding.
                        for(int i : questionIds){
                            if(i == 1001){
                                isInternetBookmark = true;
                                break;
                            }
                        }

                        if(!isInternetBookmark) {
                            Intent mIntent = new Intent(mContext, StudyGuideQuestionActivity.class);
                            Bundle mBundle = new Bundle();
                            QuestionDB qe = null;
                            // Reads the object from the holder at click time. If it is neither
                            // type, qe stays null and the bundle carries null.
                            if(questionHolder.refferalItem.object instanceof Question) {
                                Question nQuestion = (Question) questionHolder.refferalItem.object;
                                qe = getQuestionData(nQuestion);
                            }else if(questionHolder.refferalItem.object instanceof QuestionDB){
                                QuestionDB nQuestionDB = (QuestionDB) questionHolder.refferalItem.object;
                                qe = getQuestionData(nQuestionDB);
                            }
                            // The extra holds a single QuestionDB copy, not an array.
                            mBundle.putParcelable("question_id_array", qe);
                            mIntent.putExtras(mBundle);
                            // Request code 2 lets the hosting activity recognise the result from
                            // this screen.
                            mContext.startActivityForResult(mIntent, 2);
                        }
                    }
                });
                break;

            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The HEADER, CHILD_L1 and CHILD_L2 constants double as the RecyclerView view types.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Used for both header and section layouts. findViewById returns null for any view a layout
     * lacks: header binding uses the title and count, and section binding uses the title and
     * toggle.
     */
    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header_title;
        public TextView subheader_title;
        public TextView noOfQuestion;
        public ImageView btn_expand_toggle;
        public Item refferalItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = (TextView) itemView.findViewById(R.id.header_title);
            subheader_title = (TextView) itemView.findViewById(R.id.subheader_title);
            noOfQuestion = (TextView) itemView.findViewById(R.id.text_view_no_of_questions);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }

    /**
     * The title here is a MyWebview, so question text can be rendered as HTML.
     */
    private static class ListSubChildViewHolder extends RecyclerView.ViewHolder {
        public MyWebview header_title;
        public TextView subheader_title;
        public TextView noOfQuestion;
        public ImageView btn_expand_toggle;
        public Item refferalItem;

        public ListSubChildViewHolder(View itemView) {
            super(itemView);
            header_title = (MyWebview) itemView.findViewById(R.id.header_title);
            subheader_title = (TextView) itemView.findViewById(R.id.subheader_title);
            noOfQuestion = (TextView) itemView.findViewById(R.id.text_view_no_of_questions);
            btn_expand_toggle = (ImageView) itemView.findViewById(R.id.btn_expand_toggle);
        }
    }

    /**
     * A node of the tree: type is one of the three constants, and object is the row's model, whose
     * class depends on the type.
     */
    public static class Item {
        public int type;
        public Object object;
        public boolean isExpand;
        /**
         * Non-null means collapsed, holding the rows to reinsert; null means expanded.
         */
        public List<Item> invisibleChildren;

        public Item() {
        }

        public Item(int type, Object object) {
            this.type = type;
            this.object = object;
        }
    }

    /**
     * Example: [H1, S1, Q1, Q2, S2, H2, S3] returns [H1, H2]. H1 holds [S1, S2], S1 holds [Q1,
     * Q2], S2 holds an empty list, H2 holds [S3], and S3 holds an empty list. Sections without
     * questions end up collapsed with nothing to show.
     */
    public static List<Item> makeAllInvisible(List<Item> items) {
        List<Item> shownList = new ArrayList<>();
        Item lastSection = null;
        Item lastHeader = null;
        List<Item> lastList = null;
        List<Item> lastSubLastList = null;
        for (int i = 0; i < items.size(); i++) {
            Item current = items.get(i);
            switch (current.type) {
                case HEADER:
                    if (lastHeader != null) {
                        // A new header closes the previous header's group, copying the sections
                        // collected since it.
                        lastHeader.invisibleChildren = new ArrayList<Item>(lastSubLastList);
                    }
                    shownList.add(current);
                    lastSubLastList = new ArrayList<Item>();
                    lastHeader = current;
                    break;
                case CHILD_L1:
                    if (lastSection != null) {
                        // A new section closes the previous section, copying the questions
                        // gathered after it.
                        lastSection.invisibleChildren = new ArrayList<Item>(lastList);
                    }
                    lastSubLastList.add(current);
                    lastList = new ArrayList<>();
                    lastSection = current;
                    break;
                case CHILD_L2:
                    // Questions that appear before any section are dropped.
                    if (lastList != null) {
                        lastList.add(current);
                    }
                    break;
            }


        }

        // The last section and the last header are closed here, because no later row triggers it.
        if (lastSection != null) {
            lastSection.invisibleChildren = new ArrayList<>(lastList);
        }
        if (lastHeader != null) {
            lastHeader.invisibleChildren = new ArrayList<>(lastSubLastList);
        }

        return shownList;
    }

    /**
     * Builds a new QuestionDB so the launched screen gets its own object rather than the list's
     * model.
     */
    private QuestionDB getQuestionData(Question nQuestion) {
        QuestionDB qe = new QuestionDB();
        qe.setId(nQuestion.getId());
        qe.setQuestion(nQuestion.getQuestion());
        qe.setAnswers(nQuestion.getAnswers());
        qe.setFactoid(nQuestion.getFactoid());
        qe.setFactoidImageURL(nQuestion.getFactoidImageURL());
        qe.setYoutubeLink(nQuestion.getYoutubeLink());
        qe.setVideoType(nQuestion.getVideoType());
        qe.setVideoUrl(nQuestion.getVideoUrl());
        qe.setMoreInfoLink(nQuestion.getMoreInfoLink());
        qe.setAuthor(nQuestion.getAuthor());
        qe.setQuestionTags(nQuestion.getQuestionTags());
        qe.setTopicId(nQuestion.getTopicId());
        qe.setTopicName(nQuestion.getTopicName());
        qe.setCategoryId(nQuestion.getCategoryId());
        qe.setCategoryName(nQuestion.getCategoryName());

        // The section id and name are filled from the topic id and name.
        qe.setSectionId(nQuestion.getTopicId());
        qe.setSectionName(nQuestion.getTopicName());
        // The boolean bookmark flag becomes 1 or 0 for QuestionDB's integer field.
        boolean isBookmarked = nQuestion.getBookmarked();
        if (isBookmarked) {
            qe.setBookmarked(1);
        } else {
            qe.setBookmarked(0);
        }
        return qe;
    }

    /**
     * Copies field by field into a new instance; the bookmark value is already an integer.
     */
    private QuestionDB getQuestionData(QuestionDB nQuestionDB) {
        QuestionDB qe = new QuestionDB();
        qe.setId(nQuestionDB.getId());
        qe.setQuestion(nQuestionDB.getQuestion());
        qe.setAnswers(nQuestionDB.getAnswers());
        qe.setFactoid(nQuestionDB.getFactoid());
        qe.setFactoidImageURL(nQuestionDB.getFactoidImageURL());
        qe.setYoutubeLink(nQuestionDB.getYoutubeLink());
        qe.setVideoType(nQuestionDB.getVideoType());
        qe.setVideoUrl(nQuestionDB.getVideoUrl());
        qe.setMoreInfoLink(nQuestionDB.getMoreInfoLink());
        qe.setAuthor(nQuestionDB.getAuthor());
        qe.setQuestionTags(nQuestionDB.getQuestionTags());
        qe.setTopicId(nQuestionDB.getTopicId());
        qe.setTopicName(nQuestionDB.getTopicName());
        qe.setCategoryId(nQuestionDB.getCategoryId());
        qe.setCategoryName(nQuestionDB.getCategoryName());

        qe.setSectionId(nQuestionDB.getTopicId());
        qe.setSectionName(nQuestionDB.getTopicName());
        qe.setBookmarked(nQuestionDB.getBookmarked());
        return qe;
    }

}
