/*
 * Carries a topic's id and name as a Parcelable, so it can travel inside ContentDataBean or on its
 * own. The Parcel constructor reads back what writeToParcel wrote, in the same order.
 */
package com.miletra.rnfelevate.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class of a topic of content items
 */
public class TopicContentBroadcast implements Parcelable {
    private long id;
    private String topic;

    public TopicContentBroadcast() {
    }

    /**
     * The order must stay long then string to match writeToParcel; swapping them would misread the
     * parcel.
     */
    protected TopicContentBroadcast(Parcel in) {
        id = in.readLong();
        topic = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(topic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls createFromParcel to rebuild an instance; ContentDataBean's
     * readParcelable of its topic goes through this too.
     */
    public static final Creator<TopicContentBroadcast> CREATOR = new Creator<TopicContentBroadcast>() {
        @Override
        public TopicContentBroadcast createFromParcel(Parcel in) {
            return new TopicContentBroadcast(in);
        }

        @Override
        public TopicContentBroadcast[] newArray(int size) {
            return new TopicContentBroadcast[size];
        }
    };
}
