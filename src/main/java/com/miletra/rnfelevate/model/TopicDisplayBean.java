/*
 * Wraps a list of TopicsDBBean entries.
 */
package com.miletra.rnfelevate.model;

import java.util.ArrayList;

/**
 * Database Model class of Topic.
 */

public class TopicDisplayBean {

    /**
     * Starts as an empty list, so the no-arg constructor never yields null; the other constructor
     * and the setter store the given reference, which may be null.
     */
    private ArrayList<TopicsDBBean> mListTopics=new ArrayList<>();

    public TopicDisplayBean()
    {}

    public TopicDisplayBean(ArrayList<TopicsDBBean> mListTopics) {
        this.mListTopics=mListTopics;
    }

    public ArrayList<TopicsDBBean> getmListTopics() {
        return mListTopics;
    }

    public void setmListTopics(ArrayList<TopicsDBBean> mListTopics) {
        this.mListTopics = mListTopics;
    }
}
