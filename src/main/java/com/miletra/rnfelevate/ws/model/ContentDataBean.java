/*
 * Carries one content item between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and CREATOR rebuilds an instance through the protected Parcel
 * constructor, which reads them back in that same order. The nested topic travels as its own
 * Parcelable, so TopicContentBroadcast's write and read pair must stay matched as well.
 */
package com.miletra.rnfelevate.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class of a content item: message, factoid, video and topic
 */
public class ContentDataBean implements Parcelable {
    private long id;
    private String message;
    private String factoid;
    private String factoidImageUrl;
    private String videoType;
    private String videoUrl;
    private TopicContentBroadcast topic;

    public ContentDataBean() {
    }

    /**
     * Reads must follow writeToParcel field for field: the long first, then the five strings, then
     * the topic. A new field must be added at the same place in both methods, or every later value
     * is read from the wrong position.
     */
    protected ContentDataBean(Parcel in) {
        id = in.readLong();
        message = in.readString();
        factoid = in.readString();
        factoidImageUrl = in.readString();
        videoType = in.readString();
        videoUrl = in.readString();
        // Passing TopicContentBroadcast's class loader lets the parcel find that class when
        // rebuilding the topic; a null topic written by writeParcelable comes back as null.
        topic = in.readParcelable(TopicContentBroadcast.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFactoid() {
        return factoid;
    }

    public void setFactoid(String factoid) {
        this.factoid = factoid;
    }

    public String getFactoidImageUrl() {
        return factoidImageUrl;
    }

    public void setFactoidImageUrl(String factoidImageUrl) {
        this.factoidImageUrl = factoidImageUrl;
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

    public TopicContentBroadcast getTopic() {
        return topic;
    }

    public void setTopic(TopicContentBroadcast topic) {
        this.topic = topic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(message);
        dest.writeString(factoid);
        dest.writeString(factoidImageUrl);
        dest.writeString(videoType);
        dest.writeString(videoUrl);
        dest.writeParcelable(topic, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<ContentDataBean> CREATOR = new Creator<ContentDataBean>() {
        @Override
        public ContentDataBean createFromParcel(Parcel in) {
            return new ContentDataBean(in);
        }

        @Override
        public ContentDataBean[] newArray(int size) {
            return new ContentDataBean[size];
        }
    };
}
