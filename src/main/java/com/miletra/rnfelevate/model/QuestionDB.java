/*
 * Holds one quiz question with its answer list, factoid, media links, author and tags, its topic,
 * category and section placement, and bookmark and checked values, and lets it be passed between
 * Android components as a Parcelable. An instance is built in one of three ways: empty and then
 * filled through setters, from the full constructor, or rebuilt from a Parcel through CREATOR,
 * which calls the protected Parcel constructor. writeToParcel and that constructor must stay in
 * lockstep, because they handle the same fields in the same order, with id prefixed by a presence
 * byte and checked stored as one byte.
 */
package com.miletra.rnfelevate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Database Model class of question
 */

public class QuestionDB implements Parcelable {
    /**
     * Zero is sent as a lone 0 byte and read back as 0; any other value is sent as byte 1 followed
     * by the int.
     */
    private int id;
    private String question;
    private ArrayList<AnswerBean> answers;
    private String factoid;
    private String factoidImageURL;
    private String youtubeLink;
    /**
     * These are the only fields with an initializer. The no-arg constructor leaves them as empty
     * strings while the other Strings stay null, but the full and Parcel constructors overwrite
     * them with whatever they receive, including null.
     */
    private String videoType = "";
    private String videoUrl = "";

    private String moreInfoLink;
    private String author;
    private String questionTags;
    private int topicId;

    private String topicName;
    private int categoryId;
    private String categoryName;
    private int sectionId;
    private String sectionName;
    /**
     * Kept as an int rather than a boolean and passed through the Parcel as a full int, so any
     * value survives a round trip.
     */
    private int bookmarked;
    /**
     * Travels through the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean checked;

    /**
     * Leaves the ints at 0, checked false, and answers and most Strings null until setters fill
     * them.
     */
    public QuestionDB()
    {

    }
    /**
     * Stores each argument as given; the answers list is kept by reference, so later changes to
     * the caller's list show through getAnswers.
     */
    public QuestionDB(int id, String question,
                      ArrayList<AnswerBean> answers,
                      String factoid,
                      String factoidImageURL,
                      String youtubeLink,
                      String videoType,
                      String videoUrl,
                      String moreInfoLink,
                      String author,
                      String questionTags,
                      int topicId,
                      String topicName,
                      int categoryId,
                      String categoryName,
                      int sectionId,
                      String sectionName,
                      int bookmarked,
                      boolean checked)
    {
        this.id = id;
        this.question = question;
        this.answers = answers;
        this.factoid = factoid;
        this.factoidImageURL = factoidImageURL;
        this.youtubeLink = youtubeLink;
        this.videoType = videoType;
        this.videoUrl = videoUrl;
        this.moreInfoLink = moreInfoLink;
        this.author = author;
        this.questionTags = questionTags;
        this.topicId = topicId;
        this.topicName=topicName;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.bookmarked = bookmarked;
        this.checked = checked;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side without the other misaligns every later read.
     */
    protected QuestionDB(Parcel in) {
        // This is the presence byte from writeToParcel. A 0 means no int follows, so id becomes 0;
        // otherwise the next int is the id. For example, id 42 is read as byte 1 and then 42.
        if (in.readByte() == 0) {
            id = 0;
        } else {
            id = in.readInt();
        }
        question = in.readString();
        // Uses AnswerBean's class loader so that list elements written by writeList can be
        // resolved; the raw list is assigned unchecked.
        answers = in.readArrayList(AnswerBean.class.getClassLoader());
        factoid = in.readString();
        factoidImageURL = in.readString();
        youtubeLink = in.readString();
        videoType = in.readString();
        videoUrl = in.readString();
        moreInfoLink = in.readString();
        author = in.readString();
        questionTags = in.readString();
        topicId = in.readInt();
        topicName = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        sectionId = in.readInt();
        sectionName = in.readString();
        bookmarked = in.readInt();
        // Any non-zero byte reads as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A zero id writes only the 0 flag byte, and skipping the int here must match the read
        // side.
        if (id == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(question);
        // writeList writes each element through Parcel's generic value writing, which matches
        // readArrayList on the read side.
        dest.writeList(answers);
        dest.writeString(factoid);
        dest.writeString(factoidImageURL);
        dest.writeString(youtubeLink);
        dest.writeString(videoType);
        dest.writeString(videoUrl);
        dest.writeString(moreInfoLink);
        dest.writeString(author);
        dest.writeString(questionTags);
        dest.writeInt(topicId);
        dest.writeString(topicName);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(sectionId);
        dest.writeString(sectionName);
        dest.writeInt(bookmarked);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, so its name
     * and type must stay as they are.
     */
    public static final Parcelable.Creator<QuestionDB> CREATOR = new Parcelable.Creator<QuestionDB>() {
        @Override
        public QuestionDB createFromParcel(Parcel in) {
            return new QuestionDB(in);
        }

        @Override
        public QuestionDB[] newArray(int size) {
            return new QuestionDB[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored list itself, so callers can change this question's answers through it.
     */
    public ArrayList<AnswerBean> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerBean> answers) {
        this.answers = answers;
    }

    public String getFactoid() {
        return factoid;
    }

    public void setFactoid(String factoid) {
        this.factoid = factoid;
    }

    public String getFactoidImageURL() {
        return factoidImageURL;
    }

    public void setFactoidImageURL(String factoidImageURL) {
        this.factoidImageURL = factoidImageURL;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMoreInfoLink() {
        return moreInfoLink;
    }

    public void setMoreInfoLink(String moreInfoLink) {
        this.moreInfoLink = moreInfoLink;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getQuestionTags() {
        return questionTags;
    }

    public void setQuestionTags(String questionTags) {
        this.questionTags = questionTags;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
