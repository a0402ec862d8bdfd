/*
 * Carries one notification sent to the user (a message, a factoid with an image link, or a video)
 * along with its type, its creation date and a read flag, and it can be passed in a Parcel. The
 * Parcel constructor reads the id as a long, then seven strings, then the read flag as one byte,
 * matching the order of writeToParcel. Only the fields declared here are written to the Parcel.
 * Equality and hash code use the id alone, so two beans with the same id count as one in sets and
 * in contains checks even when their text differs.
 */
package com.miletra.rnfelevate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.miletra.rnfelevate.ws.model.BaseResponse;

/**
 * Model class of a notification (message, factoid and video) sent to the user
 */
public class BroadcastDataBean extends BaseResponse implements Parcelable {
    private long id;
    private String broadcastType;
    private String message;
    private String factoid;
    private String factoidImageUrl;
    private String videoType;
    private String videoUrl;
    private String createdDate;
    /**
     * Starts false; setRead is the only thing that changes it.
     */
    private boolean read;

    public BroadcastDataBean() {
    }

    /**
     * Reads in the order writeToParcel writes: id, broadcastType, message, factoid,
     * factoidImageUrl, videoType, videoUrl, createdDate, read.
     */
    protected BroadcastDataBean(Parcel in) {
        id = in.readLong();
        broadcastType = in.readString();
        message = in.readString();
        factoid = in.readString();
        factoidImageUrl = in.readString();
        videoType = in.readString();
        videoUrl = in.readString();
        createdDate = in.readString();
        read = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor, or the strings land in the
        // wrong fields.
        dest.writeLong(id);
        dest.writeString(broadcastType);
        dest.writeString(message);
        dest.writeString(factoid);
        dest.writeString(factoidImageUrl);
        dest.writeString(videoType);
        dest.writeString(videoUrl);
        dest.writeString(createdDate);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BroadcastDataBean> CREATOR = new Creator<BroadcastDataBean>() {
        @Override
        public BroadcastDataBean createFromParcel(Parcel in) {
            return new BroadcastDataBean(in);
        }

        @Override
        public BroadcastDataBean[] newArray(int size) {
            return new BroadcastDataBean[size];
        }
    };

    /**
     * Notifications are the same when their ids are, so a page read again adds none twice
     */
    @Override
    public boolean equals(Object o) {
        // Compares ids only, e.g. two beans with id 42 and different messages are equal; the
        // instanceof check also lets a subclass instance with the same id match.
        return o instanceof BroadcastDataBean && ((BroadcastDataBean) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, e.g. id 5 gives 5
        // and id 2^32 gives 1, so equal ids always hash alike as equals requires.
        return (int) (id ^ (id >>> 32));
    }
}
